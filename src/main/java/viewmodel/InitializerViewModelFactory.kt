package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.ViewModelProvider

/**
 * A [ViewModelProvider.Factory] which delegates the responsibility to create a [ViewModel]
 * instance to the set of initializer blocks added via the associated
 * [InitializerViewModelFactoryBuilder] instance.
 *
 * A [initializers] are specified when the [InitializerViewModelFactory] was
 * instantiated.
 */
class InitializerViewModelFactory internal constructor(
    private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    /**
     * Creates a [ViewModel] for the given [Class] [modelClass] and uses the set of
     * [initializers] to provide an instance of the ViewModel.
     *
     * @throws IllegalArgumentException if the list of initializers (added in
     * [InitializerViewModelFactoryBuilder.addInitializer]) doesn't contain an
     * entry for the given [modelClass].
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // Every matching initializer is run; the last one registered for the class wins.
        var viewModel: T? = null
        initializers.forEach {
            // Exact class match: an initializer for a superclass or subclass of modelClass is
            // never used.
            if (it.clazz == modelClass) {
                viewModel = it.initializer(extras) as? T
            }
        }
        // Reached with null when nothing matched, including an empty initializer list, so an
        // unknown class always throws.
        return viewModel ?: throw IllegalArgumentException(
            "No initializer set for given class ${modelClass.name}"
        )
    }
}
