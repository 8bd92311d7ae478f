package app.dispatch

/** The window-insets listener of a bottom sheet: its behaviour and whether gesture insets count. */
class BottomSheetInsetsListener(@JvmField val behavior: Any?, @JvmField val handleGestureInsets: Boolean)
