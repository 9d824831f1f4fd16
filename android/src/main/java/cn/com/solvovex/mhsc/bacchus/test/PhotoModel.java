/*
 * Event that carries what a photo request needs to finish: the Intent involved, the name of the
 * callback, the temporary photo file and an ImageController compression task. All four fields can
 * be read and replaced after construction, and the event type stays with BaseEvent.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import android.content.Intent;

import cn.com.solvovex.mhsc.BaseEvent;
import cn.com.solvovex.mhsc.bacchus.js2androidcontroller.ImageController;

import java.io.File;

/**
 * 传递照片相关数据的model
 */
public class PhotoModel extends BaseEvent {
    private Intent intent;
    private String callback;//回调函数
    private File tempfile;//临时照片文件
    private ImageController.CompressAndCallbackTask compressTask;//图片压缩任务

    /**
     * Nothing is checked here. The Intent, File and task references are stored as passed, so later
     * changes to those objects show through this event.
     */
    public PhotoModel(String eventType, Intent intent, String callback, File tempfile, ImageController.CompressAndCallbackTask compressTask) {
        super(eventType);
        this.intent = intent;
        this.callback = callback;
        this.tempfile = tempfile;
        this.compressTask = compressTask;
    }

    public File getTempfile() {
        return tempfile;
    }

    public void setTempfile(File tempfile) {
        this.tempfile = tempfile;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public ImageController.CompressAndCallbackTask getCompressTask() {
        return compressTask;
    }

    public void setCompressTask(ImageController.CompressAndCallbackTask compressTask) {
        this.compressTask = compressTask;
    }
}
