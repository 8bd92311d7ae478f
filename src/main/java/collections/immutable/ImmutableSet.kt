/*
 * Read-only set type that adds no members beyond Set.
 */
package collections.immutable

interface ImmutableSet<out E> : Set<E>, Collection<E>
