/*
 * Shows a debug screen with 23 switches, nine for post lines, eight for story lines and six for
 * highlight lines, each tied to its own Boolean flag on InSaverApp.instance. initViews fills the
 * label beside each line from ApiConfig accessors, or from StringLookup for the first post line,
 * and sets every switch from its flag. initData attaches click listeners that copy a switch's new
 * state back into the same flag. All state lives on the application object, so the screen only
 * mirrors and edits those flags and keeps nothing of its own.
 */
package com.ellevan.insave.ui.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.insave.ApiConfig
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup

/**
 * The class has no fields. Every view is found again with findViewById each time it is needed, so
 * the activity holds no view references between calls.
 */
class DebugActivity : KtBaseActivity() {
    /**
     * The layout must hold every ID looked up below; a missing one makes findViewById return null
     * and the non-null assignment fail.
     */
    override fun getLayoutId(): Int = R.layout.activity_debug


    /**
     * Attaches all handlers in three groups (post, story, highlight). Each handler touches exactly
     * one flag, so a wrong ID or flag name in one block breaks only that line.
     */
    override fun initData() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        // Each switch stores its checked state in the app-wide settings
        findViewById<SwitchCompat>(R.id.swPostLine1).setOnClickListener {
            // This is an OnClickListener rather than a checked-change listener. A switch's
            // performClick toggles the state before it calls the listener, so isChecked here is
            // already the new value: a user flipping off to on stores true.
            InSaverApp.instance.postLine1Enabled = findViewById<SwitchCompat>(R.id.swPostLine1).isChecked
        }
        findViewById<SwitchCompat>(R.id.swPostLine2).setOnClickListener {
            InSaverApp.instance.postLine2Enabled = findViewById<SwitchCompat>(R.id.swPostLine2).isChecked
        }
        findViewById<SwitchCompat>(R.id.swPostLine3).setOnClickListener {
            InSaverApp.instance.postLine3Enabled = findViewById<SwitchCompat>(R.id.swPostLine3).isChecked
        }
        findViewById<SwitchCompat>(R.id.swPostLine4).setOnClickListener {
            InSaverApp.instance.postLine4Enabled = findViewById<SwitchCompat>(R.id.swPostLine4).isChecked
        }
        findViewById<SwitchCompat>(R.id.swPostLine5).setOnClickListener {
            InSaverApp.instance.postLine5Enabled = findViewById<SwitchCompat>(R.id.swPostLine5).isChecked
        }
        findViewById<SwitchCompat>(R.id.swPostLine6).setOnClickListener {
            InSaverApp.instance.postLine6Enabled = findViewById<SwitchCompat>(R.id.swPostLine6).isChecked
        }
        findViewById<SwitchCompat>(R.id.swPostLine7).setOnClickListener {
            InSaverApp.instance.postLine7Enabled = findViewById<SwitchCompat>(R.id.swPostLine7).isChecked
        }
        findViewById<SwitchCompat>(R.id.swPostLine8).setOnClickListener {
            InSaverApp.instance.postLine8Enabled = findViewById<SwitchCompat>(R.id.swPostLine8).isChecked
        }
        findViewById<SwitchCompat>(R.id.swPostLine9).setOnClickListener {
            InSaverApp.instance.postLine9Enabled = findViewById<SwitchCompat>(R.id.swPostLine9).isChecked
        }

        // The story group follows the same pattern, with eight switches mapped one-to-one to
        // storyLine1Enabled through storyLine8Enabled.
        findViewById<SwitchCompat>(R.id.swStoryLine1).setOnClickListener {
            InSaverApp.instance.storyLine1Enabled = findViewById<SwitchCompat>(R.id.swStoryLine1).isChecked
        }
        findViewById<SwitchCompat>(R.id.swStoryLine2).setOnClickListener {
            InSaverApp.instance.storyLine2Enabled = findViewById<SwitchCompat>(R.id.swStoryLine2).isChecked
        }
        findViewById<SwitchCompat>(R.id.swStoryLine3).setOnClickListener {
            InSaverApp.instance.storyLine3Enabled = findViewById<SwitchCompat>(R.id.swStoryLine3).isChecked
        }
        findViewById<SwitchCompat>(R.id.swStoryLine4).setOnClickListener {
            InSaverApp.instance.storyLine4Enabled = findViewById<SwitchCompat>(R.id.swStoryLine4).isChecked
        }
        findViewById<SwitchCompat>(R.id.swStoryLine5).setOnClickListener {
            InSaverApp.instance.storyLine5Enabled = findViewById<SwitchCompat>(R.id.swStoryLine5).isChecked
        }
        findViewById<SwitchCompat>(R.id.swStoryLine6).setOnClickListener {
            InSaverApp.instance.storyLine6Enabled = findViewById<SwitchCompat>(R.id.swStoryLine6).isChecked
        }
        findViewById<SwitchCompat>(R.id.swStoryLine7).setOnClickListener {
            InSaverApp.instance.storyLine7Enabled = findViewById<SwitchCompat>(R.id.swStoryLine7).isChecked
        }
        findViewById<SwitchCompat>(R.id.swStoryLine8).setOnClickListener {
            InSaverApp.instance.storyLine8Enabled = findViewById<SwitchCompat>(R.id.swStoryLine8).isChecked
        }

