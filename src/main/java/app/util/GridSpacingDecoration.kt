/*
 * Sets item offsets for an evenly spaced RecyclerView grid, skipping the first headerNum adapter
 * positions, which get zero offsets. Each item's column is its position mod spanCount. includeEdge
 * decides whether the outer edges and the first row's top also get spacing, or only the inner gaps
 * do.
 */
package app.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(private val spanCount: Int,
                            private val spacing: Int,
                            private val includeEdge: Boolean,
                            private val headerNum: Int)
    : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State) {

        val adapterPosition = parent.getChildAdapterPosition(view) - headerNum
        if (adapterPosition >= 0) {

            val column = adapterPosition % spanCount

            if (includeEdge) {
                // The right offset of one column and the left offset of the next add up to
                // spacing. For example, spanCount 3 and spacing 30 give left/right offsets of
                // 30/10, 20/20 and 10/30.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                if (adapterPosition < spanCount) {
                    outRect.top = spacing
                }
                outRect.bottom = spacing
            } else {
                outRect.left = column * spacing / spanCount
                // The same example without edges gives 0/20, 10/10 and 20/0, and only rows after
                // the first get top spacing.
                outRect.right = spacing - (column + 1) * spacing / spanCount
                if (adapterPosition >= spanCount) {
                    outRect.top = spacing
                }
            }
        } else {
            outRect.left = 0
            outRect.right = 0
            outRect.top = 0
            outRect.bottom = 0
        }
    }

}
