/*
 * Opens the search-record SQLite database at schema version 1, taking its name from
 * ByteTransforms.transform and passing no cursor factory.
 */
package life.tti.readerui.search_book

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import life.readerui.ByteTransforms

class RecordSQLiteOpenHelper(context: Context) : SQLiteOpenHelper(
    context,
    ByteTransforms.transform(byteArrayOf(), ByteArray(0)),
    null,
    1,
) {
    override fun onCreate(db: SQLiteDatabase) {
        // Runs once, when the database file is first created, to set up the record storage.
        db.execSQL(ByteTransforms.transform(byteArrayOf(), ByteArray(0)))
    }

    // Only one schema version exists, so there is nothing to migrate.
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        private val tag = ByteTransforms.transform(byteArrayOf(), ByteArray(0))
    }
}
