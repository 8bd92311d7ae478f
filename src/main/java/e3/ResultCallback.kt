package e3

/** Receives a result code and the data that comes with it. */
interface ResultCallback {
    fun e(code: Int, data: Any?)
}
