/*
 * Shares one lookup that gives every grid item one span.
 */
package lookup

import androidx.recyclerview.widget.GridLayoutManager

object IndexLookup {
    /** One span per item. */
    @JvmField
    val DEFAULT: GridLayoutManager.SpanSizeLookup = GridLayoutManager.DefaultSpanSizeLookup()
}
