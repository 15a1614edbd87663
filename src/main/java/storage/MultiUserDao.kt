/*
 * Stores saved login profiles in SQLite, one row per profile with an autoincrement id. Lookups and
 * inserts open the database lazily through the helper. insert never checks for an equal row, so
 * userIdOf or exists is the way to test first.
 */
package storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.devcoder.castortv.models.MultiUserDBModel

class MultiUserDao(context: Context) : SQLiteOpenHelper(context, "multi_user.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE table_multi_user (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, p1 TEXT, p2 TEXT, p3 TEXT, type TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun exists(model: MultiUserDBModel) = userIdOf(model) != null

    /**
     * Matches on p1, p2, p3 and type but not on name, so the same credentials saved under another
     * name still count as found. The id of the first match comes back as text, or null when
     * nothing matches.
     */
    fun userIdOf(model: MultiUserDBModel): String? = readableDatabase.rawQuery(
        "SELECT id FROM table_multi_user WHERE p1=? AND p2=? AND p3=? AND type=?",
        arrayOf(model.p1, model.p2, model.p3, model.type)
    ).use { if (it.moveToFirst()) it.getString(0) else null }

    fun insert(model: MultiUserDBModel) {
        writableDatabase.execSQL("INSERT INTO table_multi_user (name, p1, p2, p3, type) VALUES (?, ?, ?, ?, ?)",
            arrayOf(model.name, model.p1, model.p2, model.p3, model.type))
    }
}
