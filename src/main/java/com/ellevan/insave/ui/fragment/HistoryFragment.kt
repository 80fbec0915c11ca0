/*
 * Shows the download history as a paged list of posts from the local database, either for every
 * user or only for one picked in SelectUserPop, with per-row actions and multi-select deletion.
 * Pages of twenty rows load through loadData: first when the view is created visible or when the
 * hidden tab is first shown, then whenever the list is scrolled to its end. dataList is the one
 * list the adapter shows. addContent, updateContent and the SingleDeleteEvent handler edit it in
 * place, finding rows by sourceLink. The more button opens a FileMorePop whose actions go to
 * ItemMoreActionListener, which calls back into the fragment to save masked pictures, delete a row
 * or reload.
 */
package com.ellevan.insave.ui.fragment

import android.content.ClipboardManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.accounts.HistoryFileAdapter
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.AppDatabase
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.dialog.LogoutDialog
import com.ellevan.insave.event.RefreshHomeEvent
import com.ellevan.insave.event.SingleDeleteEvent
import com.ellevan.insave.pop.FileMorePop
import com.ellevan.insave.ui.activity.PreviewActivity
import com.ellevan.insave.pop.SelectUserPop
import com.ellevan.insave.utils.AppUtils
import com.ellevan.insave.utils.ContextUtil
import com.ellevan.insave.utils.ImageHelper
import com.ellevan.insave.utils.ImageUtils
import com.ellevan.insave.utils.ShareUtils
import kotlin.jvm.internal.Ref
import listener.FileActionListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Listens to the adapter for row taps, more taps and selection changes, and to the user pop for
 * the picked user.
 */
