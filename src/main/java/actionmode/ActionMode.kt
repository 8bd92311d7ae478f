package actionmode

typealias ActionMode = androidx.appcompat.view.ActionMode
typealias ActionModeCallback = androidx.appcompat.view.ActionMode.Callback
