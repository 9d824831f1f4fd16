/*
 * Keeps search history in one SQLite table, created only when the database file is first made.
 */
package cn.com.solvovex.unicornaged.ui.mall.goodsdetail.searchhistory;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The search history database: table history(_id, name, lasttime).
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table history(_id integer primary key autoincrement, name text, lasttime text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version passed to the constructor drops the table and recreates it empty, so
        // every saved search is lost.
        db.execSQL("drop table if exists history");
        onCreate(db);
    }
}
