/*
 * Keeps a local queue of share-source records in the RecommendPerson table. addData writes a row
 * with is_new set to 1, queryNewData reads every row still at 1, and updateState sets a row to 0
 * by its _id. A row leaves the pending set once the id that queryNewData handed out is passed back
 * to updateState. getInstance must run before any other call. Close releases the static helper and
 * database, and the next getInstance opens a new helper.
 */
package com.dorvidex.taoke.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.example.baseutils.sql.Sqlite;
import com.example.baseutils.utils.YxsSpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐人（分享来源）表操作工具类。is_new 为 1 表示还未上传到服务器
 */
public class RecommendPersonTKUtils {
    private static Sqlite dbhelper;
    private static SQLiteDatabase database;
    private static RecommendPersonTKUtils utils;
    private Cursor cursor;

    public static RecommendPersonTKUtils getInstance(Context context) {
        if (dbhelper == null) {
            dbhelper = new Sqlite(context);
        }
        if (utils == null) {
            utils = new RecommendPersonTKUtils();
        }
        return utils;
    }

    /**
     * 记录一次分享来源
     *
     * @param type "直播"、"课程" 或 "App"
     */
    public void addData(String recommendId, String classId, String type) {
        database = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("recommend_id", recommendId);
        values.put("class_id", classId);
        values.put("is_new", 1);
        // The time is stored in whole seconds, as text; for example, 12345 ms becomes "12".
        values.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        values.put("type", type);
        // Each row also stores the value held under the preference key user_phone at the moment
        // the row is written.
        values.put("user", YxsSpUtils.INSTANCE.getString("user_phone", ""));
        database.insert(Sqlite.RecommendPerson, null, values);
    }

    /**
     * 还未上传的记录，每行的 "id" 为字符串形式的 _id
     */
    public List<Map<String, Object>> queryNewData() {
        List<Map<String, Object>> list = new ArrayList<>();
        database = dbhelper.getReadableDatabase();
        // Rows are matched only on is_new, not on the user column.
        cursor = database.rawQuery("select _id,recommend_id,class_id,time,type from " + Sqlite.RecommendPerson + " where is_new=?",
                new String[]{"1"});
        while (cursor.moveToNext()) {
            Map<String, Object> row = new HashMap<>();
            // The int _id is turned into a string, which matches the String parameter that
            // updateState takes.
            row.put("id", String.valueOf(cursor.getInt(0)));
            row.put("recommend_id", cursor.getString(1));
            row.put("class_id", cursor.getString(2));
            row.put("time", cursor.getString(3));
            row.put("type", cursor.getString(4));
            list.add(row);
        }
        cursor.close();
        cursor = null;
        return list;
    }

    /**
     * 标记为已上传
     */
    public void updateState(String id) {
        // A null id returns at once, and an id with no matching row updates nothing.
        if (id == null) return;
        database = dbhelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_new", 0);
        database.update(Sqlite.RecommendPerson, values, "_id=?", new String[]{id});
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
