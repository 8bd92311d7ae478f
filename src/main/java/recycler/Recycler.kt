package recycler

import android.view.View
import androidx.core.util.Pools
import androidx.recyclerview.widget.RecyclerView

/** What the layout knows of one holder: flag bits (4 pre-layout info, 8 post-layout info) and the infos. */
class LayoutRecord {
    @JvmField var flags = 0
    @JvmField var preInfo: RecyclerView.ItemAnimator.ItemHolderInfo? = null
    @JvmField var postInfo: RecyclerView.ItemAnimator.ItemHolderInfo? = null

    companion object {
        @JvmField
        val pool = Pools.SimplePool<LayoutRecord>(20)

        @JvmStatic
        fun obtain(): LayoutRecord = pool.acquire() ?: LayoutRecord()
    }
}

/** Edges of the parent and of its children along one axis. */
interface BoundsCallback {
    fun getParentStart(): Int
    fun getParentEnd(): Int
    fun getChildAt(index: Int): View?
    fun getChildStart(view: View?): Int
    fun getChildEnd(view: View?): Int
}

/**
 * Compares a child's edges with the parent's. [flags] holds four 3-bit groups (bit 1 greater,
 * bit 2 equal, bit 4 less) for child start vs parent start (bits 0-2), child start vs parent end
 * (4-6), child end vs parent start (8-10) and child end vs parent end (12-14); a group that is set
 * must contain the outcome of its comparison.
 */
class BoundsCheck {
    @JvmField var flags = 0
    @JvmField var parentStart = 0
    @JvmField var parentEnd = 0
    @JvmField var childStart = 0
    @JvmField var childEnd = 0

    fun matches(): Boolean {
        val sides = intArrayOf(childStart, parentStart, childStart, parentEnd, childEnd, parentStart, childEnd, parentEnd)
        for (group in 0 until 4) {
            val shift = group * 4
            val a = sides[group * 2]
            val b = sides[group * 2 + 1]
            val outcome = if (a > b) 1 else if (a == b) 2 else 4
            if ((flags and (7 shl shift)) != 0 && (flags and (outcome shl shift)) == 0) {
                return false
            }
        }
        return true
    }
}

/** An item that spans the full width; [position] is its adapter position. */
class SpanItem {
    @JvmField var position = 0
}
