/*
 * Stores search terms in the SQLite table "history", one row per name, with the time it was last
 * searched. Adding a name that already exists only refreshes that row's timestamp, and reads
 * return rows newest first. Each method gets a readable or writable database from DbHelper when it
 * runs. The one shared instance comes from getInstance.
 */
package cn.com.solvovex.unicornaged.ui.mall.goodsdetail.searchhistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryDao {
    private DbHelper dbHelper;
    private String tabHistory = "history";
    private static HistoryDao instance = null;
    /**
     * Passed to DbHelper with schema version 1.
     */
    private static String dbName = "history.db";

    private HistoryDao(@Nullable Context context) {
        super();
        dbHelper = new DbHelper(context,dbName,null,1);
    }

    /**
     * The first caller's context builds the helper; contexts passed on later calls are ignored.
     * The method is synchronized, so two threads cannot each create an instance.
     */
    public static synchronized HistoryDao getInstance(Context context) {
        if(instance==null) {
            instance = new HistoryDao(context);
        }
        return  instance;
    }

    public void addHistory(String name) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();

        // The fields are fixed-width and zero-padded, so sorting the stored strings as text
        // matches time order, which getHistoryData's "order by lasttime desc" relies on.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        java.util.Date data = new java.util.Date(System.currentTimeMillis());

        values.put("lasttime",sdf.format(data));
        // 0 means no row has this name, so a new row is inserted; otherwise only lasttime is
        // updated, which keeps names unique.
        int id = getIdByName(name);
        if(id==0){

            values.put("name", name);
            db.insert(tabHistory, null, values);
        }else {
            db.update(tabHistory,values,"name = ?",new String[]{name});
        }
    }

    public void delHistory(int id) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(tabHistory, "_id = "+id, null);
    }

    /**
     * Deletes by each bean's id, so only rows present in the given list are removed; an empty list
     * deletes nothing.
     */
    public void delAllHistory(@NonNull  List<HisNameBean> beans) {
        for (int i=0; i< beans.size(); i++) {
            delHistory(beans.get(i).getId());
        }

    }

    /**
     * Builds beans from column 0 as the id and the "name" column, most recent search first.
     */
    public List<HisNameBean> getHistoryData() {
        String name = "";
        List<HisNameBean> beanList = new ArrayList();
        String sql = "select * from history order by lasttime desc;";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql,null);
        while(cursor.moveToNext()) {
            int id = cursor.getInt(0);
            name = cursor.getString(cursor.getColumnIndex("name"));
            beanList.add(new HisNameBean(id, name));
        }
        cursor.close();
        // Holds the calling thread for one second before returning; SearchActivity calls this from
        // a worker thread.
        SystemClock.sleep(1000);
        return beanList;
    }

    public int getHistoryCount(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(tabHistory, new String[]{"count(*)"}, null, null, null, null, null);
        cursor.moveToNext();
        int c = cursor.getInt(0);
        cursor.close();
        return c;
    }

    /**
     * Reads column 0 of the first matching row as the id, and returns 0 when nothing matches.
     */
    public int getIdByName(String name) {
        int id = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(tabHistory, null, "name = ?", new String[]{name}, null, null, null);
        if (cursor.moveToNext()){
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }



}
