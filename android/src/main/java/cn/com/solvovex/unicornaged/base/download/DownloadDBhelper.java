/*
 * Opens the thread_download SQLite database at schema version 1. It creates the thread progress
 * table from the column names that DownLoadDao defines, so both classes share one set of names.
 * One instance is kept in a static field and handed to every caller of getInstance.
 */
package cn.com.solvovex.unicornaged.base.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDBhelper extends SQLiteOpenHelper {
    private static final String NAME = "thread_download";
    private static final int VERSION = 1;
    private static final String TABLE_THREAD_INFO = "create table " + DownLoadDao.TABLE_NAME
            + "(_id integer PRIMARY KEY AUTOINCREMENT, "
            + DownLoadDao.COLUMN_NAME_ID + " INTERGER, "
            + DownLoadDao.COLUMN_NAME_START_INDEX + " INTERGER , "
            + DownLoadDao.COLUMN_NAME_END_INDEX + " INTERGER , "
            + DownLoadDao.COLUMN_NAME_DOWNLOAD_SIZE + " INTERGER,"
            + DownLoadDao.COLUMN_NAME_URL + " text"
            + ")";

    private static DownloadDBhelper instance;

    private DownloadDBhelper(Context context) {
        super(context, NAME, null, VERSION);
    }

    public static DownloadDBhelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDBhelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file does not exist yet. Changing the
        // table string therefore has no effect on devices that already have the database.
        db.execSQL(TABLE_THREAD_INFO);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
