package app.booking2

/** Marks the repository as one of the objects that live from the app's start to its end. */
interface BootScope

/** The repository under the names its callers use. */
typealias DataRepository = DataManager
typealias DorvevoRepository = DataManager
