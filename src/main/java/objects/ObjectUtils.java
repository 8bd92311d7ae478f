/*
 * Compares two objects for equality, treating two nulls as equal.
 */
package objects;

import java.util.Objects;

/** Null-safe object helpers. */
public final class ObjectUtils {
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
