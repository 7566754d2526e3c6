/*
 * Opens the local "bbs" database at schema version 1 and creates its three tables, http_cache,
 * search and SNSCATEGORY, only if they are absent. http_cache keeps cache_time as a varchar, so
 * readers parse it back to a number.
 */
package com.pelbenor.bbs.mvp.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 内部数据库
 * 数据表
 * 1、保存缓存 http_cache
 * 2、搜索历史记录 search
 * 3、分类 SNSCATEGORY
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "bbs";
    private static final int VERSION = 1;

    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS http_cache(cache_url varchar(200), cache_content text, cache_time varchar(20))";
        db.execSQL(sql);

        String searchSql = "CREATE TABLE IF NOT EXISTS search(search_id integer PRIMARY KEY AUTOINCREMENT, search_content varchar(30))";
        db.execSQL(searchSql);

        //新增分类表
        String categorySql = "CREATE TABLE IF NOT EXISTS SNSCATEGORY(_ID INTEGER PRIMARY KEY AUTOINCREMENT, PARENTID INTEGER, TITLE VARCHAR(30)," +
                "CATIMG VARCHAR,DESCRIPTION VARCHAR,COUNTNUMSHADOW VARCHAR,ALLOWSTICK VARCHAR,LASTREPLYNICKNAME VARCHAR,LASTREPLYTIME LONG)";
        db.execSQL(categorySql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops only Log_Search before onCreate runs; because onCreate uses IF
        // NOT EXISTS, existing tables keep their old columns.
        db.execSQL("DROP table if exists Log_Search");
        onCreate(db);
    }
}
