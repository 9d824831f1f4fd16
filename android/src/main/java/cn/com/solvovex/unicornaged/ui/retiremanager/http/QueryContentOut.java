package cn.com.solvovex.unicornaged.ui.retiremanager.http;

import cn.com.solvovex.unicornaged.base.model.JavaBean;
import cn.com.solvovex.unicornaged.base.network.RequestOutBase;
import java.io.Serializable;
import java.util.List;

/**
 * Code tables (dmbh) with their entries.
 */
public class QueryContentOut extends RequestOutBase {
    private List<ContentBean> result;

    public List<ContentBean> getResult() {
        return result;
    }

    public void setResult(List<ContentBean> result) {
        this.result = result;
    }

    public static class ContentBean extends JavaBean implements Serializable {
        private String dmbh;
        private String dbid;
        private List<ItemBean> list;

        public String getDmbh() {
            return dmbh;
        }

        public void setDmbh(String dmbh) {
            this.dmbh = dmbh;
        }

        public String getDbid() {
            return dbid;
        }

        public void setDbid(String dbid) {
            this.dbid = dbid;
        }

        public List<ItemBean> getList() {
            return list;
        }

        public void setList(List<ItemBean> list) {
            this.list = list;
        }

        public static class ItemBean implements Serializable {
            private String code;
            private String content;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
