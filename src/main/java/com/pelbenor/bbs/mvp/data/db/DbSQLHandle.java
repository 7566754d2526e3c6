/*
 * Runs fixed SQL against one writable SQLite database, which the constructor opens through
 * SQLiteHelper. It serves three tables: search history, an HTTP response cache keyed by URL, and a
 * category list. Every method shares the same db handle, so an instance must be built before any
 * call. Search text is kept unique by deleting it before it is inserted again. Cached content is
 * stored with its save time and returned only within the caller's validity window. Each save of
 * categories replaces the whole table.
 */
package com.pelbenor.bbs.mvp.data.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelbenor.bbs.mvp.data.bean.SnsCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */

public class DbSQLHandle {
    /**
     * Opened once in the constructor and used by every method below.
     */
    private SQLiteDatabase db;

    private final static String HTTP_CACHE_ADD = "INSERT INTO http_cache(cache_url, cache_content, cache_time) VALUES(?,?,?)";
    private final static String HTTP_CACHE_UPDATE = "UPDATE http_cache SET cache_content = ?, cache_time = ? WHERE cache_url = ?";
    private final static String HTTP_CACHE_SELECT = "SELECT cache_url FROM http_cache WHERE cache_url = ?";
    private final static String HTTP_CACHE_SELECT_VALIDATION = "SELECT cache_content,cache_time FROM http_cache WHERE cache_url = ?";

    private final static String SEARCH_ADD = "INSERT INTO search(search_content) VALUES(?)";
    private final static String SEARCH_DELETE = "DELETE FROM search WHERE search_content = ?";
    /**
     * Sorting by descending id lists the newest search first, because addSearch gives a repeated
     * key a fresh id.
     */
    private final static String SEARCH_SELECT_ALL = "SELECT * FROM search ORDER BY search_id DESC";
    private final static String SEARCH_DELETE_ALL = "DELETE FROM search";

    private final static String CATEGORY_INSERT = "INSERT INTO SNSCATEGORY(_ID, PARENTID, TITLE, CATIMG, DESCRIPTION, COUNTNUMSHADOW, ALLOWSTICK, LASTREPLYNICKNAME, LASTREPLYTIME) " +
                "VALUES(?,?,?,?,?,?,?,?,?)";
    private final static String CATEGORY_SELECT = "SELECT _ID, PARENTID, TITLE, CATIMG, DESCRIPTION, COUNTNUMSHADOW, ALLOWSTICK, LASTREPLYNICKNAME, LASTREPLYTIME FROM SNSCATEGORY";
    private final static String CATEGORY_DELETE_ALL = "DELETE FROM SNSCATEGORY";

    public DbSQLHandle(Context context) {
        SQLiteHelper helper = new SQLiteHelper(context);
        db = helper.getWritableDatabase();
    }

    /*****************************************    历史搜索    ********************************/

    /**
     * 新增历史搜索,先执行一次删除
     */
    public void addSearch(String key) {
        // Deleting any earlier row with the same text first keeps each search text once and moves
        // a repeated search to the top of selectSearchLll's order.
        deleteByKey(key);
        db.execSQL(SEARCH_ADD, new String[]{key});
    }

    /**
     * 通过key删除历史搜索内容
     */
    public void deleteByKey(String key) {
        db.execSQL(SEARCH_DELETE, new String[]{key});
    }

    /**
     * 清除所有的历史搜索内容
     */
    public void deleteSearchAll(){
        db.execSQL(SEARCH_DELETE_ALL);
    }

    /**
     * 历史搜索内容
     */
    public List<String> selectSearchLll() {
        List<String> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(SEARCH_SELECT_ALL, null);
        while (cursor.moveToNext()) {
            // Column 1 is search_content, because SELECT * returns search_id first, as
            // SQLiteHelper declares it.
            list.add(cursor.getString(1));
        }
        cursor.close();
        return list;
    }


    /*****************************************    缓存数据    ********************************/

