/*
 * After a successful sync, asks the repository to refresh the profile for the current user's phone
 * number, then restarts the app.
 */
package app.booking2

import app.model.ApiResponse
import app.taxi.model.getUserProfile
import app.util.AppRestarter

internal class SyncSuccessCallback(private val repository: DorvevoRepository) :
    (ApiResponse) -> Unit {
    private fun onSyncSuccess(f: ApiResponse) {
        repository.refreshProfile(repository.context.getUserProfile().phoneNo)
        AppRestarter.restart(repository.context, true)
    }

    override fun invoke(p1: ApiResponse) =
        onSyncSuccess(p1)
}
