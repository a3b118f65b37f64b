/*
 * Pads RecyclerView items with a fixed pixel gap on chosen sides. setOrientation stores the sides,
 * and getItemOffsets reads them for each child during layout, defaulting to ALL when none were
 * set. The first and last adapter positions each skip one outer side, and ALL overrides any other
 * side passed with it.
 */
package com.talnolin.cloud.vsm_android

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacesLinearLayoutItemDecoration(val space: Int) : RecyclerView.ItemDecoration() {

    private var mOrientation: Array<out Space>? = null


    /**
     * 空间方向，如左侧，右侧=上下等
     * @param orientation
     */
    fun setOrientation(vararg orientation: Space) {
        // Calling with no arguments stores an empty array, not null, so items then get no offsets
        // rather than the ALL default.
        mOrientation = orientation
    }

    override fun getItemOffsets(outRect: Rect, view: View,
                                parent: RecyclerView, state: RecyclerView.State) {
        // The base call zeroes outRect, so unset sides stay at 0, and so does every side when
        // there is no adapter.
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter
        if (adapter != null) {
            val itemCount = adapter.itemCount
            //获取位置
            val position = parent.getChildAdapterPosition(view)
            // Views being removed or not yet bound have no adapter position and keep zero offsets.
            if (position == RecyclerView.NO_POSITION) return
            val orientation = mOrientation ?: arrayOf(Space.ALL)
            //如果是ALL的话则直接设置item Space
            if (orientation.contains(Space.ALL)) {
                when {
                    // With space 8 and three items, item 0 gets right 8, item 1 gets 8 on all
                    // sides and item 2 gets left 8, so each shared edge between neighbours totals
                    // 16.
                    position == 0 -> {
                        outRect.top = space
                        outRect.right = space
                        outRect.bottom = space
                    }
                    position == itemCount - 1 -> {
                        outRect.left = space
                        outRect.top = space
                        outRect.bottom = space
                    }
                    else -> setAllSpace(outRect)
                }
                return
            }

            // Position 0 ignores LEFT and the last position ignores RIGHT, leaving those edges
            // without a gap.
            orientation.forEach {
                if (position == 0) {
                    when (it) {
                        Space.LEFT -> {

                        }
                        Space.TOP -> outRect.top = space
                        Space.RIGHT -> outRect.right = space
                        Space.BOTTOM -> outRect.bottom = space
                        else -> {
                        }
                    }
                } else if (position == itemCount - 1) {
                    when (it) {
                        Space.LEFT -> outRect.left = space
                        Space.TOP -> outRect.top = space
                        Space.RIGHT -> {

                        }
                        Space.BOTTOM -> outRect.bottom = space
                        else -> {
                        }
                    }
                } else {
                    when (it) {
                        Space.LEFT -> outRect.left = space
                        Space.TOP -> outRect.top = space
                        Space.RIGHT -> outRect.right = space
                        Space.BOTTOM -> outRect.bottom = space
                        else -> {
                        }
                    }
                }
            }

        }
    }

    private fun setAllSpace(outRect: Rect) {
        outRect.left = space
        outRect.top = space
        outRect.right = space
        outRect.bottom = space
    }

}
