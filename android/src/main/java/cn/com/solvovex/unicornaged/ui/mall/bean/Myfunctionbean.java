/*
 * A plain holder with no logic: one list of entries, each holding two text values, reached only
 * through getters and setters.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.util.List;

/**
 * Entries of the shop's mine page.
 */
public class Myfunctionbean {
    /**
     * Null until setData runs; getData returns this same list, so edits made through it change the
     * holder.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        private String image;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }
}
