/*
 * Keeps recently watched stream ids per user id in one SQLite table. delete removes only the rows
 * that match both ids and returns how many it removed. For example, when users 1 and 2 both
 * watched stream 5, deleting for user 2 removes one row.
 */
package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class RecentWatchDatabase(context: Context) : SQLiteOpenHelper(context, "recent_watch.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE table_recent_watch (stream_id TEXT, userid TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun delete(streamId: String, userId: String) =
        writableDatabase.delete("table_recent_watch", "stream_id=? AND userid=?", arrayOf(streamId, userId))
}
