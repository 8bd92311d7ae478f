/*
 * Read-only collection type that also extends ImmutableSet and adds no members.
 */
package collections.immutable

interface ImmutableCollection<out E> : ImmutableSet<E>, Collection<E>
