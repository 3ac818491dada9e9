package mapper

import coil.request.Options

/**
 * A mapper to map between types.
 */
interface Mapper<T : Any, V : Any> {
    /**
     * Map [data] of type [T] to type [V].
     */
    fun map(data: T, options: Options): V?
}
