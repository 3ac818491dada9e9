/*
 * Maps each fixed type key ("home", "work", "alt1" to "alt5") to a preset DefaultAddress and to a
 * position index. createAddress resolves its title and prompt strings through the given Context on
 * every call, so the text follows the Context's current resources, and any other key gives null.
 * Both index maps are getters that build a new HashMap on each read, so a caller can change its
 * copy without affecting anyone else. basicTypeIndexes is the first two entries of
 * addressTypeIndexes with the same numbers, so a key's index agrees between the two.
 */
package app.address

import android.content.Context
import app.res.IconRes
import app.res.R
import java.util.HashMap

object AddressTypes {

    /**
     * Matching is exact and case-sensitive, so "Home" yields null. Only "home" and "work" pass
     * true as the fifth argument, which DefaultAddress stores as useSubTitleForToolbar. The five
     * alt keys share iconAlt and the label_add_address prompt and differ only in their title.
     */
    fun createAddress(context: Context, type: String): DefaultAddress? {
        when (type) {
            "home" -> {
                return DefaultAddress(
                    "home",
                    IconRes.iconHome,
                    context.getString(R.string.label_home),
                    context.getString(R.string.label_add_home_address),
                    true
                )
            }
            "work" -> {
                return DefaultAddress(
                    "work",
                    IconRes.iconWork,
                    context.getString(R.string.label_work),
                    context.getString(R.string.label_add_office_address),
                    true
                )
            }
            "alt1" -> {
                return DefaultAddress(
                    "alt1",
                    IconRes.iconAlt,
                    context.getString(R.string.label_alt1),
                    context.getString(R.string.label_add_address),
                    false,
                )
            }
            "alt2" -> {
                return DefaultAddress(
                    "alt2",
                    IconRes.iconAlt,
                    context.getString(R.string.label_alt2),
                    context.getString(R.string.label_add_address),
                    false
                )
            }
            "alt3" -> {
                return DefaultAddress(
                    "alt3",
                    IconRes.iconAlt,
                    context.getString(R.string.label_alt3),
                    context.getString(R.string.label_add_address),
                    false
                )
            }
            "alt4" -> {
                return DefaultAddress(
                    "alt4",
                    IconRes.iconAlt,
                    context.getString(R.string.label_alt4),
                    context.getString(R.string.label_add_address),
                    false
                )
            }
            "alt5" -> {
                return DefaultAddress(
                    "alt5",
                    IconRes.iconAlt,
                    context.getString(R.string.label_alt5),
                    context.getString(R.string.label_add_address),
                    false
                )
            }
        }
        // Reached for any key not listed above, including "heading". AddressViewHolder clears the
        // row image in this case, and FavoriteAddressesFragment skips opening the search.
        return null
    }

    /**
     * Numbers the seven keys 0 to 6 in the same order as the branches of createAddress, so for
     * example "alt3" maps to 4.
     */
    val addressTypeIndexes: HashMap<String, Int> get() {
        val indexes = hashMapOf<String, Int>()
        val home = "home"
        indexes[home] = 0
        val work = "work"
        indexes[work] = 1
        val alt1 = "alt1"
        indexes[alt1] = 2
        val alt2 = "alt2"
        indexes[alt2] = 3
        val alt3 = "alt3"
        indexes[alt3] = 4
        val alt4 = "alt4"
        indexes[alt4] = 5
        val alt5 = "alt5"
        indexes[alt5] = 6
        return indexes
    }

    val basicTypeIndexes: HashMap<String, Int> get() {
        val indexes = hashMapOf<String, Int>()
        val home = "home"
        indexes[home] = 0
        val work = "work"
        indexes[work] = 1
        return indexes
    }
}
