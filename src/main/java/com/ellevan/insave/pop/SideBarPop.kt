/*
 * Shows a side drawer popup that slides in from the end edge and lists recommended apps. initView
 * sets up the pro banner, the list and its adapter, so setApps only takes effect after that has
 * run. Tapping the banner opens the pro app. Tapping a row builds an intent that carries the row's
 * href as its data and launches it, and both taps close the drawer.
 */
package com.ellevan.insave.pop

import app.accounts.RecommendAppAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.ellevan.insave.R
import com.ellevan.insave.StringLookup
import com.ellevan.insave.model.RecommendAppBean
import com.ellevan.insave.ui.wedgit.MaxLimitRecycleView
import com.ellevan.insave.utils.InfoUtil
import com.ellevan.insave.utils.RecommendItemDecoration

class SideBarPop(context: Context) : BasePop(context) {

    var adapter: RecommendAppAdapter? = null
    private var recyclerView: MaxLimitRecycleView? = null
    private var proLayout: View? = null

    override fun onCreateShowAnimation(): Animation {
        val showAnimation = AnimationUtils.loadAnimation(context, R.anim.right_to_left)
        showAnimation.interpolator = LinearInterpolator()
        return showAnimation
    }

    override fun onCreateDismissAnimation(): Animation {
        val dismissAnimation =
            AnimationUtils.loadAnimation(context, R.anim.right_to_left_dismiss)
        dismissAnimation.interpolator = LinearInterpolator()
        return dismissAnimation
    }

    override fun initView() {
        // Anchors the drawer to the end edge and lets outside touches reach the popup, matching
        // the right-to-left slide animations.
        applyGravity(Gravity.END)
        setOutSideTouchable(true)

        proLayout = findViewById<View>(R.id.layoutPro)
        proLayout?.setOnClickListener {

            InfoUtil.toProApp(context)
            dismiss()
        }

        recyclerView = findViewById(R.id.recyclerView)
        recyclerView?.setLayoutManager(
            LinearLayoutManager(
                context,
                RecyclerView.VERTICAL, false
            )
        )
        // Converts a 10 dp item gap to pixels for the current screen density.
        recyclerView?.addItemDecoration(RecommendItemDecoration(SizeUtils.dp2px(10F)))

        adapter = RecommendAppAdapter()
        // The lambda's adapter parameter shadows the property, so the cast applies to the adapter
        // passed in by the click callback.
        adapter?.setOnItemClickListener { adapter, view, position ->
            try {
                val appBean: RecommendAppBean = (adapter as RecommendAppAdapter).getItem(position)
                val intent = Intent(
                    StringLookup.lookup("", ""), Uri.parse(appBean.href)
                )
                // If an activity resolves the intent, a chooser titled with update_choose is
                // shown; otherwise the intent is started as is.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.update_choose)))
                } else {
                    context.startActivity(intent)
                }
                dismiss()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        recyclerView?.setAdapter(adapter)
    }

    fun setApps(apps: MutableList<RecommendAppBean>) {
        // Replaces the whole list; before initView the adapter is null and the call does nothing.
        adapter?.setNewInstance(apps)
    }

    override fun getLayoutId(): Int {
        return R.layout.pop_side_bar
    }

}
