/*
 * Converts between DeletedUser objects and rows with phone_number and hwid columns. One direction
 * fills ContentValues, and the other walks a Cursor into a list.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;

import app.model.DeletedUser;

import java.util.ArrayList;
import java.util.List;

abstract class DeletedUserMapper {
    static ContentValues toContentValues(DeletedUser user) {
        ContentValues values = new ContentValues();
        values.put("phone_number", user.getPhoneNumber());
        values.put("hwid", user.getHwid());
        return values;
    }

    static List<DeletedUser> fromCursor(Cursor cursor) {
        List<DeletedUser> users = new ArrayList<>();
        try {
            // An empty cursor, or a failed moveToFirst, yields an empty list rather than null.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    DeletedUser user = new DeletedUser(
                            cursor.getString(cursor.getColumnIndex("phone_number")),
                            cursor.getString(cursor.getColumnIndex("hwid")));
                    users.add(user);
                }
            }
        }
        catch (Exception e) {
            // After an exception mid-read, the rows already read are still returned.
            e.printStackTrace();
        }
        return users;
    }
}
