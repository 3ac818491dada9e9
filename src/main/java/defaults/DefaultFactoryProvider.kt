package defaults

/**
 * Use to configure default factory for `T`.
 */
fun <T> create(defaultFactory: () -> T): DefaultValueHolder<T> = DefaultValueHolder(defaultFactory)
