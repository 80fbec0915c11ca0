package com.ellevan.insave.event.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The caption view of the preview screen (`contentExpand`): shows the post's text. */
class ExpandTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setContent(content: String?) {
        text = content
    }
}
