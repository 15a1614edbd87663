/*
 * Stores playlist categories and streams in SQLite, each row tagged with a user id. clear empties
 * both tables for every user. getStreams builds its WHERE clause from the filters that are not
 * "all" and maps each row into a StreamDataModel in the order name, url, category, type.
 */
package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.devcoder.castortv.models.StreamDataModel

class StreamDatabase(context: Context) : SQLiteOpenHelper(context, "streams.db", null, 1) {
    var database: SQLiteDatabase? = null

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE table_playlist_categories (category_id TEXT, userid TEXT, name TEXT)")
        db.execSQL("CREATE TABLE table_playlist_stream (playlist_category_id TEXT, userid TEXT, stream_type TEXT, name TEXT, url TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun clear() {
        writableDatabase.delete("table_playlist_categories", null, null)
        writableDatabase.delete("table_playlist_stream", null, null)
    }

    /** The streams that match each filter; "all" leaves that column unfiltered. */
    fun getStreams(categoryId: String, streamType: String, userId: String): ArrayList<StreamDataModel> {
        // Map order is kept, so placeholders and arguments line up. For example, category "7",
        // type "all" and user "1" give playlist_category_id=? AND userid=? with ["7", "1"]. With
        // all three set to "all", the clause is null and every row comes back.
        val filters = mapOf("playlist_category_id" to categoryId, "stream_type" to streamType, "userid" to userId)
            .filterValues { it != "all" }
        val where = filters.keys.joinToString(" AND ") { "$it=?" }.ifEmpty { null }
        val list = ArrayList<StreamDataModel>()
        readableDatabase.query(
            "table_playlist_stream", arrayOf("name", "url", "playlist_category_id", "stream_type"),
            where, filters.values.toTypedArray(), null, null, null
        ).use { while (it.moveToNext()) list.add(StreamDataModel(it.getString(0), it.getString(1), it.getString(2), it.getString(3))) }
        return list
    }
}
