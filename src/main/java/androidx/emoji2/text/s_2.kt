package androidx.emoji2.text

typealias s_2 = androidx.compose.ui.layout.MeasureResult
