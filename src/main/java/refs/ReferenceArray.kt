package refs

import java.lang.ref.Reference

/** A table of references, filled by the owner. */
class ReferenceArray(@JvmField var references: Array<Reference<*>?>)
