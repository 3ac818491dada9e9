/*
 * Presenter for the biometric dialog; it holds a DataManager and a Context and declares no
 * members.
 */
package app.biometric

import android.content.Context
import app.booking2.DataManager
import app.ui.sheet.BasePresenter

class BiometricPresenter(
    private val dataManager: DataManager,
    private val context: Context
) : BasePresenter<Any>()
