package dk.dorvevo.app.ui.signup

/**
 * The sign-up host as its presenter sees it. [ClearScreen] is what the host calls on the screen
 * it returns to, so that screen starts over empty.
 */
interface SignUpMvpView : SignUpInfoListener {

    interface ClearScreen {
        fun onDismissed()
    }
}
