/*
 * Zips a user profile and a system config into one Pair, with the profile first and the config
 * second.
 */
package app.booking2

import app.taxi.model.SystemConfig
import app.taxi.model.UserProfile

internal object ResponsePairCombiner : (UserProfile, SystemConfig) -> Pair<UserProfile, SystemConfig> {
    override fun invoke(profile: UserProfile, config: SystemConfig) =
        Pair(profile, config)
}
