/*
 * Reads and writes theme rows through a ContentResolver at a caller-given Uri, and builds the
 * CREATE TABLE strings for a full theme table and an id-only table. Lookups by theme id go through
 * queryRecordId, which scans rows for a matching theme_id and returns that row's _id or the
 * sentinel "NO_RECORD". The delete, update and insert-if-absent methods call it first and return
 * false on the sentinel. toContentValues and cursorToTheme map ThemeModel fields to and from
 * columns, and both can also write or read a per-theme stage JSON file under StoragePaths, so
 * converting a model may touch disk.
 */
package app.theme.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.elrebex.note.lock.diy.model.StageModel;
import com.elrebex.note.lock.diy.model.ThemeModel;

import app.bitmap.cache.StoragePaths;

public abstract class ThemeContentUtils {

    /**
     * Inserts a row holding only theme_id, matching the shape from createLocalTableSql; there is
     * no existence check, so calling it twice with the same id stores two rows.
     */
    public static void insertThemeId(Context context, Uri uri, String themeId) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("theme_id", themeId);
        contentResolver.insert(uri, values);
    }

    /**
     * Removes the row whose theme_id equals theme.themeID and returns false when no row matches or
     * the provider reports zero deleted rows; theme must be non-null.
     */
    public static boolean deleteThemeRecord(Context context, Uri uri, ThemeModel theme) {
        String recordId = queryRecordId(context, uri, theme.themeID);
        if ("NO_RECORD".equals(recordId)) {
            return false;
        }
        // The _id read back by queryRecordId selects exactly one row, and any non-zero delete
        // count counts as success.
        return context.getContentResolver().delete(uri, "_id=" + recordId, null) != 0;
    }

    /**
     * Same flow as deleteThemeRecord but takes the id string directly; ThemeRepository uses it on
     * the id-only table.
     */
    public static boolean deleteThemeId(Context context, Uri uri, String themeId) {
        String recordId = queryRecordId(context, uri, themeId);
        if ("NO_RECORD".equals(recordId)) {
            return false;
        }
        return context.getContentResolver().delete(uri, "_id=" + recordId, null) != 0;
    }

    /**
     * Queries every row with just _id and theme_id, then walks them in cursor order until a
     * theme_id equals themeId, returning that row's _id as a string. For example, rows (1,"a") and
     * (2,"b") with themeId "b" give "2". A null or empty themeId, no match, a null cursor or any
     * exception all give "NO_RECORD", and with duplicate ids the first row the cursor returns
     * wins.
     */
    public static String queryRecordId(Context context, Uri uri, String themeId) {
        if (TextUtils.isEmpty(themeId)) {
            return "NO_RECORD";
        }
        String[] projection = {"_id", "theme_id"};
        Cursor cursor = null;
        String recordId = "NO_RECORD";
        try {
            ContentResolver contentResolver = context.getContentResolver();

            cursor = contentResolver.query(uri, projection, null, null,
                    null);

            if (cursor != null) {
                int columnTidIndex = cursor.getColumnIndex("theme_id");
                int columnIdIndex = cursor.getColumnIndex("_id");
                while (cursor.moveToNext()) {
                    String columnTid = cursor.getString(columnTidIndex);
                    // themeId is known non-empty here, so calling equals on it lets rows with a
                    // null theme_id simply not match.
                    if (themeId.equals(columnTid)) {
                        recordId = cursor.getString(columnIdIndex);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, leaving the sentinel so callers treat a failed
            // query as "not found".
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early break and exceptions, so the cursor is
            // always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
        return recordId;
    }

    /**
     * Builds the column map for the full theme table, and a null theme yields empty values. author
     * and lol are never set, so inserts leave them at their column defaults.
     */
    public static ContentValues toContentValues(ThemeModel theme) {
        ContentValues values = new ContentValues();
        if (theme != null) {
            values.put("theme_id", theme.themeID);
            values.put("theme_name", theme.name);
            values.put("tag", theme.tag);
            values.put("size", theme.size);
            values.put("update_time", theme.updateTime);
            values.put("download_count", theme.downloadCount);
            values.put("description", theme.description);
            values.put("status", theme.status);
            values.put("download_url", theme.downloadURL);
            values.put("cover_url", theme.coverURL);
            values.put("thumb_url", theme.thumbURL);
            values.put("download_size", theme.downloadSize);
            values.put("catagory", theme.catagory);
            values.put("version", theme.version);
            values.put("pack_dir_type", theme.packDirType);
            values.put("show_unlock_tips", theme.showUnlockTips);
            values.put("password", theme.password);
            values.put("server_id", theme.serverId);
            // Side effect: the stage model is written to the theme's JSON path whenever values are
            // built, before any insert happens.
            if (theme.getStageModel() != null) {
                theme.getStageModel().toFile(StoragePaths.getThemeJsonPath(theme.themeID));
            }
        }
        return values;
    }

    /**
     * Id-only schema: an autoincrement _id plus theme_id, with no uniqueness constraint on
     * theme_id.
     */
    public static String createLocalTableSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "theme_id VARCHAR"
                + ");";
    }

    /**
     * Column names here must match the keys used in toContentValues and cursorToTheme; server_id
     * defaults to -1 and lol to 0 when an insert omits them.
     */
    public static String createThemeTableSql(String tableName) {
        return "CREATE TABLE IF NOT EXISTS " + tableName + "("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "theme_id VARCHAR,"
                + "theme_name VARCHAR,"
                + "tag VARCHAR,"
                + "size INTEGER,"
                + "update_time INTEGER,"
                + "download_count INTEGER,"
                + "description VARCHAR,"
                + "status INTEGER,"
                + "download_url VARCHAR,"
                + "cover_url VARCHAR,"
                + "thumb_url VARCHAR,"
                + "download_size INTEGER,"
                + "catagory INTEGER,"
                + "version VARCHAR,"
                + "pack_dir_type INTEGER,"
                + "show_unlock_tips INTEGER,"
                + "password VARCHAR,"
                + "author VARCHAR,"
                + "server_id INTEGER DEFAULT -1,"
                + "lol INTEGER DEFAULT 0"
                + ");";
    }

    /**
     * Finds the first row whose theme_id equals themeId, passed as a bound argument, and maps it
     * with the stage file loaded; returns null when nothing matches or the query throws.
     */
    public static ThemeModel queryThemeWithStage(Context context, Uri uri, String themeId) {
        Cursor cursor = null;
        ThemeModel theme = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(uri, null, "theme_id=?",
                    new String[]{themeId}, null);
            if (cursor != null && cursor.moveToNext()) {
                theme = cursorToTheme(cursor, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return theme;
    }

    /**
     * Same lookup as queryThemeWithStage but leaves the stage model unset, so no file is read.
     */
    public static ThemeModel queryTheme(Context context, Uri uri, String themeId) {
        Cursor cursor = null;
        ThemeModel theme = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(uri, null, "theme_id=?",
                    new String[]{themeId}, null);
            if (cursor != null && cursor.moveToNext()) {
                theme = cursorToTheme(cursor, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return theme;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must already have moved onto a
     * row. Columns are found by name, which is why the query methods pass a null projection to get
     * every column.
     */
    public static ThemeModel cursorToTheme(Cursor cursor, boolean isWithStage) {
        ThemeModel theme = new ThemeModel();
        theme.localID = cursor.getInt(cursor.getColumnIndex("_id"));
        theme.themeID = cursor.getString(cursor.getColumnIndex("theme_id"));
        theme.name = cursor.getString(cursor.getColumnIndex("theme_name"));
        theme.tag = cursor.getString(cursor.getColumnIndex("tag"));
        theme.size = cursor.getInt(cursor.getColumnIndex("size"));
        theme.updateTime = cursor.getLong(cursor.getColumnIndex("update_time"));
        theme.downloadCount = cursor.getInt(cursor.getColumnIndex("download_count"));
        theme.description = cursor.getString(cursor.getColumnIndex("description"));
        theme.status = cursor.getInt(cursor.getColumnIndex("status"));
        theme.downloadURL = cursor.getString(cursor.getColumnIndex("download_url"));
        theme.coverURL = cursor.getString(cursor.getColumnIndex("cover_url"));
        theme.thumbURL = cursor.getString(cursor.getColumnIndex("thumb_url"));
        theme.downloadSize = cursor.getInt(cursor.getColumnIndex("download_size"));
        theme.catagory = cursor.getInt(cursor.getColumnIndex("catagory"));
        theme.version = cursor.getString(cursor.getColumnIndex("version"));
        theme.packDirType = cursor.getInt(cursor.getColumnIndex("pack_dir_type"));
        theme.showUnlockTips = cursor.getInt(cursor.getColumnIndex("show_unlock_tips"));
        theme.password = cursor.getString(cursor.getColumnIndex("password"));
        theme.serverId = cursor.getLong(cursor.getColumnIndex("server_id"));
        // The stage comes from the JSON file keyed by themeID, the same path toContentValues
        // writes to.
        if (isWithStage) {
            theme.setStageModel(StageModel.fromFile(StoragePaths.getThemeJsonPath(theme.themeID)));
        }
        return theme;
    }

    /**
     * 保存已下载主题到数据库
     */
    public static boolean insertThemeRecord(Context context, Uri uri, ThemeModel theme) {
        if (theme == null) {
            return false;
        } else {
            // 存在相应的主题，忽略
            String recordId = queryRecordId(context, uri, theme.themeID);
            if ("NO_RECORD" != recordId) {
                return false;
            }

            // Building the values also writes the stage file, so that file exists even if the
            // insert below fails.
            ContentValues values = toContentValues(theme);
            Uri insertUri = context.getContentResolver().insert(uri, values);
            if (insertUri != null) {
                // The provider's returned Uri ends with the new row id, which is parsed back into
                // localID; a non-numeric last segment makes Integer.parseInt throw
                // NumberFormatException.
                theme.localID = (Integer.parseInt(insertUri.getLastPathSegment()));
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Writes only update_time from the model into the matching row; returns false when theme is
     * null, no row matches, or the provider reports zero rows updated.
     */
    public static boolean updateThemeTime(Context context, Uri uri, ThemeModel theme) {
        if (theme == null) {
            return false;
        }
        String recordId = queryRecordId(context, uri, theme.themeID);
        if ("NO_RECORD".equals(recordId)) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("update_time", theme.updateTime);
        return context.getContentResolver()
                .update(uri, values, "_id=" + recordId, null) != 0;
    }
}
