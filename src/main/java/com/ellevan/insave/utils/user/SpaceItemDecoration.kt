/*
 * Gives grid cells left, right, top and bottom offsets so that each column gets about the same
 * total width and each gap equals space.
 */
package com.ellevan.insave.utils.user

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Even spacing between the cells of a grid of spanCount columns; with includeEdge the outer edges get it too. */
class SpaceItemDecoration(private val space: Int, private val includeEdge: Boolean, private val spanCount: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (includeEdge) {
            // With space 30 and 3 columns, left/right come out 30/10, 20/20 and 10/30, so inner
            // gaps are 30. Without edges they are 0/20, 10/10 and 20/0.
            outRect.left = space - column * space / spanCount
            outRect.right = (column + 1) * space / spanCount
            if (position < spanCount) outRect.top = space
            outRect.bottom = space
        } else {
            outRect.left = column * space / spanCount
            outRect.right = space - (column + 1) * space / spanCount
            if (position >= spanCount) outRect.top = space
        }
    }
}
