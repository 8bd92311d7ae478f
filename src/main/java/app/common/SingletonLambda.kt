/*
 * Stateless function object that always returns EmptyValue.VALUE.
 */
package app.common

object SingletonLambda : () -> Any {

    override fun invoke(): Any {
        return EmptyValue.VALUE
    }
}
