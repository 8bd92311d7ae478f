package r1

import androidx.compose.ui.unit.Constraints

/** Reads packed layout constraints. */
object a_2 {
    @JvmStatic
    fun c(constraints: Long): Int = Constraints(constraints).minWidth

    @JvmStatic
    fun b(constraints: Long): Int = Constraints(constraints).minHeight
}
