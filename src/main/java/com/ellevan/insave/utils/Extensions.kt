/*
 * View visibility helpers, where hide picks INVISIBLE or GONE and visible picks VISIBLE or GONE,
 * plus a long Toast.
 */
package com.ellevan.insave.utils

import android.content.Context
import android.view.View
import android.widget.Toast

fun View.hide(isInvisible: Boolean) {
    visibility = if (isInvisible)
        View.INVISIBLE
    else
        View.GONE
}

fun View.visible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun Context.toast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_LONG)
        .show()
}
