package com.ellevan.insave.event.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The spinning wheel shown while a download has not reported progress yet. */
class WheelProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ProgressBar(context, attrs)
