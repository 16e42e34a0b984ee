package app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.Closeable
import java.io.File

/**
 * Interface to get access to a database and close it.
 */
interface DatabaseHelper : Closeable {
    /** Gets the name of the database. */
    val databaseName: String

    /**
     * Gets a [SupportSQLiteDatabase] that may be used by the caller.
     */
    fun getWritableDatabase(): SupportSQLiteDatabase

    fun setWriteAheadLoggingEnabled(enabled: Boolean)

    /**
     * Each callback holds the version it was built with. The upgrade and downgrade hooks receive
     * both the old and new versions.
     */
    abstract class OpenHelperCallback(
        @JvmField
        val version: Int,
    ) {
        abstract fun onOpen(db: v5.c_2)

        abstract fun onCreate(db: v5.c_2)

        abstract fun onUpgrade(
            db: v5.c_2,
            oldVersion: Int,
            newVersion: Int,
        )

        abstract fun onDowngrade(
            db: v5.c_2,
            oldVersion: Int,
            newVersion: Int,
        )

        abstract fun onConfigure(db: v5.c_2)

        companion object {
            @JvmStatic
            fun deleteDatabaseFile(fileName: String) {
                // Names containing ":memory:" in any letter case have no file, so nothing is
                // deleted. Names made only of spaces or control characters are skipped the same
                // way.
                if (fileName.contains(":memory:", true) || fileName.trim { it <= ' ' }.isEmpty()) {
                    return
                }
                try {
                    SQLiteDatabase.deleteDatabase(File(fileName))
                } catch (e: Exception) {
                    // Failures to delete the file are ignored
                }
            }
        }
    }

    /**
     * name is nullable, so a configuration can be built without a file name.
     */
    class DatabaseConfiguration
        /**
         * @param callback To manage the lifecycle of the database including creation and
         *                 upgrades.
         */
        constructor(
            @JvmField val context: Context,
            @JvmField val name: String?,
            @JvmField val callback: OpenHelperCallback,
            @JvmField val multiInstance: Boolean,
            @JvmField val noBackupDirectory: Boolean,
        )

    interface DatabaseFactory {
        fun create(configuration: DatabaseConfiguration): DatabaseHelper
    }
}
