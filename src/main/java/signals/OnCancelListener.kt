package signals

typealias OnCancelListener = androidx.core.os.CancellationSignal.OnCancelListener
