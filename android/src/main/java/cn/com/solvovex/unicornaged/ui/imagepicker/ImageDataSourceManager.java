/*
 * Queries MediaStore images through a CursorLoader chosen by whether a folder path was given,
 * sorted by DATE_ADDED descending. Each finished load becomes a fresh list of PhotoBean objects
 * holding only the file path, dropping rows whose file is gone.
 */
package cn.com.solvovex.unicornaged.ui.imagepicker;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.io.File;
import java.util.ArrayList;

import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.PhotoBean;

/**
 * Loads the device's pictures (all of them, or those in one folder when path is given), newest first,
 * through the activity's LoaderManager, and hands them to the listener each time the media store
 * changes.
 */
public class ImageDataSourceManager implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final int LOADER_ALL = 0;
    private static final int LOADER_FOLDER = 1;
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED};

    private final FragmentActivity activity;
    private final OnImagesLoadedListener listener;

    /**
     * Construction starts the load at once; initLoader with an id already in use reuses that
     * loader and its last result instead of starting over.
     */
    public ImageDataSourceManager(FragmentActivity activity, String path, OnImagesLoadedListener listener) {
        this.activity = activity;
        this.listener = listener;
        LoaderManager manager = LoaderManager.getInstance(activity);
        // A null path selects LOADER_ALL with no args; any other path goes into the Bundle under
        // "path" for onCreateLoader.
        if (path == null) {
            manager.initLoader(LOADER_ALL, null, this);
        } else {
            Bundle args = new Bundle();
            args.putString("path", path);
            manager.initLoader(LOADER_FOLDER, args, this);
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Prefix match: "/sdcard/DCIM" becomes "/sdcard/DCIM%", matching every file whose stored
        // path begins with that text, subfolders included.
        if (id == LOADER_FOLDER) {
            return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    MediaStore.Images.Media.DATA + " like ?", new String[]{args.getString("path") + "%"},
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
        }
        return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    /**
     * The cursor belongs to the CursorLoader, which closes it, so it is read here without closing;
     * rows arrive newest first and keep that order.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        ArrayList<PhotoBean> images = new ArrayList<>();
        if (data != null) {
            while (data.moveToNext()) {
                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // Skips rows that have no path or whose file no longer exists, so the list can be
                // shorter than the cursor, or empty.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                PhotoBean bean = new PhotoBean();
                bean.setPhoneabsolutepath(path);
                images.add(bean);
            }
        }
        // Also called when data is null, with an empty list.
        listener.onImagesLoaded(images);
    }

    /**
     * Nothing from the cursor is held, so there is nothing to release on reset.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    public interface OnImagesLoadedListener {
        void onImagesLoaded(ArrayList<PhotoBean> images);
    }
}
