package alertbuilder

typealias DialogBuilder = dialog.DialogBuilder
