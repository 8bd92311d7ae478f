package e3

/** Receives a result code and the data that comes with it. */
interface ResultCallback {
    fun onResultReceived(code: Int, data: Any?)
}
