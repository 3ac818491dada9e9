package base

/**
 * What a screen reaches the generated screen component (app.di.DaggerScreenComponent) through.
 */
interface ScreenComponent
