/*
 * Turns off item animations on a RecyclerView by installing a fresh DefaultItemAnimator whose add,
 * change, move and remove durations are all zero; a null view is ignored.
 */
package com.ellevan.insave.utils

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

class RecyclerViewAnimUtil {
    companion object {
        fun closeDefaultAnimator(recyclerView: RecyclerView?) {
            if (recyclerView == null) {
                return
            }
            // Replaces any existing animator; the later cast to SimpleItemAnimator holds because
            // DefaultItemAnimator extends it, and disabling change animations stops item changes
            // from cross-fading.
            recyclerView.itemAnimator = DefaultItemAnimator()
            if (recyclerView.itemAnimator != null) {
                recyclerView.itemAnimator!!.addDuration = 0
            }
            if (recyclerView.itemAnimator != null) {
                recyclerView.itemAnimator!!.changeDuration = 0
            }
            if (recyclerView.itemAnimator != null) {
                recyclerView.itemAnimator!!.moveDuration = 0
            }
            if (recyclerView.itemAnimator != null) {
                recyclerView.itemAnimator!!.removeDuration = 0
            }
            (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
                false
        }
    }
}
