/*
 * Reads and writes SQLite tables through AppDatabaseHelper: recent addresses ranked by use, orders
 * stored as JSON, partner memberships looked up by phone number, tariffs, and news items. Every
 * insert uses CONFLICT_REPLACE, so a row that collides with an existing key replaces it. Orders
 * round-trip through Gson as string-keyed maps, and every query closes its cursor through use.
 */
package app.storage

import android.content.ContentValues
import app.taxi.model.Address2
import booking.model.PartnerDbInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The app's local database, over AppDatabaseHelper's tables: recent addresses and the orders
 * kept for the background sync.
 */
class StorageRepository(private val helper: AppDatabaseHelper) {

    /**
     * A generic map type is erased at run time, so this token is what tells Gson to rebuild stored
     * orders as Map<String, Any?>.
     */
    private val orderType = object : TypeToken<Map<String, Any?>>() {}.type

    /** Counts one more use of the address, adding it to the history on its first use. */
    fun saveRecentAddress(address: booking.model.Address2) {
        val db = helper.writableDatabase
        // The coordinates text is the row id, so two addresses with the same coordinates share one
        // history entry and one count.
        val id = address.getCoordinatesText()
        // The count is 0 when the address is new, so its first save stores 1. A stored count of 3
        // becomes 4.
        val usageCount = db.rawQuery("SELECT usageCount FROM moove_recent_addresses WHERE id = ?", arrayOf(id)).use {
            if (it.moveToFirst()) it.getInt(0) else 0
        }
        // The whole row is replaced, so the stored address fields are refreshed from this call
        // along with the new count.
        db.insertWithOnConflict("moove_recent_addresses", null,
            RecentAddressMapper.toContentValues(address, usageCount + 1), android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun saveOrder(orderId: String, order: Map<String, Any?>) {
        val values = ContentValues()
        values.put("order_id", orderId)
        // The whole order is stored as one JSON text column, so its fields cannot be queried in
        // SQL, only read back by getOrder and getOrders.
        values.put("order_data", Gson().toJson(order))
        helper.writableDatabase.insertWithOnConflict("dorvevo_missing_orders", null, values,
            android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The stored order as Gson reads it back (numbers as Double); empty when there is none. */
    fun getOrder(orderId: String): Map<String, Any?> =
        helper.readableDatabase.rawQuery("SELECT order_data FROM dorvevo_missing_orders WHERE order_id = ?", arrayOf(orderId)).use {
            if (it.moveToFirst()) Gson().fromJson(it.getString(0), orderType) else emptyMap()
        }

    fun getOrders(): List<Map<String, Any?>> =
        helper.readableDatabase.rawQuery("SELECT order_data FROM dorvevo_missing_orders", null).use {
            val orders = ArrayList<Map<String, Any?>>()
            // moveToNext from the cursor's start visits every row. An empty table yields an empty
            // list.
            while (it.moveToNext()) orders.add(Gson().fromJson(it.getString(0), orderType))
            orders
        }

    fun deleteOrders(orderIds: Array<String>) {
        // Runs one delete per id. An id with no row removes nothing, and an empty array deletes
        // nothing.
        orderIds.forEach { helper.writableDatabase.delete("dorvevo_missing_orders", "order_id = ?", arrayOf(it)) }
    }

    fun getPartner(phoneNumber: String): PartnerDbInfo? =
        helper.readableDatabase.rawQuery("SELECT partner_name, member_id, attributes, zip_code, activation_date FROM dorvevo_partners WHERE phone_number = ?", arrayOf(phoneNumber)).use {
            // A null zip_code becomes an empty string. The other columns are passed on as read,
            // and if several rows share the phone number, only the first is used.
            if (it.moveToFirst()) PartnerDbInfo(it.getString(0), it.getString(1), it.getString(2), it.getString(3) ?: "", it.getString(4)) else null
        }

    /** The address history, most used first. */
    fun getRecentAddresses(): List<Address2> =
        helper.readableDatabase.rawQuery("SELECT jsonObject FROM moove_recent_addresses ORDER BY usageCount DESC", null).use {
            val addresses = ArrayList<Address2>()
            // Rows the mapper turns into null are skipped, so the list can be shorter than the
            // table.
            while (it.moveToNext()) RecentAddressMapper.fromCursor(it)?.let { address -> addresses.add(address) }
            addresses
        }

    /** One partner membership per profile: a new one replaces the old. */
    fun savePartner(phoneNumber: String, partner: PartnerDbInfo) {
        // The phone number is the key that getPartner and deletePartner look the membership up by.
        val values = ContentValues()
        values.put("phone_number", phoneNumber)
        values.put("partner_name", partner.partnerName)
        values.put("member_id", partner.memberId)
        values.put("attributes", partner.attributes)
        values.put("zip_code", partner.zipcode)
        values.put("activation_date", partner.activationDate)
        helper.writableDatabase.insertWithOnConflict("dorvevo_partners", null, values,
            android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun deletePartner(phoneNumber: String) {
        helper.writableDatabase.delete("dorvevo_partners", "phone_number = ?", arrayOf(phoneNumber))
    }

    /** A tariff row for the postcode, day (1 = Monday) and hour; null when none matches. */
    fun getTariff(postalCode: Int, day: Int, hour: Int, carType: Int): app.model.Tariff? =
        helper.readableDatabase.rawQuery("SELECT start_fee, distance_fee, time_fee, applicable_days FROM dorvevo_tariffs WHERE from_postal_code <= ? AND to_postal_code >= ? AND from_time <= ? AND to_time > ? AND car_type = ?",
            arrayOf(postalCode.toString(), postalCode.toString(), hour.toString(), hour.toString(), carType.toString())).use {
            // Several rows can match the postcode, hour and car type. They are scanned in query
            // order until one lists the day. The hour range includes from_time and excludes
            // to_time, so hour 6 matches 6 to 22 but not 0 to 6.
            while (it.moveToNext()) {
                // applicable_days is a comma list. For day 3 with "1, 2, 3", splitting and
                // trimming gives 1, 2 and 3, so it matches. The return leaves getTariff at once
                // with that row's fees, and use still closes the cursor.
                if (day.toString() in it.getString(3).split(",").map { d -> d.trim() }) return app.model.Tariff(it.getFloat(0), it.getFloat(1), it.getFloat(2))
            }
            null
        }

    fun isNewsShown(newsId: Int): Boolean =
        helper.readableDatabase.rawQuery("SELECT news_is_already_shown FROM dorvevo_news_feeds WHERE news_id = ?", arrayOf(newsId.toString())).use {
            // Returns false both when no row exists and when the stored flag is 0.
            it.moveToFirst() && it.getInt(0) != 0
        }

    fun saveNews(item: app.model.NewsFeedItem) {
        val values = ContentValues()
        values.put("news_id", item.id)
        values.put("news_title", item.title)
        values.put("news_sub_title", item.subTitle)
        values.put("news_thumbnail_title", item.thumbnailTitle)
        values.put("news_description", item.description)
        values.put("news_thumbnail_image", item.thumbnailImage)
        values.put("news_main_image", item.mainImage)
        values.put("news_show_on_app_launch", item.showOnAppLaunch)
        values.put("news_hashing_key", item.hashingKey)
        values.put("news_start_date", item.startDate)
        values.put("news_end_date", item.endDate)
        // The flag is stored as 1 or 0, which is the value isNewsShown compares against zero.
        values.put("news_is_already_shown", if (item.isAlreadyShown) 1 else 0)
        helper.writableDatabase.insertWithOnConflict("dorvevo_news_feeds", null, values,
            android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
    }
}