class HistoryFragment : Fragment(), FileActionListener, SelectUserPop.UserSelectListener {
    var adapter: HistoryFileAdapter? = null
    /**
     * The same list is given to the adapter on every load, and its size is the offset of the next
     * page.
     */
    var dataList: MutableList<InsContentBean>? = mutableListOf()
    var selectUserPop: SelectUserPop? = null
    /**
     * Null means every user; otherwise only rows whose username equals it are loaded or added.
     */
    var currentUser: String? = null
    private val pageSize = 20
    /**
     * Set only after a query succeeds, so a failed first load is tried again the next time the tab
     * is shown.
     */
    private var loaded = false
    private var selectionMode = false
    /**
     * True only when the last page came back full, for example 20 of 20 rows; 13 rows means the
     * end was reached.
     */
    private var canLoadMore = false
    private var emptyView: View? = null
    private var userView: TextView? = null
    private var selectionBar: View? = null
    private var selectAllBox: CheckBox? = null
    private var selectedCountView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = HistoryFileAdapter(requireContext(), dataList)
        adapter?.setOnFileActionListener(this)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        // the next page loads when the list is scrolled to its end
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (canLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) {
                    // Cleared before loading so that a burst of scroll callbacks at the bottom
                    // asks for one page only.
                    canLoadMore = false
                    loadData(false)
                }
            }
        })
        emptyView = view.findViewById(R.id.tvEmpty)
        userView = view.findViewById(R.id.tvUser)
        userView?.setOnClickListener { showSelectUserPop() }
        view.findViewById<View>(R.id.tvSelect).setOnClickListener { setSelectionMode(!selectionMode) }
        selectionBar = view.findViewById(R.id.llSelection)
        selectAllBox = view.findViewById(R.id.cbAll)
        selectAllBox?.setOnClickListener {
            // The box's new state selects or clears every row, and the count label is then brought
            // in line.
            adapter?.setAllSelected(selectAllBox?.isChecked == true)
            onSelectionChanged()
        }
        selectedCountView = view.findViewById(R.id.tvSelectedCount)
        view.findViewById<View>(R.id.tvDelete).setOnClickListener { confirmDeleteSelected() }
        view.findViewById<View>(R.id.tvCancel).setOnClickListener { setSelectionMode(false) }
        // Paired with the unregister in onDestroyView, so events only arrive while the view and
        // its adapter exist.
        EventBus.getDefault().register(this)
        // When the fragment starts hidden, onHiddenChanged does the first load instead.
        if (!isHidden) {
            loadData(true)
        }
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    // MainActivity adds the fragment hidden: the list loads the first time the tab is shown
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && !loaded) {
            loadData(true)
        }
    }

    /** One row per post, newest first, all users or only [currentUser]; a page of [pageSize] rows. */
    fun loadData(refresh: Boolean) {
        // A refresh starts at 0; otherwise the offset is the number of rows held, so after two
        // full pages the query asks for rows 40 to 59.
        val offset = if (refresh) 0 else dataList?.size ?: 0
        var page: List<InsContentBean>? = null
        try {
            val insContentDao = AppDatabase.database.insContentDao
            // Both queries take the same limit and offset; only the user filter differs.
            page = if (currentUser == null) insContentDao.getAllBySouuce(pageSize, offset)
            else insContentDao.getAllByUsername(currentUser, pageSize, offset)
            // The old rows are cleared only after the query succeeded, so a failing query leaves
            // the shown list as it was.
            loaded = true
            if (refresh) {
                dataList?.clear()
            }
            dataList?.addAll(page)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // page stays null when the query throws, which turns paging off until the next refresh.
        canLoadMore = page != null && page.size >= pageSize
        adapter?.setItems(dataList)
        updateEmptyView()
    }

    private fun updateEmptyView() {
        emptyView?.visibility = if (dataList.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /** A downloaded item (MainActivity.addContent): a new post goes on top, an item of a listed post updates its row. */
    fun addContent(bean: InsContentBean?) {
        // While a user filter is set, items of other users are dropped; with no filter every item
        // is taken.
        if (bean == null || (currentUser != null && currentUser != bean.username)) {
            return
        }
        val list = dataList ?: return
        // One row per post: a further item of a post already listed replaces that row instead of
        // adding one.
        if (list.any { it.sourceLink == bean.sourceLink }) {
            updateContent(bean)
            return
        }
        list.add(0, bean)
        adapter?.notifyItemInserted(0)
        updateEmptyView()
    }

    /** The post of [bean] is finished or changed (MainActivity.updateContent): its row shows [bean]. */
    fun updateContent(bean: InsContentBean?) {
        val list = dataList ?: return
        // A null bean or a post not on the list changes nothing.
        val index = list.indexOfFirst { it.sourceLink == bean?.sourceLink }
        if (bean == null || index < 0) {
            return
        }
        list[index] = bean
        adapter?.notifyItemChanged(index)
    }

    // PreviewActivity deleted one file of a post: the post's row shows its new first item, or goes
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSingleDeleteEvent(event: SingleDeleteEvent) {
        val list = dataList ?: return
        val index = list.indexOfFirst { it.sourceLink == event.sourceLink }
        // The post may not be on the list, for example when it is filtered out or not yet paged
        // in.
        if (index < 0) {
            return
        }
        val cover = event.cover
        // A null cover means the post has no files left, so its row is removed.
        if (cover == null) {
            list.removeAt(index)
            adapter?.notifyItemRemoved(index)
        } else {
            list[index] = cover
            adapter?.notifyItemChanged(index)
        }
        updateEmptyView()
    }

    private fun showSelectUserPop() {
        // The pop is built once and reused, so its user list stays loaded between openings; only
        // the first opening starts its loading.
        if (selectUserPop == null) {
            val pop = SelectUserPop(requireActivity())
            pop.setOnUserSelectListener(this)
            selectUserPop = pop
            selectUserPop?.showPopupWindow()
            // the first page of users comes through the pop's own paging
            pop.refreshLayout?.autoLoadMore()
        } else {
            selectUserPop?.showPopupWindow()
        }
    }

    override fun onUserSelected(bean: InsContentBean?) {
        selectUserPop?.dismiss()
        // A null bean clears the filter, so every user's rows load again.
        currentUser = bean?.username
        userView?.text = currentUser
        // Changing the user always reloads from the first page.
        loadData(true)
    }

    fun resetCurrentUser() {
        currentUser = null
        userView?.setText(R.string.history_all_users)
        loadData(true)
    }

    override fun onItemClick(bean: InsContentBean, position: Int, selectionMode: Boolean) {
        // In selection mode a tap opens nothing.
        if (selectionMode) {
            return
        }
        // PreviewActivity reads the caption and the post's link under these keys
        val intent = Intent(requireContext(), PreviewActivity::class.java)
        intent.putExtra(StringLookup.decode("", ""), bean.content)
        intent.putExtra(StringLookup.decode("", ""), bean.sourceLink)
        startActivity(intent)
    }

    override fun onMoreClick(bean: InsContentBean, moreView: View, position: Int) {
        // Reads all stored items of the post, on the calling thread, to decide what the pop
        // offers.
        val items: List<InsContentBean>? = AppDatabase.database.insContentDao.getContentBySource(bean.sourceLink)
        val videoFlag = Ref.BooleanRef()
        val imageFlag = Ref.BooleanRef()
        // Any video item sets videoFlag and any other item sets imageFlag, so a mixed post sets
        // both.
        items?.forEach { if (it.isVideo) videoFlag.element = true else imageFlag.element = true }
        val pop = FileMorePop(requireActivity())
        if (bean.content.isNullOrEmpty()) pop.hideCopy() else pop.showCopy()
        // Masking is only offered when the post has at least one picture.
        if (imageFlag.element) pop.showMask() else pop.hideMask()
        // The listener keeps this row's position and the items read here; onShare uses these
        // items, while onPublish queries again.
        pop.setListener(ItemMoreActionListener(bean, videoFlag, imageFlag, this, items, position))
        pop.showPopupWindow()
    }

    /** Saves a copy of each picture of the post with the user name drawn on it. */
    fun saveMasked(bean: InsContentBean, position: Int, sourceLink: String?) {
        // Nothing happens once the fragment is detached from its context.
        val context = context ?: return
        var saved = 0
        try {
            val items = AppDatabase.database.insContentDao.getContentBySource(sourceLink)
            for (item in items) {
                val path = item.filepath
                // Videos, items without a path and files no longer on disk are skipped.
                if (item.isVideo || path.isNullOrEmpty() || !File(path).exists()) {
                    continue
                }
                val bitmap = BitmapFactory.decodeFile(path) ?: continue
                val masked = ImageHelper.waterMask(bitmap, bean.username) ?: continue
                // The name starts with the current millis, so saving the same picture twice gives
                // two names, such as <millis>_a.jpg.
                ImageUtils.saveMediaToStorage(context, masked, System.currentTimeMillis().toString() + "_" + File(path).name)
                saved++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A toast appears only when at least one picture was saved.
        if (saved > 0) {
            ToastUtils.showShort(getString(R.string.history_mask_saved))
        }
    }

    private fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
        // Leaving selection mode clears every mark, so the next selection starts empty.
        if (!selectionMode) {
            adapter?.setAllSelected(false)
        }
        adapter?.setSelectionMode(selectionMode)
        selectionBar?.visibility = if (selectionMode) View.VISIBLE else View.GONE
        onSelectionChanged()
    }

    override fun onSelectionChanged() {
        val count = adapter?.getSelectedCount() ?: 0
        selectedCountView?.text = getString(R.string.history_selected_count, count)
        // Checked only when every row is selected and there is at least one row: 3 of 3 checks it,
        // 0 of 0 does not.
        selectAllBox?.isChecked = count > 0 && count == adapter?.itemCount
    }

    private fun confirmDeleteSelected() {
        // With nothing selected, no dialog opens.
        if ((adapter?.getSelectedCount() ?: 0) == 0) {
            return
        }
        val dialog = LogoutDialog(requireActivity(), object : LogoutDialog.ClickListener {
            override fun onConfirm(confirmButton: View?) {
                try {
                    adapter?.deleteSelectedItems()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Selection mode is left even when deleting threw.
                setSelectionMode(false)
            }

            override fun onCancel(cancelButton: View?) {
            }
        })
        dialog.show()
        dialog.setTitleText(getString(R.string.history_confirm_delete))
        dialog.setConfirmText(getString(R.string.delete))
    }

    /**
     * Holds the row's bean, type flags, items and position as they were when the pop opened, and
     * reaches the fragment only through the fragment reference.
     */
    class ItemMoreActionListener(
        private val bean: InsContentBean?,
        private val videoFlag: Ref.BooleanRef,
        private val imageFlag: Ref.BooleanRef,
        private val fragment: HistoryFragment,
        private val items: List<InsContentBean>?,
        private val position: Int
    ) : FileMorePop.FileMoreListener {

        override fun onSave() {

        }

        override fun onViewInInstagram() {
            AppUtils.openInIns(fragment.activity, bean?.sourceLink)

        }

        override fun onWhatsapp() {
            // A fragment that is no longer attached has no activity, and then nothing is shared.
            val activity = fragment.activity
            if (activity != null) {
                if (ContextUtil.isDestroyed(activity)) {
                    return
                }
                //安装检测
                if (!AppUtils.isInstalled(
                        InSaverApp.appContext,
                        StringLookup.lookup("", "")
                    )
                ) {
                    ToastUtils.showShort(activity.getString(R.string.not_installed_whatsapp))
                    return
                }
                ShareUtils.shareImageToWhatsApp(
                    activity,
                    bean?.filepath
                )
            }
        }

        override fun onPublish() {
            val contentBySource: List<InsContentBean>? =
                AppDatabase.database.insContentDao.getContentBySource(bean?.sourceLink)
            // Runs only when the row has a file path and a sourceLink and the query returned a
            // list.
            if (!TextUtils.isEmpty(bean!!.filepath) && bean.sourceLink != null && contentBySource != null) {
                val filePaths: ArrayList<String> = ArrayList()
                // Gathers every non-empty file path of the post.
                for (i in contentBySource.indices) {
                    if (!TextUtils.isEmpty(contentBySource.get(i).filepath)) {
                        val filepath: String = contentBySource.get(i).filepath
                        filePaths.add(filepath)
                    }
                }

                //自动拷贝内容
                onCopy()

                // True only when the post holds videos and no pictures: two videos give true, a
                // video and a picture give false.
                val multiVideo: Boolean = videoFlag.element && !imageFlag.element
                // More than one file goes as a list; otherwise the row's own file and its isVideo
                // are used.
                if (filePaths.size > 1) {
                    ShareUtils.shareByInstagram(
                        fragment.activity!!,
                        filePaths,
                        multiVideo
                    )
                } else {
                    val filepath: String? = bean.filepath
                    val video: Boolean = bean.isVideo
                    ShareUtils.shareImageVideoOnInstagram(fragment.activity!!, filepath, video)
                }
            }
        }

        override fun onCopy() {
            //剪切板操作
            val activity = fragment.activity
            // Copies the row's caption; a detached fragment or a destroyed activity gets neither
            // copy nor toast.
            if (activity != null) {
                if (ContextUtil.isDestroyed(activity)) {
                    return
                }
                val clipboardManager: ClipboardManager? = activity
                    .getSystemService(StringLookup.lookup("", "")) as ClipboardManager?
                if (clipboardManager != null) {
                    clipboardManager.setText(bean?.content)
                }
                ToastUtils.showShort(activity.getString(R.string.copy_suc))
            }
        }

        override fun mask() {
            // On Android 10 and below a runtime permission is asked before saving; newer versions
            // save straight away.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                PermissionUtils.permission(StringLookup.lookup("", ""))
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            if (bean != null) {
                                fragment.saveMasked(bean, position, bean.sourceLink)

                            }
                        }

                        override fun onDenied() {
                            ToastUtils.showShort(fragment.getString(R.string.open_permission_first))
                        }
                    }).request()
            } else {
                if (bean != null) {
                    fragment.saveMasked(bean, position, bean.sourceLink)
                }
            }


        }

        override fun onShare() {
            // Shares every item file with a non-empty path through the system share sheet.
            if (!TextUtils.isEmpty(bean!!.filepath) && bean.sourceLink != null && items != null) {
                val activity = fragment.activity
                if (activity != null) {
                    val urls: ArrayList<String> = ArrayList()
                    for (i in items.indices) {
                        if (items.get(i) != null && !TextUtils.isEmpty(items.get(i).filepath)) {
                            val filepath: String = items.get(i).filepath
                            urls.add(filepath)
                        }
                    }
                    ShareUtils.shareBySystem(activity, urls)
                }
            }
        }

        override fun onDelete() {
            val dialog = LogoutDialog(fragment.requireActivity()
            ,object :LogoutDialog.ClickListener{
                    override fun onConfirm(view: View?) {
                        // Deletes under the same version split as mask: asking a permission on
                        // Android 10 and below, deleting directly above.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                            PermissionUtils.permission(StringLookup.lookup("", ""))
                                .callback(object : PermissionUtils.SimpleCallback {
                                    override fun onGranted() {
                                        try {
                                            // Deletes the adapter row at the position captured
                                            // when the pop opened.
                                            fragment.adapter?.deleteItem(position)
                                            //通知删除
                                            EventBus.getDefault().post(RefreshHomeEvent())

                                            // When the list is now empty, a reload from the first
                                            // page refills it or shows the empty view.
                                            if (fragment.dataList.isNullOrEmpty() || fragment.adapter?.itemCount == 0) {
                                                fragment.loadData(true)
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }

                                    override fun onDenied() {
                                        ToastUtils.showShort(fragment.getString(R.string.open_permission_first))
                                    }
                                }).request()
                        } else {
                            try {
                                fragment.adapter?.deleteItem(position)
                                //通知删除
                                EventBus.getDefault().post(RefreshHomeEvent())

                                // Same empty check as in the permission branch.
                                if (fragment.dataList.isNullOrEmpty() || fragment.adapter?.itemCount == 0) {
                                    fragment.loadData(true)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onCancel(view: View?) {

                    }

            }
            )

            dialog.show()
            // Title and button texts reuse the strings of the multi-select delete dialog.
            dialog.setTitleText(fragment.getString(R.string.history_confirm_delete))
            dialog.setConfirmText(fragment.getString(R.string.delete))

        }
    }
}
