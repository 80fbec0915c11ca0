package com.ellevan.insave.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ContextUtil {
    /** True when the context is gone or is (or wraps) an activity that is finishing or destroyed. */
    @JvmStatic
    fun isDestroyed(context: Context?): Boolean {
        var current = context ?: return true
        while (current !is Activity && current is ContextWrapper && current.baseContext != null) {
            current = current.baseContext
        }
        return current is Activity && (current.isFinishing || current.isDestroyed)
    }
}
