package t0

/** A handle that an observer can be disposed through. */
interface ObserverHandle
