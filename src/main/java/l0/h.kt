package l0

/** The element a composable of y0.a_2 lays out. */
interface h
