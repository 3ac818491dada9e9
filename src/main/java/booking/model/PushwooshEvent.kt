/*
 * Each constant carries the event name posted to Pushwoosh's InAppManager, either plainly or with
 * a "type" tag.
 */
package booking.model

import com.pushwoosh.inapp.InAppManager
import com.pushwoosh.tags.TagsBundle

enum class PushwooshEvent(private val value: String) {
    BOOK_A_TRIP("Book a trip"),
    PROFILE_CREATED("Profile Created"),
    REGISTRATION_IN_APP("Registration in the app");

    /**
     * Same as postEvent; it only delegates.
     */
    fun postEvent2() = postEvent()

    fun postEvent() {
        InAppManager.getInstance().postEvent(value)
    }

    fun postEventWithType(type: String) {
        val tagsBundle: TagsBundle = TagsBundle.Builder().putString("type", type).build()
        InAppManager.getInstance().postEvent(value, tagsBundle)
    }
}
