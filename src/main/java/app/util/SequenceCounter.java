/*
 * Single process-wide atomic counter, starting at zero, shared through static access.
 */
package app.util;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SequenceCounter {
    public static final AtomicInteger counter = new AtomicInteger(0);
}
