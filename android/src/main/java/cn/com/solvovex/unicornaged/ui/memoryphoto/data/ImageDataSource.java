/*
 * Single shared holder of the current memory photo list. loadData replaces the list's contents
 * with the photos from a list reply. It then hands that same list object to the listener before
 * returning, and getPhotos returns that object too.
 */
package cn.com.solvovex.unicornaged.ui.memoryphoto.data;

import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.GetMemoryPhotoListOut;
import cn.com.solvovex.unicornaged.ui.memoryphoto.bean.PhotoBean;

import java.util.ArrayList;
import java.util.List;

public class ImageDataSource {
    /**
     * Never reassigned after construction, so a list taken from getPhotos sees later loads.
     */
    private ArrayList<PhotoBean> photos;

    private OnImagesLoadedListener loadedListener;

    private ImageDataSource() {

        photos = new ArrayList<>();
    }

    public ArrayList<PhotoBean> getPhotos() {
        return photos;
    }

    public static ImageDataSource getInstance() {
        return SingletonInner.singletonStaticInner;
    }

    /**
     * 数据加载接口，加载完成后，执行{@link OnImagesLoadedListener#onImagesLoaded(ArrayList)}方法
     */
    public interface OnImagesLoadedListener {
        void onImagesLoaded(ArrayList<PhotoBean> photos);
    }

    public void loadData(GetMemoryPhotoListOut getMemoryPhotoListOut, OnImagesLoadedListener listener) {

        // Cleared first, so a reply whose list is null leaves the list empty.
        photos.clear();

        loadedListener = listener;

        List<PhotoBean> beans = getMemoryPhotoListOut.getPhotoList();

        if (beans != null) {
            photos.addAll(beans);
        }

        listener.onImagesLoaded(photos);
    }

    public void loadDataTest(GetMemoryPhotoListOut getMemoryPhotoListOut, OnImagesLoadedListener listener) {

        PhotoBean bean = new PhotoBean();
        bean.setPhoneabsolutepath("/sdcard/1058861485.jpg");

        photos.add(bean);

        listener.onImagesLoaded(photos);
    }


    /**
     * The holder class loads on the first getInstance call, which gives lazy, thread-safe creation
     * of the single instance.
     */
    private static class SingletonInner {
        private static ImageDataSource singletonStaticInner = new ImageDataSource();
    }
}
