/*
 * Sealed base class holding a factory lambda that produces default values of T.
 */
package defaults

sealed class DefaultFactoryHolder<T>(val defaultFactory: () -> T)
