/*
 * Listens to the root of the Firebase Realtime Database and keeps its "Prod" subtree as a map. On
 * each change it refreshes AppRules, NoBookingRules and GeneralConfig from that map. The listener
 * is registered in init, so it starts when this object is first accessed. Until data arrives,
 * every accessor returns an empty list or map.
 */
package dk.dorvevo.app.data.realtime_db

import app.log.Logger
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object RealtimeDbConfig {

    private var firebaseDbMap: HashMap<String, Any>? = null

    private fun hasFirebaseDbMap(): Boolean {
        return (firebaseDbMap != null)
    }

    fun appRulesList(): List<AppRules.Rule> {
        return if (!hasFirebaseDbMap()) {
            emptyList()
        } else {
            val list = ArrayList<AppRules.Rule>()
            // Each entry is converted to JSON and parsed back as a Rule. Every Rule parameter has
            // a default, so Kotlin gives Rule a no-argument constructor, and fields missing from
            // the entry keep their defaults.
            val appListInDB = (firebaseDbMap?.get("AppRules") as List<HashMap<String, Any>>)

            appListInDB.forEach { rule ->
                val options = Gson().toJson(rule)
                list.add(Gson().fromJson(options, AppRuleTypeToken().type))
            }

            list
        }
    }

    fun generalConfigMap(): Map<String, Any> {
        return if (!hasFirebaseDbMap()) {
            emptyMap()
        } else {
            (firebaseDbMap?.get("GeneralConfig") as Map<String, Any>)
        }
    }

    fun noBookingRulesList(): List<NoBookingRules.Rule> {
        return if (!hasFirebaseDbMap()) {
            emptyList()
        } else {
            val list = ArrayList<NoBookingRules.Rule>()
            val noBookingRulesList = (firebaseDbMap?.get("NoBookingRules") as List<HashMap<String, Any>>)

            noBookingRulesList.forEach { rule ->
                val ruleInDB = Gson().toJson(rule)
                list.add(Gson().fromJson(ruleInDB, NoBookingRuleTypeToken().type))
            }

            list
        }
    }

    /**
     * These anonymous subclasses keep their generic types, so getValue can convert the snapshot
     * into a HashMap or a List.
     */
    private val typeMap = object : GenericTypeIndicator<HashMap<String, Any>>() {}
    private val typeList = object : GenericTypeIndicator<List<NoBookingRules.Rule>>() {}

    init {
        FirebaseDatabase.getInstance().reference.addValueEventListener(
            object : ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    Logger.e("NoBookingRules: $databaseError")
                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    Logger.e("Firebase DB: " + dataSnapshot.value)

                    // A map root is narrowed to "Prod" and feeds all three holders. A list root is
                    // read in full as no-booking rules, and the other holders are left unchanged.
                    if (dataSnapshot.value is HashMap<*, *>) {
                        val result = dataSnapshot.getValue(typeMap)

                        firebaseDbMap = result?.get("Prod") as HashMap<String, Any>

                        AppRules.setAppRulesConfig(appRulesList())
                        NoBookingRules.setNoBookingRulesConfig(noBookingRulesList())
                        GeneralConfig.setGeneralConfigs(generalConfigMap())
                    } else if (dataSnapshot.value is List<*>) {
                        val result = dataSnapshot.getValue(typeList)

                        NoBookingRules.setNoBookingRulesConfig(result ?: emptyList())
                    }
                }
            },
        )
    }

    /**
     * These TypeToken subclasses give Gson the concrete target type for each rule class.
     */
    private class NoBookingRuleTypeToken : TypeToken<NoBookingRules.Rule>()
    private class AppRuleTypeToken : TypeToken<AppRules.Rule>()
}
