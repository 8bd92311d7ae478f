package z0

typealias o0_2 = androidx.compose.ui.layout.MeasureScope
