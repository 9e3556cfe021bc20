/*
 * Spaces grid items by giving each item left, right and bottom offsets equal to the space dimen in
 * pixels. A top offset is added only for the first spanCount adapter positions.
 */
package com.dorvidex.taoke.adapter.itemdecortion

import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格间距：每个格子四周留出 space，第一行顶部同样留出
 */
class SpaceItemDecoration(@DimenRes private val space: Int, private val spanCount: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The dimen resource is resolved to whole pixels on every call.
        val px = parent.context.resources.getDimensionPixelSize(space)
        outRect.left = px
        outRect.right = px
        outRect.bottom = px
        // With spanCount 3, positions 0 to 2 get a top offset. Later rows rely on the bottom
        // offset of the row above, so rows stay px apart while neighbours within a row are 2 × px
        // apart. A view with no adapter position returns -1, which also gets the top offset.
        outRect.top = if (parent.getChildAdapterPosition(view) < spanCount) px else 0
    }
}
