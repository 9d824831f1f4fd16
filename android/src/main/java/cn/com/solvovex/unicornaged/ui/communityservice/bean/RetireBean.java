/*
 * Pairs a title with a list of PersonBean entries; each entry keeps a key, its value and further
 * display strings. Nothing is checked, so any of them may be null.
 */
package cn.com.solvovex.unicornaged.ui.communityservice.bean;

import java.util.List;

/**
 * A block of a retired person's record: title and its fields.
 */
public class RetireBean {
    private String title;
    /**
     * The getter returns this same list, so edits made through it change the block.
     */
    private List<PersonBean> persons;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<PersonBean> getPersons() {
        return persons;
    }

    public void setPersons(List<PersonBean> persons) {
        this.persons = persons;
    }

    /**
     * Every field is a String, rows included, so a row count must be parsed before use; this class
     * enforces no set of values for type or mark.
     */
    public static class PersonBean {
        private String key;
        private String value;
        private String placeholder;
        private String type;
        private String mark;
        private String rows;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public String getRows() {
            return rows;
        }

        public void setRows(String rows) {
            this.rows = rows;
        }
    }
}