        // View IDs spell HighLight with a capital L, while the flags use highlightLineNEnabled.
        // Keep both spellings when adding a line.
        findViewById<SwitchCompat>(R.id.swHighLightLine1).setOnClickListener {
            InSaverApp.instance.highlightLine1Enabled = findViewById<SwitchCompat>(R.id.swHighLightLine1).isChecked
        }
        findViewById<SwitchCompat>(R.id.swHighLightLine2).setOnClickListener {
            InSaverApp.instance.highlightLine2Enabled = findViewById<SwitchCompat>(R.id.swHighLightLine2).isChecked
        }
        findViewById<SwitchCompat>(R.id.swHighLightLine3).setOnClickListener {
            InSaverApp.instance.highlightLine3Enabled = findViewById<SwitchCompat>(R.id.swHighLightLine3).isChecked
        }
        findViewById<SwitchCompat>(R.id.swHighLightLine4).setOnClickListener {
            InSaverApp.instance.highlightLine4Enabled = findViewById<SwitchCompat>(R.id.swHighLightLine4).isChecked
        }
        findViewById<SwitchCompat>(R.id.swHighLightLine5).setOnClickListener {
            InSaverApp.instance.highlightLine5Enabled = findViewById<SwitchCompat>(R.id.swHighLightLine5).isChecked
        }
        findViewById<SwitchCompat>(R.id.swHighLightLine6).setOnClickListener {
            InSaverApp.instance.highlightLine6Enabled = findViewById<SwitchCompat>(R.id.swHighLightLine6).isChecked
        }
    }

    override fun initViews() {
        // Show the configured values next to each line, then restore the switch states
        findViewById<TextView>(R.id.tvPostLine1).text = StringLookup.decode("", "")
        findViewById<TextView>(R.id.tvPostLine2).text = ApiConfig.PathConfig.pathValue()
        // The same accessor fills more than one label. storyValue also appears on tvStoryLine2 and
        // tvHighLightLine2, so a change to it shows in all three places.
        findViewById<TextView>(R.id.tvPostLine3).text = ApiConfig.StoryConfig.storyValue()
        findViewById<TextView>(R.id.tvPostLine4).text = ApiConfig.MediaConfig.mediaValue()
        findViewById<TextView>(R.id.tvPostLine5).text = ApiConfig.RequestConfig.requestValue()
        findViewById<TextView>(R.id.tvPostLine6).text = ApiConfig.ProfileConfig.profileValue()
        findViewById<TextView>(R.id.tvPostLine7).text = ApiConfig.ShareConfig.shareValue()
        findViewById<TextView>(R.id.tvPostLine8).text = ApiConfig.LoginConfig.loginValue()
        findViewById<TextView>(R.id.tvPostLine9).text = ApiConfig.SearchConfig.searchValue()

        // The story labels reuse accessors from the post group (story, request, share, search) and
        // add endpoint, host, reel and highlight.
        findViewById<TextView>(R.id.tvStoryLine1).text = ApiConfig.EndpointConfig.endpointValue()
        findViewById<TextView>(R.id.tvStoryLine2).text = ApiConfig.StoryConfig.storyValue()
        findViewById<TextView>(R.id.tvStoryLine3).text = ApiConfig.HostConfig.hostValue()
        findViewById<TextView>(R.id.tvStoryLine4).text = ApiConfig.ReelConfig.reelValue()
        findViewById<TextView>(R.id.tvStoryLine5).text = ApiConfig.HighlightConfig.highlightValue()
        findViewById<TextView>(R.id.tvStoryLine6).text = ApiConfig.RequestConfig.requestValue()
        findViewById<TextView>(R.id.tvStoryLine7).text = ApiConfig.ShareConfig.shareValue()
        findViewById<TextView>(R.id.tvStoryLine8).text = ApiConfig.SearchConfig.searchValue()

        // The highlight labels are the story set without host and search, in the same relative
        // order.
        findViewById<TextView>(R.id.tvHighLightLine1).text = ApiConfig.EndpointConfig.endpointValue()
        findViewById<TextView>(R.id.tvHighLightLine2).text = ApiConfig.StoryConfig.storyValue()
        findViewById<TextView>(R.id.tvHighLightLine3).text = ApiConfig.ReelConfig.reelValue()
        findViewById<TextView>(R.id.tvHighLightLine4).text = ApiConfig.HighlightConfig.highlightValue()
        findViewById<TextView>(R.id.tvHighLightLine5).text = ApiConfig.RequestConfig.requestValue()
        findViewById<TextView>(R.id.tvHighLightLine6).text = ApiConfig.ShareConfig.shareValue()

        // Setting isChecked from code fires no OnClickListener. Restoring the states here
        // therefore writes nothing back to InSaverApp.instance, and each switch simply shows the
        // flag's current value.
        findViewById<SwitchCompat>(R.id.swPostLine1).isChecked = InSaverApp.instance.postLine1Enabled
        findViewById<SwitchCompat>(R.id.swPostLine2).isChecked = InSaverApp.instance.postLine2Enabled
        findViewById<SwitchCompat>(R.id.swPostLine3).isChecked = InSaverApp.instance.postLine3Enabled
        findViewById<SwitchCompat>(R.id.swPostLine4).isChecked = InSaverApp.instance.postLine4Enabled
        findViewById<SwitchCompat>(R.id.swPostLine5).isChecked = InSaverApp.instance.postLine5Enabled
        findViewById<SwitchCompat>(R.id.swPostLine6).isChecked = InSaverApp.instance.postLine6Enabled
        findViewById<SwitchCompat>(R.id.swPostLine7).isChecked = InSaverApp.instance.postLine7Enabled
        findViewById<SwitchCompat>(R.id.swPostLine8).isChecked = InSaverApp.instance.postLine8Enabled
        findViewById<SwitchCompat>(R.id.swPostLine9).isChecked = InSaverApp.instance.postLine9Enabled

        findViewById<SwitchCompat>(R.id.swStoryLine1).isChecked = InSaverApp.instance.storyLine1Enabled
        findViewById<SwitchCompat>(R.id.swStoryLine2).isChecked = InSaverApp.instance.storyLine2Enabled
        findViewById<SwitchCompat>(R.id.swStoryLine3).isChecked = InSaverApp.instance.storyLine3Enabled
        findViewById<SwitchCompat>(R.id.swStoryLine4).isChecked = InSaverApp.instance.storyLine4Enabled
        findViewById<SwitchCompat>(R.id.swStoryLine5).isChecked = InSaverApp.instance.storyLine5Enabled
        findViewById<SwitchCompat>(R.id.swStoryLine6).isChecked = InSaverApp.instance.storyLine6Enabled
        findViewById<SwitchCompat>(R.id.swStoryLine7).isChecked = InSaverApp.instance.storyLine7Enabled
        findViewById<SwitchCompat>(R.id.swStoryLine8).isChecked = InSaverApp.instance.storyLine8Enabled

        findViewById<SwitchCompat>(R.id.swHighLightLine1).isChecked = InSaverApp.instance.highlightLine1Enabled
        findViewById<SwitchCompat>(R.id.swHighLightLine2).isChecked = InSaverApp.instance.highlightLine2Enabled
        findViewById<SwitchCompat>(R.id.swHighLightLine3).isChecked = InSaverApp.instance.highlightLine3Enabled
        findViewById<SwitchCompat>(R.id.swHighLightLine4).isChecked = InSaverApp.instance.highlightLine4Enabled
        findViewById<SwitchCompat>(R.id.swHighLightLine5).isChecked = InSaverApp.instance.highlightLine5Enabled
        findViewById<SwitchCompat>(R.id.swHighLightLine6).isChecked = InSaverApp.instance.highlightLine6Enabled
    }

    /**
     * Styles the system bars directly with ImmersionBar: a theme-colored status bar with light
     * text, a white navigation bar with dark icons, and fitsSystemWindows padding tinted with the
     * theme color.
     */
    override fun isImmersionBarEnabled(): Boolean {
        ImmersionBar.with(this)
            .statusBarColor(R.color.theme)
            .statusBarDarkFont(false)
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .keyboardEnable(false)
            .fitsSystemWindows(true, R.color.theme)
            .init()
        // Returns false even though the bars were just styled above.
        return false
    }

    /**
     * No code in this screen posts or receives events.
     */
    override fun isEventBusEnabled(): Boolean = false
}
