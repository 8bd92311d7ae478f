package l0

/** The element a composable of y0.LayoutComposables lays out. */
interface LayoutElement
