/*
 * Opens and maintains the app's SQLite database at schema version 11. A fresh install creates all
 * eight tables in one transaction, and an upgrade from version 10 or earlier adds the partners'
 * activation_date column.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabaseHelper extends SQLiteOpenHelper {
    public AppDatabaseHelper(Context context) {
        // Android compares the stored version with 11 and calls onUpgrade when it is lower; null
        // selects the default cursor factory.
        super(context, "moove.db", null, 11);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The transaction makes table creation all-or-nothing: if any statement throws,
        // endTransaction runs without setTransactionSuccessful, and the tables created so far are
        // rolled back.
        db.beginTransaction();
        try {
            // IF NOT EXISTS lets these statements run against a database that already holds some
            // of the tables without failing.
            db.execSQL("CREATE TABLE IF NOT EXISTS moove_recent_addresses (id TEXT PRIMARY KEY, formattedAddress TEXT, usageCount INTEGER DEFAULT 1, jsonObject TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS moove_peak_factors (postal_codes TEXT NOT NULL, week_days TEXT NOT NULL, peak_factor INTEGER NOT NULL ); ");
            db.execSQL("CREATE TABLE IF NOT EXISTS moove_peak_factor_dates (peak_factor_id INTEGER NOT NULL, start_time TEXT NOT NULL, end_time TEXT NOT NULL ); ");
            // Tariffs declare no primary key, so identical rows can be stored more than once.
            db.execSQL("CREATE TABLE IF NOT EXISTS dorvevo_tariffs (name TEXT NOT NULL, from_time INTEGER NOT NULL, to_time INTEGER NOT NULL,applicable_days TEXT NOT NULL,from_postal_code INTEGER NOT NULL,to_postal_code INTEGER NOT NULL,time_fee REAL,distance_fee REAL,start_fee REAL,car_type INTEGER NOT NULL ); ");
            db.execSQL("CREATE TABLE IF NOT EXISTS dorvevo_missing_orders (order_id TEXT PRIMARY KEY, order_data TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS dorvevo_news_feeds (news_id INTEGER PRIMARY KEY, news_title TEXT NOT NULL, news_sub_title TEXT, news_thumbnail_title TEXT NOT NULL, news_description TEXT NOT NULL, news_thumbnail_image TEXT,news_main_image TEXT,news_show_on_app_launch INTEGER NOT NULL,news_hashing_key TEXT,news_start_date TEXT NOT NULL, news_end_date TEXT,news_is_already_shown INTEGER NOT NULL);");
            // phone_number is the primary key, so the table holds at most one partner per phone
            // number.
            db.execSQL("CREATE TABLE IF NOT EXISTS dorvevo_partners (phone_number TEXT PRIMARY KEY, partner_name TEXT NOT NULL,member_id TEXT NOT NULL,attributes TEXT NOT NULL,zip_code TEXT,activation_date TEXT NOT NULL); ");
            db.execSQL("CREATE TABLE IF NOT EXISTS dorvevo_sync_deleted_user (phone_number TEXT PRIMARY KEY, hwid TEXT);");
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Schemas up to version 10 lack the partners' activation_date column.
        if (oldVersion <= 10) {
            // SQLite will not add a NOT NULL column without a default, so existing partner rows
            // receive the default given here. An upgrade from version 9, for example, also passes
            // this check and adds the column once.
            db.execSQL("ALTER TABLE dorvevo_partners ADD COLUMN activation_date TEXT NOT NULL DEFAULT \"\" ");
        }
    }
}
