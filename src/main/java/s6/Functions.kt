package s6

typealias k_2 = (Any?) -> Any
typealias n_2 = (Any?, Any?) -> Any
