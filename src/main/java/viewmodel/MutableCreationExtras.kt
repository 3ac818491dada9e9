package viewmodel

/**
 * Class used as a default implementation of the [CreationExtras] which can be used by the user
 *
 * @param initialExtras Default [CreationExtras] to initialize this class
 */
class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) : CreationExtras() {
    init {
        // Copies the entries once; later changes to initialExtras do not show here.
        store.putAll(initialExtras.store)
    }

    override operator fun <T> get(key: Key<T>): T? {
        return store[key] as T?
    }

    /**
     * set the element for provided [Key]
     */
    operator fun <T> set(key: Key<T>, t: T?) {
        store[key] = t
    }
}
