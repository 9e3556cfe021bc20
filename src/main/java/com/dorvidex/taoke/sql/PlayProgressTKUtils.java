/*
 * Stores one playback position per video id in the PlayProgress table of the Sqlite helper.
 * getInstance must be called first, because it creates the helper that the other methods read. The
 * helper, the database and the last cursor are held in static or singleton fields. Close releases
 * all three, and the next getInstance call builds a fresh helper.
 */
package com.dorvidex.taoke.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.baseutils.sql.Sqlite;

/**
 * 播放进度表操作工具类（一个 vid 一行）
 */
public class PlayProgressTKUtils {
    private static Sqlite dbhelper;
    private static SQLiteDatabase database;
    private static PlayProgressTKUtils utils;
    private Cursor cursor;

    public static PlayProgressTKUtils getInstance(Context context) {
        if (dbhelper == null) {
            dbhelper = new Sqlite(context);
        }
        if (utils == null) {
            utils = new PlayProgressTKUtils();
        }
        return utils;
    }

    /**
     * 查询播放进度
     *
     * @return 上次播放到的毫秒数，没有记录（或 vid 为空）时返回 -1
     */
    public long queryProgress(String vid) {
        if (vid == null) return -1;
        database = dbhelper.getReadableDatabase();
        if (cursor != null) cursor.close();
        // The previous query's cursor was closed just above. This cursor stays open until the next
        // query or Close.
        cursor = database.rawQuery("select progress from " + Sqlite.PlayProgress + " where vid=?", new String[]{vid});
        return cursor.moveToFirst() ? cursor.getLong(0) : -1;
    }

    /**
     * 保存播放进度：已有该 vid 时更新，否则插入
     */
    public void addDate(String vid, long progress, long allSize) {
        if (vid == null) return;
        database = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("progress", progress);
        values.put("allSize", allSize);
        // update returns the number of changed rows, so 0 means there is no row for this vid yet.
        // The first save therefore inserts a row, and later saves overwrite progress and allSize.
        if (database.update(Sqlite.PlayProgress, values, "vid=?", new String[]{vid}) == 0) {
            values.put("vid", vid);
            database.insert(Sqlite.PlayProgress, null, values);
        }
    }

    public void Close() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }
        if (dbhelper != null) {
            dbhelper.close();
            dbhelper = null;
        }
    }
}
