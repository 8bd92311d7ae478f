package f1

/** The style a composable of y0.a_2 applies. */
interface y_2
