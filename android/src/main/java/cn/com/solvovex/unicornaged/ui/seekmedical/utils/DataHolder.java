/*
 * Keeps one shared, process-wide object whose fields carry strings, flags, a number and lists
 * between screens. The single instance is created when the class loads and is reached through
 * getInstance(). Callers write with a setter and later read with the matching getter, so values
 * stay until they are overwritten. Setters store exactly what they receive and getters return the
 * stored reference, so lists are shared, not copied. Fields that were never set read as null,
 * false or 0.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.utils;

import cn.com.solvovex.unicornaged.base.model.JavaBean;
import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;

import java.io.Serializable;
import java.util.List;

public class DataHolder {
    /**
     * Created eagerly at class initialization, so getInstance() never returns null.
     */
    private static final DataHolder holder = new DataHolder();
    private String empinfo;
    private int zhny;
    private boolean isLogin;
    private String pushToken;
    private boolean refreshPersonList;
    private String phoneType;
    private String updateType;
    private String yjdwshzt;

    private String ltxlb;

    private String dwmc;
    private String dsbm;
    private String shzt;
    private String data;

    /**
     * Holds QueryContentOut.ContentBean items, not the ContentBean declared in this class.
     */
    private List<QueryContentOut.ContentBean> result;

    /**
     * Rows of string cells. The setter keeps the caller's list, so later changes to that list are
     * visible through getRowBeans().
     */
    private List<List<String>> rowBeans;

    public List<List<String>> getRowBeans() {
        return rowBeans;
    }

    public void setRowBeans(List<List<String>> rowBeans) {
        this.rowBeans = rowBeans;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public int getZhny() {
        return zhny;
    }

    public void setZhny(int zhny) {
        this.zhny = zhny;
    }

    public String getEmpinfo() {
        return empinfo;
    }

    public void setEmpinfo(String empinfo) {
        this.empinfo = empinfo;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public boolean isRefreshPersonList() {
        return refreshPersonList;
    }

    public void setRefreshPersonList(boolean refreshPersonList) {
        this.refreshPersonList = refreshPersonList;
    }

    public String getYjdwshzt() {
        return yjdwshzt;
    }

    public void setYjdwshzt(String yjdwshzt) {
        this.yjdwshzt = yjdwshzt;
    }

    public String getLtxlb() {
        return ltxlb;
    }

    public void setLtxlb(String ltxlb) {
        this.ltxlb = ltxlb;
    }

    public String getDwmc() {
        return dwmc;
    }

    public void setDwmc(String dwmc) {
        this.dwmc = dwmc;
    }

    public String getDsbm() {
        return dsbm;
    }

    public void setDsbm(String dsbm) {
        this.dsbm = dsbm;
    }

    public String getShzt() {
        return shzt;
    }

    public void setShzt(String shzt) {
        this.shzt = shzt;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public List<QueryContentOut.ContentBean> getResult() {
        return result;
    }

    public void setResult(List<QueryContentOut.ContentBean> result) {
        this.result = result;
    }

    /**
     * Returns the same instance on every call. The field is private and final, so the instance
     * cannot be replaced or reset.
     */
    public static DataHolder getInstance() {
        return holder;
    }

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing DataHolder, for example
     * DataHolder.getInstance().new ContentBean().
     */
    public class ContentBean extends JavaBean implements Serializable {

        private String dmbh;
        private String dbid;
        /**
         * Its elements use the item type nested in QueryContentOut.ContentBean, not the ItemBean
         * declared below, so the two are not interchangeable.
         */
        private List<QueryContentOut.ContentBean.ItemBean> list;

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

        public List<QueryContentOut.ContentBean.ItemBean> getList() {
            return list;
        }

        public void setList(List<QueryContentOut.ContentBean.ItemBean> list) {
            this.list = list;
        }

        /**
         * Also an inner class, so creating one needs an existing ContentBean instance. It holds a
         * code and its content string.
         */
        public class ItemBean extends JavaBean implements Serializable {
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
