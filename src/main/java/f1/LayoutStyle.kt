package f1

/** The style a composable of y0.LayoutComposables applies. */
interface LayoutStyle
