package viewmodel

abstract class CreationExtras internal constructor() {

    /**
     * Key for the [CreationExtras]. Keys are used as a unique identifier to store the element in
     * [CreationExtras]
     */
    interface Key<T>

    /**
     * Shared by all subclasses so one instance can copy another's entries; values may be null.
     */
    internal val store: MutableMap<Key<*>, Any?> = mutableMapOf()

    /**
     * Returns an element associated with the given [key] or `null`,
     * if no element corresponds to the given key
     */
    abstract operator fun <T> get(key: Key<T>): T?

    /**
     * Default [CreationExtras] which is always empty
     */
    object Empty : CreationExtras() {
        override fun <T> get(key: Key<T>): T? = null
    }
}
