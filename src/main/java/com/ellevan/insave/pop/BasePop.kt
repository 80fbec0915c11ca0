/*
 * Base for bottom-anchored popups. The constructor sets gravity and background, inflates the
 * layout the subclass names through getLayoutId, then calls the subclass's initView to find and
 * wire its views. Showing and dismissing use a short alpha fade.
 */
package com.ellevan.insave.pop

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.ellevan.insave.StringLookup
import razerdp.basepopup.BasePopupWindow

abstract class BasePop(
    context: Context
) : BasePopupWindow(context) {
    var hostContext: Context?

    init {
        this.hostContext = context
        popupGravity = Gravity.BOTTOM
        setBackgroundColor(Color.parseColor(StringLookup.decode("", "")))
        // initView runs here, inside the base constructor, so it runs before any property
        // initializer of the subclass. getLayoutId is also called at this point and must not
        // depend on subclass state.
        contentView = createPopupById(getLayoutId())
        initView()
    }

    abstract fun initView()

    fun applyGravity(gravity: Int) {
        popupGravity = gravity
    }

    abstract fun getLayoutId(): Int

    /**
     * Fades from fully transparent to opaque over 100 ms, speeding up toward the end.
     */
    public override fun onCreateShowAnimation(): Animation? {
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 100
        alphaAnimation.interpolator = AccelerateInterpolator()
        return alphaAnimation
    }

    public override fun onCreateDismissAnimation(): Animation? {
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.duration = 100
        alphaAnimation.interpolator = AccelerateInterpolator()
        return alphaAnimation
    }
}
