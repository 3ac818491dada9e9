/*
 * Supplies the phone screen with the stored phone number and login state from the data manager,
 * and releases its one disposable, if active, when destroyed.
 */
package app.signup

import android.content.Context
import app.booking2.DataManager
import app.ui.sheet.BasePresenter
import app.util.disposeIfActive
import io.reactivex.disposables.Disposable

class PhonePresenter constructor(
  private val dataManager: DataManager,
  private val context: Context
) : BasePresenter<Any>() {

  private var disposable: Disposable? = null

  override fun onDestroy() {
    disposeIfActive(disposable)
    super.onDestroy()
  }

  fun getStoredPhoneNumber(): String {
    return dataManager.phoneNumber
  }

  fun isPasswordResetAllowed(): Boolean {
    return dataManager.isLoggedIn()
  }
}
