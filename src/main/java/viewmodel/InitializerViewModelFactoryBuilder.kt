package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/**
 * Class which handles the set of initializers for the [InitializerViewModelFactory].
 */
class InitializerViewModelFactoryBuilder {
    /**
     * The set of [ViewModelInitializer] instances used to construct the [InitializerViewModelFactory].
     */
    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    /**
     * Add an initializer [initializer] which is described by the class [clazz]. Used to create
     * an instance of the generic type [T] in the method [InitializerViewModelFactory.create].
     *
     * E.g. `addInitializer(MyViewModel::class) { ... }`
     *
     * @param [clazz] The class of the [ViewModel].
     * @param [initializer] Lambda which provides the [CreationExtras] and returns the corresponding
     * ViewModel instance.
     * @see build
     * @see ViewModelInitializer
     * @see InitializerViewModelFactory
     */
    fun <T : ViewModel> addInitializer(
        clazz: KClass<T>,
        initializer: (extras: CreationExtras) -> T
    ) {
        // Duplicates are kept in insertion order; create runs every match and returns the last.
        // build copies this list into a new array, so initializers added afterwards do not reach
        // an already built factory.
        initializers.add(ViewModelInitializer(clazz.java, initializer))
    }

    /**
     * Creates a [InitializerViewModelFactory] with the given initializers.
     *
     * @see CreationExtras
     * @see ViewModelProvider.Factory
     */
    fun build(): ViewModelProvider.Factory =
        InitializerViewModelFactory(*initializers.toTypedArray())
}
