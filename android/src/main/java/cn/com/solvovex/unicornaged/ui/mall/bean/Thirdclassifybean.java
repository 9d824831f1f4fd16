/*
 * A plain category item with three text fields that reports one fixed view type to a multi-type
 * list adapter.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A third-level category of the classify page: a picture and a name, one grid cell.
 */
public class Thirdclassifybean implements MultiItemEntity {
    /**
     * Must differ from Secondclassifybean.TYPE, which is 0, so the adapter can tell the two row
     * kinds apart.
     */
    public static final int TYPE = 1;
    private String name;
    private String img;
    private String catId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
