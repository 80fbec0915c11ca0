package com.ellevan.insave.ui.activity

import com.ellevan.insave.R

/**
 * Placeholder so SettingsActivity's debug row compiles. The first-commit screen is
 * src/pending/java/com/ellevan/insave/ui/activity/DebugActivity.kt (its flag calls already
 * in property form); it needs ApiConfig's `*Value()` members: when ApiConfig is in, delete
 * this file and git mv the pending one here.
 */
class DebugActivity : KtBaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_debug
    override fun initViews() {}
    override fun initData() {}
    override fun isEventBusEnabled(): Boolean = false
    override fun isImmersionBarEnabled(): Boolean = true
}
