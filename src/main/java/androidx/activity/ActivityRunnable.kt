package androidx.activity

/** The name Dispatcher uses for [b_2]; the kinds of both names are one switch there. */
typealias ActivityRunnable = b_2
