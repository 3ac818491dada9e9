package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Class which stores information about how to create an instance of a specific [ViewModel] or a
 * generic type [T] which is a subclass of [ViewModel].
 *
 * @constructor Creates a [ViewModelInitializer] for a class [clazz] where the [initializer]
 * is used to construct the [ViewModel].
 * @property clazz a [Class] instance which ViewModel this instance is able to create.
 * @property initializer lambda which accepts a [CreationExtras] instance and returns an instance
 * of [T]
 * @see [InitializerViewModelFactory] for how to add this information into the process of creating
 * the ViewModel instance.
 */
class ViewModelInitializer<T : ViewModel>(
    internal val clazz: Class<T>,
    internal val initializer: (extras: CreationExtras) -> T
)
