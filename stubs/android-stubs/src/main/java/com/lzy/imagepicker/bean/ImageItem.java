/*
 * Stand-in for ImagePicker's ImageItem (com.lzy.widget:imagepicker 0.6.1 as the original build patched it,
 * with sectionid and category; not served): one picked image.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    public String sectionid;
    public String category;

    /** Two items are the same image when their paths are equal. */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            return path != null && path.equalsIgnoreCase(item.path) && addTime == item.addTime;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
