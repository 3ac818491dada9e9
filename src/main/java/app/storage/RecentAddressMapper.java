/*
 * Converts addresses to and from rows of the recent addresses table. Writing stores the address as
 * a JSON string map, with its coordinates text as id, its display text and a usage count. Reading
 * rebuilds an address from that JSON alone.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;

import app.taxi.model.Address2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

abstract class RecentAddressMapper {
    // The address is stored as a JSON map tagged with the "recent" type.
    static ContentValues toContentValues(booking.model.Address2 address, int usageCount) {
        Map<String, String> map = address.toHashMap("");
        map.put("type", "recent");
        ContentValues values = new ContentValues();
        // The coordinates text is the primary key, so two addresses at the same coordinates map to
        // one row.
        values.put("id", address.getCoordinatesText());
        values.put("jsonObject", new Gson().toJson(map));
        values.put("formattedAddress", address.toString());
        values.put("usageCount", usageCount);
        return values;
    }

    static Address2 fromCursor(Cursor cursor) {
        try {
            // Only jsonObject is read; formattedAddress and usageCount are ignored.
            // getColumnIndexOrThrow turns a missing column into an exception that is caught below.
            Map<String, String> map = new Gson().fromJson(
                    cursor.getString(cursor.getColumnIndexOrThrow("jsonObject")),
                    new TypeToken<HashMap<String, String>>() {
                    }.getType());
            Address2 address = Address2.Companion.fromMap(map);
            address.setAddressType("recent");
            return address;
        } catch (Exception e) {
            // Any read or parse failure is logged and yields null, so callers must handle a null
            // address.
            e.printStackTrace();
            return null;
        }
    }
}
