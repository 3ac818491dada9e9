package app.schedulers

/** The callers' name for RxJava 2's schedulers, the generation the app's services return. */
typealias Schedulers = io.reactivex.schedulers.Schedulers
