package cn.com.solvovex.unicornaged.ui.retiremanager.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The fields of a retirement form.
 */
public class TgxtConfigBean {
    private List<PersonBean> persons;

    public List<PersonBean> getPersons() {
        return persons;
    }

    public void setPersons(List<PersonBean> persons) {
        this.persons = persons;
    }

    public static class PersonBean implements Serializable {
        private String type;
        private String content;
        private String key;
        private String placeholder;
        private String form;
        private String model;
        private boolean change;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public String getForm() {
            return form;
        }

        public void setForm(String form) {
            this.form = form;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public boolean isChange() {
            return change;
        }

        public void setChange(boolean change) {
            this.change = change;
        }
    }
}
