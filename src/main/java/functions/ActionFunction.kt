package functions

typealias ActionFunction = Function<Boolean>
