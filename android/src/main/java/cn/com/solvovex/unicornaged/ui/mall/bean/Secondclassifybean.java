package cn.com.solvovex.unicornaged.ui.mall.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A second-level category of the classify page: a title row over its third-level categories.
 */
public class Secondclassifybean extends AbstractExpandableItem<Thirdclassifybean> implements MultiItemEntity {
    public static final int TYPE = 0;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
