/*
 * Shows a bottom-anchored dialog where the user picks which media items to download, with the
 * owner's avatar and name above a three-column grid and an optional banner ad below. Callers pass
 * the item list, source URL, callback and user agent to setData; every item starts selected, and
 * the grid adapter and the select-all checkbox both write to each item's isSelected flag. Tapping
 * the download area gathers the flagged items, passes them to the callback with the stored URL and
 * user agent, and closes the dialog. Views are looked up in onCreate, which the platform runs on
 * the first show or create, so setData only reaches the views after that. show loads the banner
 * when the stored ad config allows it, and dismiss destroys the ad view and drops the adapter so
 * the next setData builds a fresh one.
 */
package com.ellevan.insave.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.utils.AppSharePreference
import com.ellevan.insave.utils.ContextUtil
import com.ellevan.insave.utils.RecyclerViewAnimUtil
import com.ellevan.insave.utils.user.SpaceItemDecoration
import app.insave.download.DownloadCallback
import app.accounts.MediaAdapter

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class StoryEnsureDialog(context: Context) : Dialog(context, R.style.DefaultDialogStyle) {

    /**
     * Receives the selected items, sourceUrl and userAgent when download is pressed with at least
     * one item selected.
     */
    var downloadCallback: DownloadCallback? = null

    /**
     * Stays null until setData builds it, and dismiss sets it back to null, so each open after a
     * dismiss gets a new adapter and a new item click handler.
     */
    var adapter: MediaAdapter? = null

    var downloadLayout: LinearLayout? = null
    var selectAllBox: CheckBox? = null
    var contentListView: RecyclerView? = null

    var avatarView: ImageView? = null
    var nameView: TextView? = null
    /**
     * Created on demand in loadBannerAd and reused across show calls until dismiss destroys it.
     */
    private var adView: MaxAdView? = null
    private var bannerContainer: View? = null

    /**
     * Not read by the dialog itself; it is only forwarded to the download callback.
     */
    private var userAgent: String = ""
    var sourceUrl: String = ""
    private var loadingView: View? = null
    private var adContainer: FrameLayout? = null
    /**
     * Crops to the view's bounds, then rounds all four corners with a 40dp radius, so an 80dp
     * square view shows a full circle.
     */
    private val avatarOptions = MultiTransformation<Bitmap>(
        CenterCrop(), RoundedCornersTransformation(
            SizeUtils.dp2px(40f), 0, RoundedCornersTransformation.CornerType.ALL
        )
    )

    /**
     * Runs once from onCreate, after setContentView, so the lookups find the inflated layout.
     */
    private fun initViews() {
        avatarView = findViewById(R.id.ivIcon)
        nameView = findViewById(com.igsaver.ins.R.id.tvName)
        selectAllBox = findViewById(R.id.checkbox)
        contentListView = findViewById(R.id.recyclerView)

        setupRecyclerView()
        // Spacing is 8dp; the 3 matches the grid's span count set in setupRecyclerView.
        contentListView?.addItemDecoration(
            SpaceItemDecoration(
                SizeUtils.dp2px(8f),
                false,
                3
            )
        )
        downloadLayout = findViewById<LinearLayout?>(R.id.llDownload)
        bannerContainer = findViewById(R.id.bannerContainer)
        adContainer = findViewById(R.id.adContainer)
        loadingView = findViewById(R.id.adLoading)
    }

    /**
     * Called from initViews, show and setData, and each call installs a new three-column
     * GridLayoutManager on the list.
     */
    private fun setupRecyclerView()
    {
        contentListView?.layoutManager = GridLayoutManager(context, 3)
        RecyclerViewAnimUtil.closeDefaultAnimator(contentListView)
    }

    /**
     * Only rows whose flag actually changes are notified; for example, with 5 items of which 2 are
     * selected, checking the box issues 3 notifyItemChanged calls. Does nothing while adapter is
     * null.
     */
    private fun setAllSelected(selected: Boolean) {
        adapter?.let {
            if (selected) {
                for (i in 0 until it.data.size) {
                    if (!it.data[i].isSelected) {
                        it.data[i].isSelected = true
                        it.notifyItemChanged(i)
                    }
                }
            } else {
                for (i in 0 until it.data.size) {
                    if (it.data[i].isSelected) {
                        it.data[i].isSelected = false
                        it.notifyItemChanged(i)
                    }
                }

            }
        }
    }

    private fun bindListeners() {
        downloadLayout?.setOnClickListener { _ ->
            val selectedItems = getSelectedItems()
            // With nothing selected a toast is shown and the dialog stays open.
            if (selectedItems.size > 0) {
                downloadCallback?.onDownload(selectedItems, sourceUrl, userAgent)
                // Dismissing right after the callback also clears the adapter and the ad view.
                dismiss()
            } else {
                context?.let {
                    ToastUtils.showShort(it.getString(R.string.dialog_tip_tip))
                }
            }
        }
        // Also fires on programmatic changes to isChecked, such as the one in setData; the item
        // click handler detaches this listener before changing the box so a single tap doesn't
        // select or clear every item.
        selectAllBox?.setOnCheckedChangeListener { _, isChecked ->
            setAllSelected(isChecked)
        }
    }

    /**
     * Returns a new list in adapter order holding the same item objects, or an empty list when
     * there is no adapter.
     */
    private fun getSelectedItems(): MutableList<InsContentBean> {
        val items: MutableList<InsContentBean> = mutableListOf()
        adapter?.let {
            for (i in 0 until it.data.size) {
                if (it.data[i].isSelected) {
                    items.add(it.data[i])
                }
            }
        }
        return items
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before initViews, which looks up views in this layout.
        setContentView(R.layout.dialog_story_ensure)
        window?.setGravity(Gravity.BOTTOM)
        val lp: WindowManager.LayoutParams? = window?.attributes
        lp?.width = ScreenUtils.getScreenWidth()
        initViews()

        bindListeners()
    }

    /**
     * The grid is set up before super.show, which triggers onCreate on the first show; the banner
     * is requested after the dialog is displayed, on every show.
     */
    override fun show() {
        setupRecyclerView()
        super.show()
        loadBannerAd()
    }


    /**
     * The banner is shown only when the config has an ad section with a non-null identity, a
     * non-empty story_ensure_banner id and enable not equal to 0; in every other case the
     * container is hidden. Any exception is printed and leaves visibility as it was.
     */
    @Synchronized
    private fun loadBannerAd() {
        try {
            val adConfig = AppSharePreference.getAdConfig()
            adConfig?.data?.ad?.let {
                if (it.identity != null && !TextUtils.isEmpty(it.identity.story_ensure_banner) && it.enable != 0) {
                    bannerContainer?.visibility = View.VISIBLE
                    // Full width, height from home_banner_height, centred inside adContainer.
                    if (adView == null) {
                        adView = MaxAdView(it.identity.story_ensure_banner, context)

                        val heightPx = context.resources.getDimensionPixelSize(R.dimen.home_banner_height)
                        val bannerLayoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            heightPx
                        )
                        bannerLayoutParams.gravity = Gravity.CENTER
                        adView?.layoutParams = bannerLayoutParams
                        adContainer?.addView(adView)
                    }
                    // The listener is set again on every call, replacing the one from the previous
                    // show.
                    adView.let { adView ->
                        adView?.setListener(object : MaxAdViewAdListener {
                            override fun onAdExpanded(ad: MaxAd?) {
                                Log.d(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
                            }

                            override fun onAdCollapsed(ad: MaxAd?) {
                                Log.d(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
                            }

                            // Once an ad arrives, the ad is revealed and the loading view hidden.
                            override fun onAdLoaded(ad: MaxAd?) {
                                Log.d(StringLookup.lookup("", ""), StringLookup.lookup("", ""))

                                bannerContainer?.visibility = View.VISIBLE
                                adContainer?.visibility = View.VISIBLE
                                loadingView?.visibility = View.GONE
                            }

                            override fun onAdDisplayed(ad: MaxAd?) {
                                Log.d(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
                            }

                            // Hiding, load failure and display failure all collapse the whole
                            // banner container.
                            override fun onAdHidden(ad: MaxAd?) {
                                Log.d(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
                                bannerContainer?.visibility =
                                    View.GONE
                            }

                            override fun onAdClicked(ad: MaxAd?) {
                                Log.d(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
                            }

                            override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
                                Log.d(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
                                Log.d(StringLookup.lookup("", ""), StringLookup.lookup("", "") + error?.message)
                                bannerContainer?.visibility =
                                    View.GONE
                            }

                            override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
                                Log.d(StringLookup.lookup("", ""), StringLookup.lookup("", ""))
                                Log.d(StringLookup.lookup("", ""), StringLookup.lookup("", "") + error?.message)
                                bannerContainer?.visibility =
                                    View.GONE
                            }
                        })
                    }
                    adView?.startAutoRefresh()
                    adView?.loadAd()
                    // Returning here skips the hide at the end of the try block.
                    return
                }
            }
            bannerContainer?.visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Callback, user agent and URL are replaced on every call; an empty list updates only these
     * and the checkbox, leaving the header and grid unchanged.
     */
    fun setData(
        insContentBeans: MutableList<InsContentBean>,
        sourceUrl: String,
        downloadCallback: DownloadCallback,
        userAgent: String
    ) {
        this.downloadCallback = downloadCallback
        this.userAgent = userAgent
        selectAllBox?.isChecked = true
        this.sourceUrl = sourceUrl

        if (insContentBeans.isNotEmpty()) {
            // The avatar is only loaded when ContextUtil reports the context as not destroyed; the
            // header uses the first item only.
            if (!ContextUtil.isDestroyed(context)) {
                try {
                    avatarView?.let {
                        Glide.with(context)
                            .load(insContentBeans[0].profilePicUrl)
                            .transform(avatarOptions)
                            .placeholder(R.drawable.place_holder_avatar)
                            .error(R.drawable.place_holder_avatar)
                            .into(it)
                    }
                    nameView?.text = insContentBeans[0].username
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // All items start selected, matching the checkbox being set to true above.
            insContentBeans.forEach {
                it.isSelected = true
            }
            setupRecyclerView()
            // The first call after creation or after dismiss builds the adapter and its click
            // handler; later calls only swap in the new list through setNewInstance.
            if (adapter == null) {
                val adapter = MediaAdapter(R.layout.item_ensure, insContentBeans)
                this.adapter = adapter
                // The footer is inflated without a parent and handed to the adapter with index -1.
                val footerView: View = LayoutInflater.from(context).inflate(R.layout.layout_footer_parse, null)
                adapter.setFooterView(footerView,-1)

                adapter.setHasStableIds(true)
                adapter?.setOnItemChildClickListener { _, view, position ->
                    if (view.id == R.id.rlRoot) {
                        adapter?.let {
                            val newSelected: Boolean = !it.data[position].isSelected
                            it.data[position].isSelected = newSelected

                            // Keep the "select all" box in sync without re-triggering its listener
                            if (newSelected) {
                                // The scan runs only after a select; for example, with 3 items of
                                // which 2 are selected, selecting the third leaves allSelected
                                // true and the box becomes checked.
                                var allSelected = true
                                for (j in 0 until it.data.size) {
                                    if (!it.data[j].isSelected) {
                                        allSelected = false
                                        break
                                    }
                                }

                                if (allSelected) {
                                    selectAllBox?.let {
                                        it.setOnCheckedChangeListener(null)
                                        it.isChecked = true
                                        it.setOnCheckedChangeListener { v, isChecked ->
                                            setAllSelected(isChecked)
                                        }
                                    }
                                }
                            } else {
                                // Clearing any single item unchecks the box, but because the
                                // listener is detached first the other items keep their selection.
                                selectAllBox?.let {
                                    it.setOnCheckedChangeListener(null)
                                    it.isChecked = false
                                    it.setOnCheckedChangeListener { v, isChecked ->
                                        setAllSelected(isChecked)
                                    }
                                }
                            }

                            // Only the tapped row is rebound.
                            it.notifyItemChanged(position)
                        }
                    }
                }

                contentListView?.adapter = adapter
            } else {
                adapter?.setNewInstance(insContentBeans)
            }
        }
    }

    override fun dismiss() {
        // Clearing the adapter makes the next setData build a new one.
        adapter=null
        // The ad view is removed from its container before being destroyed, and the field is
        // nulled so the next show creates a fresh MaxAdView.
        adView?.let { adContainer?.removeView(it); it.destroy() }
        adView = null
        super.dismiss()
    }
}
