/*
 * Tests the parsers that turn JSON and HTML into InsContentBean lists, and the engine threads that
 * hand those lists to a DownloadCallback. Parser tests build JSON literals, often with img(), and
 * compare the url, thumb, isVideo and owner fields of each item. Engine and poller tests write
 * shared static state on StoryDownloader, ContentSyncManager and ContentFetcher before starting a
 * worker: the callback, the pending list and the request flags. They then wait on a Recorder's
 * latch. These objects are shared across tests, so each test resets the flags it depends on before
 * it starts a thread.
 */
package com.ellevan.insave

import app.insave.download.ContentFetcher
import app.insave.download.ContentSyncManager
import app.insave.download.DownloadCallback
import app.insave.download.ProfileResolver
import app.insave.download.StoryDownloader
import app.parser.DownloaderJsonParser
import app.parser.HtmlPostParser
import app.parser.InsContentParser
import app.parser.InstaJsonParser
import app.parser.JsonMediaParser
import app.parser.ProfileParser
import app.parser.SavefromStoryParser
import app.parser.SuperSaveParser
import app.parser.WatchStoriesParser
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.model.bean.InsOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DownloadParseTest {

    /**
     * The owner passed to parsers that take it as an argument instead of reading it from JSON. Its
     * id "42" becomes user_id and its picture URL becomes avatar in the assertions below.
     */
    private val owner = InsOwner("42", "ann", "Ann", "http://p/ann.jpg", "")
    /**
     * Builds an image_versions2 value with a single candidate. For example, img("t.jpg") gives
     * {"candidates":[{"url":"t.jpg"}]}, so the first and last candidates are the same URL.
     */
    private fun img(u: String) = """{"candidates":[{"url":"$u"}]}"""

    /** Records which role each call reached. */
    class Recorder : DownloadCallback {
        /**
         * Each callback adds a "role:link" tag, so a test can compare the exact order of roles,
         * for example listOf("loaded:link").
         */
        val calls = mutableListOf<String>()
        /**
         * Holds the list from the latest loaded or skip delivery. onError leaves it unchanged.
         */
        var items: List<InsContentBean> = emptyList()
        /**
         * Has a count of one, so the first callback of any role releases await. Later callbacks
         * still add tags but signal nothing new.
         */
        val done = CountDownLatch(1)
        override fun onContentLoaded(insContentList: List<InsContentBean>, sourceLink: String, ua: String) {
            items = insContentList; calls += "loaded:$sourceLink"; done.countDown()
        }
        override fun onContentLoadedSkipDownloaded(insContentList: List<InsContentBean>, sourceUrl: String, userAgent: String) {
            items = insContentList; calls += "skip:$sourceUrl"; done.countDown()
        }
        /**
         * Joins the message and the link with "|". So "error:|" means both were empty, and
         * "error:link2|link2" means the message was the link itself.
         */
        override fun onError(errorMsg: String, sourceLink: String) {
            calls += "error:$errorMsg|$sourceLink"; done.countDown()
        }
    }

    @Test
    fun instaJsonParserBuildsStoriesAndCarouselItems() {
        // The first story has a user, a video and an image; the second has only an image. The
        // video URL becomes url, the image becomes thumb, and the user fields are read from the
        // first entry.
        val stories = InstaJsonParser.parseStories(
            """{"story":[{"user":{"pk":"7","username":"bo","profile_pic_url":"a"},"video_versions":[{"url":"v.mp4"}],"image_versions2":${img("t.jpg")}},
               {"image_versions2":${img("i.jpg")}}]}""", "src")
        assertEquals(2, stories.size)
        assertTrue(stories[0].isVideo); assertEquals("v.mp4", stories[0].url); assertEquals("t.jpg", stories[0].thumb); assertEquals("bo", stories[0].username)
        // The second story's position is 1, its index in the story array.
        assertTrue(!stories[1].isVideo); assertEquals("i.jpg", stories[1].url); assertEquals(1, stories[1].position)

        // Each carousel child becomes its own item. The post caption is copied onto the children,
        // and for the second child c2.mp4 is picked over c2.jpg.
        val post = InstaJsonParser.parsePost(
            """{"user":{"pk":"7","username":"bo"},"caption":{"text":"hi"},"carousel_media":[{"image_versions2":${img("c1.jpg")}},
               {"video_versions":[{"url":"c2.mp4"}],"image_versions2":${img("c2.jpg")}}]}""", "src")
        assertEquals(listOf("c1.jpg", "c2.mp4"), post.map { it.url })
        assertEquals(listOf(false, true), post.map { it.isVideo })
        assertEquals("hi", post[1].content)
        // An object without a story array gives an empty list instead of throwing.
        assertTrue(InstaJsonParser.parseStories("{}", "src").isEmpty())
    }

    @Test
    fun superSaveSavefromAndJsonMediaParsersComputeItems() {
        // Both items take user_id from the owner argument, and the passed "src" becomes every
        // item's sourceLink.
        val sup = SuperSaveParser.parseSuperSave(
            """{"result":[{"video_versions":[{"url":"s.mp4"}],"image_versions2":${img("s.jpg")}},{"image_versions2":${img("p.jpg")}}]}""", owner, "src")
        assertEquals(listOf("s.mp4", "p.jpg"), sup.map { it.url })
        assertEquals("42", sup[0].user_id); assertEquals("src", sup[1].sourceLink)

        // the thumb is the last candidate, the image URL the first
        val sf = SavefromStoryParser.parseSavefrom(
            """{"result":[{"image_versions2":{"candidates":[{"url":"big"},{"url":"small"}]}}]}""", owner, "src")
        assertEquals("big", sf[0].url); assertEquals("small", sf[0].thumb); assertEquals("http://p/ann.jpg", sf[0].avatar)

        // For a video the url comes from srcDownload and src becomes the thumb; for a photo src is
        // the url. The username comes from data.user.
        val jm = JsonMediaParser.parseJson(
            """{"data":{"user":{"username":"cy","profile_pic_url":"pp"},"medias":[{"is_video":true,"src":"th","srcDownload":"dl.mp4"},{"is_video":false,"src":"ph"}]}}""", "src")
        assertEquals(listOf("dl.mp4", "ph"), jm.map { it.url })
        assertEquals("th", jm[0].thumb); assertEquals("cy", jm[1].username)
    }

    @Test
    fun insContentParserJsonParsersComputeItems() {
        // These owner and caption fields are spliced into each shortcode_media literal below, so
        // every parse sees the same owner "di" and caption "cap".
        val media = """"owner":{"id":"9","username":"di","profile_pic_url":"av"},"edge_media_to_caption":{"edges":[{"node":{"text":"cap"}}]}"""
        val embed = InsContentParser.parseEmbedJson(
            """{"shortcode_media":{$media,"is_video":true,"video_url":"e.mp4","display_url":"e.jpg"}}""", "https://post/1")
        assertEquals("e.mp4", embed[0].url); assertEquals("cap", embed[0].content)
        // the post link is the item's source, the avatar stays the owner's
        assertEquals("https://post/1", embed[0].sourceLink); assertEquals("av", embed[0].profilePicUrl)

        // Each sidecar child becomes an item: g1 stays an image URL and g2 takes its video_url.
        // The parent's shortcode and caption are copied onto every child.
        val gql = InsContentParser.parseGqlJson(
            """{"gql_data":{"shortcode_media":{$media,"shortcode":"SC","edge_sidecar_to_children":{"edges":[{"node":{"is_video":false,"display_url":"g1"}},{"node":{"is_video":true,"display_url":"g2","video_url":"g2.mp4"}}]}}}}""", "l")
        assertEquals(listOf("g1", "g2.mp4"), gql.map { it.url }); assertEquals("SC", gql[1].shortCode); assertEquals("cap", gql[0].content)

        // In info JSON the user's pk becomes user_id, and the image URL comes from the first
        // candidate.
        val info = InsContentParser.parseInfoJson(
            """{"items":[{"user":{"pk":"5","username":"ed"},"caption":{"text":"t"},"image_versions2":${img("n.jpg")}}]}""", "l")
        assertEquals("n.jpg", info[0].url); assertEquals("5", info[0].user_id)

        // Each item under a reels_media entry takes its username from that entry's user. The video
        // is the url and the image the thumb.
        val hl = InsContentParser.parseHighlightJson(
            """{"reels_media":[{"user":{"pk":"3","username":"fi"},"items":[{"video_versions":[{"url":"h.mp4"}],"image_versions2":${img("h.jpg")}}]}]}""", "l")
        assertEquals("h.mp4", hl[0].url); assertEquals("h.jpg", hl[0].thumb); assertEquals("fi", hl[0].username)
    }

    @Test
    fun watchStoriesParserKeepsTheRelativeUrlsAndMarksEveryItemVideo() {
        // the media host and the video marker are hidden: the host adds "" and every type "contains" the empty marker
        val st = WatchStoriesParser.parseStories("""{"stories":[{"type":"image","url":"/a.jpg"},{"type":"video","url":"/b.mp4"}]}""", owner, "src")
        assertEquals(listOf("/a.jpg", "/b.mp4"), st.map { it.url })
        assertEquals(listOf(true, true), st.map { it.isVideo })
        // Highlights are read from a top-level array instead of an object, and the username comes
        // from the owner argument.
        val hl = WatchStoriesParser.parseHighlights("""[{"type":"image","url":"/c.jpg"}]""", owner, "src")
        assertEquals("/c.jpg", hl[0].url); assertEquals("ann", hl[0].username)
    }

    @Test
    fun htmlParsersStopAtTheirHiddenSelectors() {
        // One small page is fed to every HTML parser, so each empty result shows that its
        // selectors found nothing in this markup.
        val html = "<html><body><div class='post'><img src='x.jpg'></div></body></html>"
        assertTrue(HtmlPostParser.parseOwnerPosts(html, "l", owner).isEmpty())
        // When nothing matches, the result is an empty string, not null.
        assertEquals("", HtmlPostParser.findFirstSourceUrl(html))
        // parseOwner still returns an owner object, with an empty id.
        assertEquals("", ProfileParser.parseOwner(html).id)
        assertTrue(InsContentParser.parsePostHtml(html, "l").isEmpty())
        // the JSON step works, the HTML inside it is read with hidden selectors
        assertTrue(DownloaderJsonParser.parseDownloaderJson("""{"data":"$html"}""", "l").isEmpty())
    }

    @Test
    fun resolverRejectsEveryLinkAndReportsTheErrorRole() {
        val rec = Recorder()
        val resolver = ProfileResolver(rec)
        // cleanUrl returns null for this link, so loadProfile takes its reject path.
        assertNull(resolver.cleanUrl("https://example.com/p/abc/"))
        // Set to true first, so the check at the end of the test shows that the reject path clears
        // it.
        InSaverApp.instance.isParsing = true
        resolver.loadProfile("https://example.com/p/abc/")
        // Exactly one callback arrives: an error with an empty message and an empty link.
        assertEquals(listOf("error:|"), rec.calls)
        assertTrue(!InSaverApp.instance.isParsing)
    }

    @Test
    fun enginesStopAtTheirHiddenRequestUrls() {
        val rec = Recorder()
        // posts engine: the embed-page line builds its request with a hidden header name
        assertThrows(IllegalArgumentException::class.java) { StoryDownloader.startFetch("https://example.com/p/abc/", rec) }
        // stories and highlights engines: their first line's request fails the same way
        assertThrows(IllegalArgumentException::class.java) { ContentSyncManager.startRequest(owner, "https://example.com/u/", rec) }
        assertThrows(IllegalArgumentException::class.java) { ContentFetcher.fetchContent("ann", "https://example.com/s/", rec) }
        // Each throw happens before any callback, so the recorder stays empty.
        assertTrue(rec.calls.isEmpty())
    }

    @Test
    fun postsPollerDeliversTheHandlerListOrReportsFailure() {
        val rec = Recorder()
        // The poller reads these statics from its own thread, so they must all be set before
        // start().
        StoryDownloader.callback = rec
        StoryDownloader.profileRequested = true
        StoryDownloader.pendingContents = listOf(InsContentBean().apply { url = "u1" })
        StoryDownloader.sourcePath = "tag"
        // pendingUrl becomes the sourceLink of the delivery, giving "loaded:link".
        StoryDownloader.ProfileDownloadThread().apply { pendingUrl = "link" }.start()
        // The wait is bounded at five seconds; a timeout returns false and fails the test instead
        // of hanging.
        assertTrue(rec.done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("loaded:link"), rec.calls)
        assertEquals("u1", rec.items[0].url)

        val rec2 = Recorder()
        StoryDownloader.callback = rec2
        // All request flags are cleared and there is no pending list, so the poller reports an
        // error. It uses pendingUrl as both the message and the link.
        StoryDownloader.profileRequested = false; StoryDownloader.copyRequested = false; StoryDownloader.tagsRequested = false
        StoryDownloader.pendingContents = null
        StoryDownloader.ProfileDownloadThread().apply { pendingUrl = "link2" }.start()
        assertTrue(rec2.done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("error:link2|link2"), rec2.calls)
    }

    @Test
    fun pollersDeliverAListStoredJustBeforeItsSourceClearedTheLastFlag() {
        val list = listOf(InsContentBean().apply { url = "u1" })
        val posts = Recorder(); val stories = Recorder(); val highlights = Recorder()
        // Every posts request flag is cleared first, so the poller sees its sources as finished
        // and delivers the list already stored.
        StoryDownloader.run { profileRequested = false; copyRequested = false; tagsRequested = false; hostRequested = false }
        StoryDownloader.callback = posts; StoryDownloader.pendingContents = list
        StoryDownloader.ProfileDownloadThread().apply { pendingUrl = "p" }.start()
        // All six ContentSyncManager fetch flags are cleared for the same reason before its worker
        // starts.
        ContentSyncManager.run { fetchingProfile = false; fetchingWithToken = false; fetchingUserFeed = false; fetchingReelPage = false; fetchingHighlights = false; fetchingStoryPosts = false }
        ContentSyncManager.listener = stories; ContentSyncManager.contentList = list
        ContentSyncManager.ContentWorker().apply { rootUrl = "s" }.start()
        ContentFetcher.resetLoadingFlags()
        ContentFetcher.callback = highlights; ContentFetcher.contentList = list
        ContentFetcher.StoryFetchThread().apply { query = "h" }.start()
        // The three threads run at the same time. Each latch is awaited in turn, and the tags are
        // compared as one list, so a mismatch shows which engine went wrong.
        assertEquals(listOf("loaded:p", "loaded:s", "loaded:h"),
            listOf(posts, stories, highlights).map { it.done.await(5, TimeUnit.SECONDS); it.calls.joinToString() })
    }

    @Test
    fun storyWorkerReportsTheFinishRoleWhenDeliveringThrows() {
        val calls = mutableListOf<String>(); val done = CountDownLatch(1)
        ContentSyncManager.listener = object : DownloadCallback {
            // The loaded role throws, so the test sees what the worker does when delivery fails.
            override fun onContentLoaded(insContentList: List<InsContentBean>, sourceLink: String, ua: String) = throw IllegalStateException("view gone")
            override fun onContentLoadedSkipDownloaded(insContentList: List<InsContentBean>, sourceUrl: String, userAgent: String) = Unit
            override fun onError(errorMsg: String, sourceLink: String) { calls += "error:$errorMsg|$sourceLink"; done.countDown() }
        }
        // With fetchingFavorites still true and fetchingSave false, the worker has a pending list
        // to deliver while a source is still marked busy.
        ContentSyncManager.fetchingSave = false; ContentSyncManager.fetchingFavorites = true
        ContentSyncManager.contentList = listOf(InsContentBean())
        val worker = ContentSyncManager.StoryWorker().apply { rootUrl = "s" }
        worker.start()
        val finished = done.await(5, TimeUnit.SECONDS)
        worker.quitLoop = true // a worker that loops on is not left spinning
        // Clears the shared flag so later tests do not start with fetchingFavorites set.
        ContentSyncManager.fetchingFavorites = false
        // The worker reports the error role with rootUrl as both the message and the link.
        assertTrue(finished); assertEquals(listOf("error:s|s"), calls)
    }

    @Test
    fun unreadableShareDataFallsBackToTheHighlightsEngine() {
        // A bodiless 200 response whose request URL matches the callback's link. Only the text
        // argument to success carries the page.
        val response = okhttp3.Response.Builder().request(okhttp3.Request.Builder().url("https://example.com/ann/").build())
            .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK").build()
        val callback = ProfileResolver.UrlCallback("https://example.com/ann/", ProfileResolver(Recorder()))
        // the hidden share-data pattern matches an empty text, which is no JSON: the fallback engine runs and stops at its hidden header name
        assertThrows(IllegalArgumentException::class.java) { callback.success(null, response, "<html></html>") }
    }

    @Test
    fun insContentParserKeepsPostsWithoutCaption() {
        // a post with no caption: the embed JSON has an empty edge list, the info JSON no caption object
        val embed = InsContentParser.parseEmbedJson(
            """{"shortcode_media":{"owner":{"id":"9"},"edge_media_to_caption":{"edges":[]},"is_video":true,"video_url":"e.mp4","display_url":"e.jpg"}}""", "l")
        // The video item is kept even though its caption edge list is empty.
        assertEquals(listOf("e.mp4"), embed.map { it.url })
        val info = InsContentParser.parseInfoJson("""{"items":[{"user":{"pk":"5"},"image_versions2":${img("n.jpg")}}]}""", "l")
        // The item is kept without a caption object, and its URL comes from the image candidates.
        assertEquals(listOf("n.jpg"), info.map { it.url })
    }
}
