/*
 * Caps a RecyclerView's measured height at an optional pixel limit, read either from the
 * MaxLimitRecyclerView XML attributes during construction or from setMaxHeight at runtime. Every
 * constructor funnels into the three-argument one, whose body reads the attributes after the -1
 * defaults below are initialized. onMeasure lets RecyclerView measure normally and then only
 * shrinks the height. A small id-to-view map caches lookups until it is cleared.
 */
package com.ellevan.insave.ui.wedgit

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.insave.R

class MaxLimitRecycleView : RecyclerView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(attrs)
    }

    // A negative value means no limit was set
    private var maxHeight = -1
    private var maxWidth = -1

    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        requestLayout()
    }

    /**
     * Without attributes the -1 defaults stay. getDimensionPixelOffset converts the dimension to
     * whole pixels. recycle sits in finally so the TypedArray is released even if a read throws,
     * and any exception is only printed, leaving the defaults.
     */
    private fun initAttributes(attrs: AttributeSet?) {
        if (context == null || attrs == null) {
            return
        }
        try {
            context.obtainStyledAttributes(attrs, R.styleable.MaxLimitRecyclerView).apply {
                try {
                    if (hasValue(R.styleable.MaxLimitRecyclerView_maxHeight)) {
                        maxHeight =
                            getDimensionPixelOffset(
                                R.styleable.MaxLimitRecyclerView_maxHeight,
                                -1
                            )
                    }
                    if (hasValue(R.styleable.MaxLimitRecyclerView_maxWidth)) {
                        maxWidth = getDimensionPixelOffset(R.styleable.MaxLimitRecyclerView_maxWidth, -1)
                    }
                } finally {
                    recycle()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Example: maxHeight 300 and a measured height of 500 give 300, while a measured height of 200
     * stays 200. The width is always passed through unchanged, even when only maxWidth is set.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        if (maxHeight >= 0 || maxWidth >= 0) {
            val measuredWidth = measuredWidth
            val measuredHeight = measuredHeight
            // Only the height is clamped to its limit
            val desiredHeight =
                if (maxHeight >= 0 && measuredHeight > maxHeight) maxHeight else measuredHeight
            setMeasuredDimension(measuredWidth, desiredHeight)
        }
    }

    private val viewCache = mutableMapOf<Int, View>()

    // Looks up a child view by id and caches it when found
    fun getCachedView(resId: Int): View? {
        // The return inside the lambda leaves getCachedView itself, so a missing id is never
        // cached and is looked up again next time. A found view stays in the map until
        // clearViewCache is called.
        return viewCache.getOrPut(resId) {
            findViewById(resId) ?: return null
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
