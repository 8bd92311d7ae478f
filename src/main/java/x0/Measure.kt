package x0

import androidx.emoji2.text.s_2
import z0.o0_2

typealias k_2 = androidx.compose.ui.layout.Placeable.PlacementScope

/** Measures a layout's children under packed constraints. */
interface j_2 {
    fun a(scope: o0_2, measurables: List<*>, constraints: Long): s_2
}
