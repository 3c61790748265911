/*
 * Opens the SQLite database named "bravaria" at schema version 4 and creates or migrates its
 * accounts table. onCreate builds the table in its current shape, with the state column. onUpgrade
 * runs its version checks in order and none of them are exclusive, so an older database passes
 * through every later step in turn.
 */
package app.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class AccountDatabaseHelper extends SQLiteOpenHelper {

    public static final DatabaseLock LOCK = new DatabaseLock();

    public static AccountDatabaseHelper instance;

    public AccountDatabaseHelper(Context context) {
        // Version 4 makes onUpgrade run for any existing database below 4, and each version needs
        // a step there.
        super(context, "bravaria", null, 4);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Log.d("TLM", "db.onCreate()");
        db.execSQL("CREATE TABLE IF NOT EXISTS `accounts` (\n        id INTEGER PRIMARY KEY,\n        rid TEXT NOT NULL,\n        ord INTEGER NOT NULL,\n        name TEXT NOT NULL,\n        orig_name TEXT NOT NULL,\n        secret TEXT NOT NULL,\n        domain TEXT NOT NULL,\n        created INTEGER NOT NULL,\n        state TEXT NOT NULL)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            Log.d("TLM", "upgrading from v1 format...");
            // IF NOT EXISTS keeps this from failing when an accounts table already exists; kv is
            // dropped only after that.
            onCreate(db);
            db.execSQL("drop table kv");
            // onCreate made the v3 table, state column included, so the v2 step is skipped.
            oldVersion = 3;
        }
        if (oldVersion < 3) {
            Log.d("TLM", "upgrading from v2 format...");
            db.execSQL("alter table accounts add column state TEXT NOT NULL DEFAULT ''");
        }
        // The checks are not else-if, so a v2 database runs the v3 step and then this one. A v1
        // database also reaches this step, because oldVersion was set to 3, not 4.
        if (oldVersion < 4) {
            Log.d("TLM", "upgrading from v3 format...");
            db.execSQL("drop table notifications");
        }
    }

    public static final class DatabaseLock {
    }
}
