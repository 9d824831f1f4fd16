/*
 * Stores and reads per-thread download progress in the aged_thread_info table through the shared
 * DownloadDBhelper. Each row records one thread of a download: its id, the byte range it covers,
 * how much it has fetched and the url. Rows for one url are inserted, have their size updated as
 * bytes arrive, are read back by url and are deleted together. The three write methods are
 * synchronized on the dao instance, and each opens the writable database and closes it before
 * returning.
 */
package cn.com.solvovex.unicornaged.base.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.stetho.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DownLoadDao {
    private DownloadDBhelper dbHelper;
    public static final String TABLE_NAME = "aged_thread_info";
    public static final String COLUMN_NAME_ID = "thread_id";
    public static final String COLUMN_NAME_START_INDEX = "start_index";
    public static final String COLUMN_NAME_END_INDEX = "end_index";
    public static final String COLUMN_NAME_DOWNLOAD_SIZE = "download_size";
    public static final String COLUMN_NAME_URL = "url";
    private static final String TAG = "DownLoadDao";

    public DownLoadDao(Context context) {
        dbHelper = DownloadDBhelper.getInstance(context);
    }

    /**
     * 插入线程
     */
    public synchronized void insertThread(DownloadThreadBean thread) {
        LogUtil.i(TAG, "insertThread: thread = " + thread);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A null thread skips the insert, but the database is still closed below.
        if (db.isOpen() && thread != null) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_ID, thread.getId());
            values.put(COLUMN_NAME_START_INDEX, thread.getStartIndex());
            values.put(COLUMN_NAME_END_INDEX, thread.getEndIndex());
            values.put(COLUMN_NAME_DOWNLOAD_SIZE, thread.getDownloadSize());
            values.put(COLUMN_NAME_URL, thread.getUrl());
            // The insert runs in a transaction. If it throws, the error is only logged and
            // endTransaction runs without setTransactionSuccessful, so the row is rolled back and
            // the caller gets no signal of failure.
            db.beginTransaction();
            try {
                db.insert(TABLE_NAME, null, values);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.e(TAG, "addLoginInfo error", e);
            } finally {
                db.endTransaction();
            }
        }
        db.close();
    }

    /**
     * 删除线程
     */
    public synchronized void deleteThread(String url) {
        LogUtil.i(TAG, "deleteThread: url = " + url);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            // Removes every thread row for this url in one statement. A url with no rows deletes
            // nothing.
            db.delete(TABLE_NAME, "url = ? ", new String[]{url});
        }
        db.close();
    }

    /**
     * 更新线程信息
     */
    public synchronized void updateThread(String url, int thread_id, long download_size) {
        LogUtil.i(TAG, "updateThread: url = " + url
                + ", thread_id = " + thread_id
                + ", download_size = " + download_size);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_DOWNLOAD_SIZE, download_size);
            // Only download_size changes; the start and end indexes keep their inserted values.
            // Rows are matched by url and thread id together, so the same thread id under another
            // url is untouched, and no match updates nothing.
            db.update(TABLE_NAME, values, "url = ? and thread_id = ? ", new String[]{url, String.valueOf(thread_id)});
        }
        db.close();
    }

    /**
     * 根据url地址查询下载的线程信息
     */
    public List<DownloadThreadBean> getTheads(String url) {
        LogUtil.i(TAG, "getTheads: url = " + url);
        List<DownloadThreadBean> list = new ArrayList<>();  //用于返回结果
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = null;
            try {
                // A null column list selects every column. No orderBy is given, so rows come back
                // in no guaranteed order.
                cursor = db.query(TABLE_NAME, null, "url = ? ", new String[]{url}, null, null, null);
                while (cursor.moveToNext()) {
                    DownloadThreadBean thread = new DownloadThreadBean();
                    // Columns are looked up by name, so the column order in the create statement
                    // does not matter here.
                    thread.setDownloadSize(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_DOWNLOAD_SIZE)));
                    thread.setEndIndex(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_END_INDEX)));
                    thread.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
                    thread.setStartIndex(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_START_INDEX)));
                    thread.setUrl(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_URL)));
                    list.add(thread);
                }
                return list;
            } catch (Exception e) {
                // A failed query or read is logged, and the list is returned with whatever rows
                // were added before the failure.
                LogUtil.e(TAG, "getTheads", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        db.close();
        return list;
    }
}
