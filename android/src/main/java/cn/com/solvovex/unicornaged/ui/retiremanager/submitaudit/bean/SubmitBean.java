package cn.com.solvovex.unicornaged.ui.retiremanager.submitaudit.bean;

import com.lzy.imagepicker.bean.ImageItem;
import java.util.ArrayList;
import java.util.List;

/**
 * The documents of a retirement file: per kind of document the scanned pictures.
 */
public class SubmitBean {
    private String type;
    private List<ItemBean> itemList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ItemBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemBean> itemList) {
        this.itemList = itemList;
    }

    public static class ItemBean {
        private String key;
        private String content;
        private ArrayList<ImageItem> dsList;
        private boolean selected;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public ArrayList<ImageItem> getDsList() {
            return dsList;
        }

        /**
         * Keeps the caller's list itself when it is an ArrayList, so later changes to it show here.
         */
        public void setDsList(List<ImageItem> dsList) {
            this.dsList = dsList == null || dsList instanceof ArrayList ? (ArrayList<ImageItem>) dsList : new ArrayList<>(dsList);
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
