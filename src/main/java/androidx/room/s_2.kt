package androidx.room

typealias s_2 = androidx.compose.ui.graphics.Paint