    /**
     * 返回缓存内容(有效期内)
     * @param url       请求地址
     * @param currTime  当前时间
     * @param validTime 有效时长
     * @return 没有返回null，有则返回缓存内容
     */
    public String getCacheData(String url, long currTime, int validTime) {
        Cursor cursor = db.rawQuery(HTTP_CACHE_SELECT_VALIDATION, new String[]{url});
        String content = null;
        // Only the first matching row is read; if no row exists or it is too old, null is
        // returned.
        if(cursor.moveToNext()) {
            // addChche stores cache_time as text, so it is parsed back here; a value that is not a
            // number would throw NumberFormatException.
            long saveTime = Long.parseLong(cursor.getString(1));
            // The comparison is strict, and validTime must use the same unit as currTime: with
            // validTime 60000, a row saved at 1000 is served at 60999 but not at 61000.
            if((currTime - saveTime) < validTime) {
                content = cursor.getString(0);
            }
        }
        cursor.close();
        return content;
    }

    /**
     * 保存请求地址和数据
     * @param url           请求地址
     * @param content       返回数据
     * @param currTime      当前时间
     */
    public void addChche(String url, String content, long currTime) {
        // http_cache has no unique key on cache_url, so this lookup chooses between update and
        // insert to keep one row per URL when writes go through this method.
        Cursor cursor = db.rawQuery(HTTP_CACHE_SELECT, new String[]{url});
        if(cursor.moveToNext()) {
            // The argument order matches the placeholders: content, time, then the URL in the
            // WHERE clause.
            db.execSQL(HTTP_CACHE_UPDATE, new String[]{content,String.valueOf(currTime),url});
        }else{
            db.execSQL(HTTP_CACHE_ADD, new String[]{url,content,String.valueOf(currTime)});
        }
        cursor.close();
    }


    /*****************************************    分类    ********************************/

    /**
     * 分类数据
     */
    public List<SnsCategory> getCategoryList() {
        List<SnsCategory> list = new ArrayList<>();
        Cursor cursor = db.rawQuery(CATEGORY_SELECT, null);
        if(cursor != null){
            while (cursor.moveToNext()) {
                SnsCategory bean = new SnsCategory();
                bean.setId(cursor.getInt(0));
                bean.setParentId(cursor.getInt(1));
                bean.setTitle(cursor.getString(2));
                bean.setCatImg(cursor.getString(3));
                bean.setDescription(cursor.getString(4));
                String counNumShadow = cursor.getString(5);
                if(counNumShadow != null){
                    // COUNTNUMSHADOW holds the List.toString form that addCategoryInsert writes,
                    // for example "[3, 5]"; stripping the brackets and splitting on commas gives
                    // "3" and " 5", which are trimmed and parsed to 3 and 5.
                    String[] pieces = counNumShadow.replace("[","").replace("]","").split(",");
                    List<Integer> counts = new ArrayList<>();
                    if(pieces.length > 0){
                        for (int i = 0; i < pieces.length; i++) {
                            // 空列表保存为"[]"，拆分后得到空串
                            if (pieces[i].trim().length() > 0) {
                                counts.add(Integer.parseInt(pieces[i].trim()));
                            }
                        }
                    }
                    bean.setCountNumShadow(counts);
                }
                // ALLOWSTICK is stored as the text "true" or "false"; any other value, including
                // null, parses as false.
                bean.setAllowStick(Boolean.parseBoolean(cursor.getString(6)));
                bean.setLastReplyNickname(cursor.getString(7));
                bean.setLastReplyTime(cursor.getLong(8));
                list.add(bean);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * 分类保存
     */
    public void addCategoryInsert(List<SnsCategory> list) {
        // A null or empty list leaves the stored categories untouched instead of clearing them.
        if(list != null && list.size() > 0){
            // Clearing first makes the table mirror the new list and keeps reinserted _ID values
            // from clashing with the primary key.
            setCategoryDeleteAll();
            for (SnsCategory bean:list) {
                db.execSQL(CATEGORY_INSERT, new String[]{
                        String.valueOf(bean.getId()),
                        String.valueOf(bean.getParentId()),
                        bean.getTitle(),
                        bean.getCatImg(),
                        bean.getDescription(),
                        bean.getCountNumShadow().toString(),
                        String.valueOf(bean.isAllowStick()),
                        bean.getLastReplyNickname(),
                        String.valueOf(bean.getLastReplyTime())
                });
            }
        }
    }

    /**
     * 清除所有数据
     */
    public void setCategoryDeleteAll(){
        db.execSQL(CATEGORY_DELETE_ALL);
    }
}
