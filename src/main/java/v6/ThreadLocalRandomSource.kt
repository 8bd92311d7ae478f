/*
 * Supplies the calling thread's ThreadLocalRandom as the platform random source.
 */
package v6

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : u6.AbstractPlatformRandom() {

    override fun impl(): Random = ThreadLocalRandom.current()
}
