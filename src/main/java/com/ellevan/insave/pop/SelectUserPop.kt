/*
 * Shows a popup that lists stored users and loads them page by page from the database as the user
 * scrolls to the bottom. When load-more fires, a background task reads the next page. Its offset
 * is the current size of the shared users list. The task appends the rows and then posts the
 * adapter refresh and footer state back through the handler. Callers can also push users in
 * directly with addUsers. A tap on a row is passed on to the registered UserSelectListener.
 */
package com.ellevan.insave.pop

import app.accounts.SelectUserAdapter
import android.content.Context
import android.os.Handler
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.igsaver.ins.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.AppDatabase
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.ui.wedgit.MaxLimitRecycleView
import com.ellevan.insave.utils.DefaultExecutor
import listener.ItemClickListener

class SelectUserPop(context: Context) : BasePop(context) {
    var refreshLayout: SmartRefreshLayout? = null
    var historyList: MaxLimitRecycleView? = null
    var selectListener: UserSelectListener? = null
    private var users: MutableList<InsContentBean>? = null
    private var userAdapter: SelectUserAdapter? = null
    var offset = 0
    var page = 0
    val pageSize: Int = 20
    val tag = StringLookup.lookup("", "")
    var layoutManager: LinearLayoutManager? = null
    /**
     * Handler() binds to the looper of the thread that builds the popup, so the posts made from
     * the background task run on that thread.
     */
    var handler: Handler = Handler()

    override fun onCreateDismissAnimation(): Animation {
        val animation = AlphaAnimation(1f, 0f)
        animation.duration = 100
        animation.interpolator = AccelerateInterpolator()
        return animation
    }

    override fun onCreateShowAnimation(): Animation {
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 100
        alphaAnimation.interpolator = AccelerateInterpolator()
        return alphaAnimation
    }

    override fun initView() {

        // Caps the list at 80% of the screen height, e.g. 2000 px tall gives a 1600 px maximum.
        val maxHeight = context.resources.displayMetrics.heightPixels * 8 / 10

        refreshLayout = findViewById(R.id.refreshLayout)
        refreshLayout?.setEnableRefresh(false)
        refreshLayout?.setEnableLoadMore(true)
        refreshLayout?.setEnableAutoLoadMore(true)
        // The page counter only goes up; the query offset comes from the list size instead.
        // finishLoadMore(1000) closes the footer after a delay, and applyUsers closes it sooner
        // when rows arrive.
        refreshLayout?.setOnLoadMoreListener { refreshLayout ->
            page++
            refreshLayout.finishLoadMore(1000)
            loadUsersAsync()
        }

        historyList = findViewById(R.id.listHistory)
        historyList?.setMaxHeight(maxHeight)
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        historyList!!.setLayoutManager(layoutManager)

        // users may still be null here; addUsers or the first load creates the list and hands it
        // to the adapter afterwards.
        userAdapter = SelectUserAdapter(context, users)
        historyList!!.setAdapter(userAdapter)

        userAdapter?.setSelectionListener(object : ItemClickListener<InsContentBean> {
            override fun onItemClick(item: InsContentBean?, position: Int) {
                selectListener?.onUserSelected(item)
            }
        })

    }

    /**
     * Add a list of InsContentBean to the user list.
     *
     * @param newUsers The list of users to add.
     */
    fun addUsers(newUsers: List<InsContentBean>) {
        // Creates the list lazily so that users added before any database load still count toward
        // the next offset.
        if (this.users == null) {
            this.users = mutableListOf()
        }

        this.users!!.addAll(newUsers)
        userAdapter?.updateItems(this.users)
    }

    fun setOnUserSelectListener(listener: UserSelectListener) {
        this.selectListener = listener
    }

    private fun loadUsersAsync() {
        DefaultExecutor.execute {
            loadUsersInBackground()
        }
    }

    private fun loadUsersInBackground() {
        // With 25 users already listed and pageSize 20, this asks for rows 25 to 44, so users
        // added through addUsers are skipped by the query too.
        offset = users?.size ?: 0
        val result = AppDatabase.database.insContentDao.getAllUser(pageSize, offset)

        if (users == null) {
            users = mutableListOf()
        }

        // A null or empty page is treated as the end of the data, so load-more is turned off on
        // the handler thread.
        if (result.isNullOrEmpty()) {
            handler.post {
                refreshLayout?.finishLoadMore()
                refreshLayout?.setEnableLoadMore(false)
            }
            return
        }

        // The posts run in order, so load-more is re-enabled before applyUsers refreshes the list.
        handler.post { refreshLayout?.setEnableLoadMore(true) }
        users?.addAll(result)
        handler.post {
            applyUsers()
        }
    }

    private fun applyUsers() {
        refreshLayout?.finishLoadMore()

        // users is non-null here because loadUsersInBackground creates the list before posting
        // this call.
        if (users?.isEmpty()!!) {
            return
        }

        userAdapter?.updateItems(users)
    }

    /**
     * The bean can be null because the adapter's click callback passes a nullable item.
     */
    interface UserSelectListener {
        fun onUserSelected(bean: InsContentBean?)
    }

    override fun getLayoutId(): Int {
        return com.ellevan.insave.R.layout.pop_select_user
    }

}
