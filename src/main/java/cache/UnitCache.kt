package cache

typealias UnitCache = android.util.LruCache<Any, Any>
