package app.insave.download

import com.ellevan.insave.db.bean.InsContentBean

/**
 * The link resolver's answer. The engines and the selection dialog call it under the names below;
 * each of them reaches the implementer's method of that role. A link handed back for another try
 * (notifyDownload) comes as the error text with no source, which the implementer resolves again;
 * an engine that found nothing reports its link as both.
 */
interface DownloadCallback {
    fun onContentLoaded(insContentList: List<InsContentBean>, sourceLink: String, ua: String)

    fun onContentLoadedSkipDownloaded(insContentList: List<InsContentBean>, sourceUrl: String, userAgent: String)

    fun onError(errorMsg: String, sourceLink: String)

    fun onContent(insContentList: List<InsContentBean>, sourceLink: String, ua: String) = onContentLoaded(insContentList, sourceLink, ua)

    fun onResult(insContentList: List<InsContentBean>, sourceLink: String, ua: String) = onContentLoaded(insContentList, sourceLink, ua)

    fun onContentsLoaded(insContentList: List<InsContentBean>, sourceLink: String, ua: String) = onContentLoaded(insContentList, sourceLink, ua)

    fun onDownload(insContentList: List<InsContentBean>, sourceUrl: String, userAgent: String) =
        onContentLoadedSkipDownloaded(insContentList, sourceUrl, userAgent)

    fun notifyFailure(url: String) = onError(url, url)

    fun notifyEmpty(url: String) = onError(url, url)

    fun onFinish(url: String) = onError(url, url)

    fun notifyDownload(url: String) = onError(url, "")
}
