package alertcontroller

typealias DialogParams = alert.DialogParams
