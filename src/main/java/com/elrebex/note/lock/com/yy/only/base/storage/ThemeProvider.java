/*
 * Content provider exposing two tables of a ThemeDbHelper, LocalTheme and MyOriginalTheme, under
 * an authority equal to the app package name. Every CRUD call first maps its URI to a table
 * through getTableName. An unknown URI makes delete and update return 0, and insert and query
 * return null. The helper lives in a static field created once in onCreate, and each write
 * notifies observers of the same URI.
 */
package com.elrebex.note.lock.com.yy.only.base.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.elrebex.m_common.BaseApplication;

import app.theme.db.ThemeDbHelper;

public class ThemeProvider extends ContentProvider {
    /**
     * Static and volatile, so every provider instance in the process shares one helper, created by
     * the first onCreate.
     */
    public volatile static ThemeDbHelper database;

    public static final String packageName = BaseApplication.getInstance().getPackageName();
    public static final Uri baseUri = Uri.parse("content://" + packageName + "/");

    // local theme uri
    public static final Uri localThemeUri = Uri.parse(baseUri.toString()
            + "LocalTheme");

    // my original theme uri
    public static final Uri myOriginalThemeUri = Uri.parse(baseUri.toString()
            + "MyOriginalTheme");

    /**
     * Matches only the bare table paths. A URI with an appended row id, such as .../LocalTheme/7,
     * gets NO_MATCH and is rejected by every operation.
     */
    public static final UriMatcher uriMatcher;
    private static final int LOCAL_THEME_CODE = 1;
    private static final int MY_ORIGINAL_THEME_CODE = 2;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(packageName, "LocalTheme", LOCAL_THEME_CODE);
        uriMatcher.addURI(packageName, "MyOriginalTheme", MY_ORIGINAL_THEME_CODE);
    }

    public final String getTableName(Uri uri) {
        if (null == uri) {
            return null;
        }
        String tableName = null;
        switch (uriMatcher.match(uri)) {
            case LOCAL_THEME_CODE:
                tableName = "LocalTheme";
                break;
            case MY_ORIGINAL_THEME_CODE:
                tableName = "MyOriginalTheme";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(tableName)) {
            return null;
        }
        return tableName;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            return 0;
        }
        int count = database.deleteRows(tableName, selection, selectionArgs);
        // Observers of the URI are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            return null;
        }
        long rowId = 0;
        Uri ResultUri = null;
        rowId = database.insertRow(tableName, values);
        // A row id of zero or less gives a null result, while observers are still notified.
        // Example: inserting row 7 via .../LocalTheme returns .../LocalTheme/7.
        if (rowId > 0) {
            ResultUri = ContentUris.withAppendedId(uri, rowId);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ResultUri;
    }

    @Override
    public boolean onCreate() {
        // The null check stops a second provider instance from replacing the shared helper. The
        // name "Only.db" and version 5 are passed to the helper unchanged.
        if (database == null) {
            database = new ThemeDbHelper(getContext(), "Only.db", null, 5);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            return null;
        }
        Cursor ResultCursor = null;
        ResultCursor = database.query(tableName, projection, selection, selectionArgs, null, null, sortOrder,
                null);
        return ResultCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        if (tableName == null) {
            return 0;
        }
        int count = 0;
        count = database.updateRows(tableName, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
