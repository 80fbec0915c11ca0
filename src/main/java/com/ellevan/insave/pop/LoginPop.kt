/*
 * Bottom popup prompting sign-in. Tapping the login row opens LoginActivity, can also finish the
 * host, and then dismisses the popup. setTitle changes the heading text.
 */
package com.ellevan.insave.pop

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.ellevan.insave.R
import com.ellevan.insave.ui.activity.LoginActivity

class LoginPop(context: Context) : BasePop(context) {
    /**
     * Set this before the login row is tapped so the host is finished right after LoginActivity is
     * started.
     */
    var finishActivity = false
    override fun initView() {
        applyGravity(Gravity.BOTTOM)
        findViewById<RelativeLayout>(R.id.login).setOnClickListener { v: View? ->
            startLogin()
        }
        // titleView is assigned during base construction, and setTitle does nothing while it is
        // null.
        titleView = findViewById(R.id.tvTitle)
    }

    var titleView: TextView? = null

    private fun startLogin() {
        LoginActivity.startLogin(context)
        if (finishActivity) {
           context.finish()
        }
        dismiss()
    }

    fun setTitle(title: String) {
        titleView?.text = title
    }

    public override fun getLayoutId(): Int = R.layout.dialog_loing
}
