/*
 * Concrete holder that passes its factory unchanged to DefaultFactoryHolder.
 */
package defaults

class DefaultValueHolder<T>(
	defaultFactory: () -> T
) : DefaultFactoryHolder<T>(defaultFactory)
