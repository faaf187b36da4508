/*
 * Manages the SQLite theme database with two tables: LocalTheme for full theme rows and
 * MyOriginalTheme for theme ids only, both using schema strings from ThemeRepository. The query,
 * update, delete and insert wrappers take a table name and turn database errors into null, 0 or a
 * fallback id, so callers see failure only through return values. onUpgrade applies its version
 * steps in ascending order, so a database going from version 1 to 5 runs all four steps in one
 * call.
 */
package app.theme.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;

public class ThemeDbHelper extends SQLiteOpenHelper {

    public Context context;
    /**
     * One builder is shared across calls; query sets its table on every call before using it.
     */
    public SQLiteQueryBuilder queryBuilder;

    public ThemeDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
        queryBuilder = new SQLiteQueryBuilder();
    }

    /**
     * Returns null on SQLException or IllegalStateException, while other exceptions propagate;
     * getReadableDatabase runs outside the try, so its errors also reach the caller.
     */
    public Cursor query(String tableName, String[] projection, String selection
            , String[] selectionArgs, String groupBy, String having,
            String sortOrder, String limit) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor;
        queryBuilder.setTables(tableName);

        try {
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
        return cursor;
    }

    /**
     * Any failure, including opening the writable database, is reported as 0 rows.
     */
    public int updateRows(String table, ContentValues values, String selection, String[] selectionArgs) {
        int rows;
        try {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.update(table, values, selection, selectionArgs);
        } catch (Exception e) {
            rows = 0;
            e.printStackTrace();
        }
        return rows;
    }

    public int deleteRows(String table, String selection, String[] selectionArgs) {
        int rows;
        try {
            SQLiteDatabase db = getWritableDatabase();
            rows = db.delete(table, selection, selectionArgs);
        } catch (Exception e) {
            rows = 0;
            e.printStackTrace();
        }
        return rows;
    }

    /**
     * Returns db.insert's result, which is the new rowid or -1 on failure; the initial 0 is
     * returned only when an exception is thrown.
     */
    public long insertRow(String table, ContentValues values) {
        long id = 0;
        try {
            SQLiteDatabase db = getWritableDatabase();
            id = db.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // create theme tables
        sqLiteDatabase.execSQL(ThemeRepository.getLocalTableSql());
        sqLiteDatabase.execSQL(ThemeRepository.getMyOriginalTableSql());
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops both tables, then deletes the database file named "Only.db".
        db.execSQL("DROP TABLE LocalTheme;");
        db.execSQL("DROP TABLE MyOriginalTheme;");
        context.deleteDatabase("Only.db");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        String msg = "onUpgrade version: " + newVersion;

        // v2 本地创建主题
        if (oldVersion < 2 && newVersion >= 2) {
            sqLiteDatabase.execSQL(ThemeRepository.getMyOriginalTableSql());
            Cursor cursor = null;
            try {
                cursor = sqLiteDatabase.query(
                        "LocalTheme",
                        null,
                        null,
                        null,
                        null,
                        null,
                        "update_time DESC",
                        null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String themeId = cursor.getString(cursor.getColumnIndex("theme_id"));
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("theme_id", themeId);
                        sqLiteDatabase.insert("MyOriginalTheme", null, contentValues);
                        msg = "move theme " + themeId + " to my original table";
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        // Each ALTER TABLE is guarded by the old version, so a column is added only once, when the
        // database crosses that version.
        if (oldVersion < 3 && newVersion >= 3) {
            StringBuilder builder = new StringBuilder();
            builder.append("ALTER TABLE LocalTheme");
            builder.append(" ADD COLUMN author VARCHAR");
            builder.append(";");
            sqLiteDatabase.execSQL(builder.toString());
        }

        if (oldVersion < 4 && newVersion >= 4) {
            sqLiteDatabase.execSQL("ALTER TABLE LocalTheme"
                    + " ADD COLUMN server_id INTEGER DEFAULT -1"
                    + ";");
        }

        // New rows get lol = 0, and existing rows take that same default when the column is added.
        if (oldVersion < 5 && newVersion >= 5) {
            sqLiteDatabase.execSQL("ALTER TABLE LocalTheme"
                    + " ADD COLUMN lol INTEGER DEFAULT 0"
                    + ";");
        }
    }
}
