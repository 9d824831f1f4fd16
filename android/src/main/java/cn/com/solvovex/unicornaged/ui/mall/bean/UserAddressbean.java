/*
 * Holds an address-list reply as plain beans with no logic: an int code, a message and a list of
 * address entries. Each entry is Serializable and holds only Strings, so one can be passed whole
 * by Java serialization; with no serialVersionUID, any change to its fields alters the serialized
 * form. Getters return the stored references and setters replace them.
 */
package cn.com.solvovex.unicornaged.ui.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's delivery addresses.
 */
public class UserAddressbean {
    private int code;
    private String mess;
    /**
     * Null until set; callers must tell an unset list from an empty one.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Every field is a String that reads null until set; there are no defaults or checks.
         */
        private String aid;
        private String userid;
        /**
         * sjrxm and sjrdh share their names with the order's consignee bean, but the two classes
         * share no type, so moving values between them means copying each field.
         */
        private String sjrxm;
        private String sjrdh;
        /**
         * Each code sits beside its name, for province, city and district, and nothing keeps a
         * pair in step; setting one leaves the other unchanged.
         */
        private String provincecode;
        private String provincename;
        private String citycode;
        private String cityname;
        private String districtcode;
        private String districtname;
        private String detailaddress;
        /**
         * A String, not a boolean; deciding which entry is the default is a text comparison the
         * caller makes, and nothing here stops several entries from holding the same value.
         */
        private String defaultAddress;
        private String label;
        /**
         * A second field next to label; the two are independent and nothing copies one into the
         * other.
         */
        private String selectLabel;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getSjrxm() {
            return sjrxm;
        }

        public void setSjrxm(String sjrxm) {
            this.sjrxm = sjrxm;
        }

        public String getSjrdh() {
            return sjrdh;
        }

        public void setSjrdh(String sjrdh) {
            this.sjrdh = sjrdh;
        }

        public String getProvincecode() {
            return provincecode;
        }

        public void setProvincecode(String provincecode) {
            this.provincecode = provincecode;
        }

        public String getProvincename() {
            return provincename;
        }

        public void setProvincename(String provincename) {
            this.provincename = provincename;
        }

        public String getCitycode() {
            return citycode;
        }

        public void setCitycode(String citycode) {
            this.citycode = citycode;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getDistrictcode() {
            return districtcode;
        }

        public void setDistrictcode(String districtcode) {
            this.districtcode = districtcode;
        }

        public String getDistrictname() {
            return districtname;
        }

        public void setDistrictname(String districtname) {
            this.districtname = districtname;
        }

        public String getDetailaddress() {
            return detailaddress;
        }

        public void setDetailaddress(String detailaddress) {
            this.detailaddress = detailaddress;
        }

        public String getDefaultAddress() {
            return defaultAddress;
        }

        public void setDefaultAddress(String defaultAddress) {
            this.defaultAddress = defaultAddress;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getSelectLabel() {
            return selectLabel;
        }

        public void setSelectLabel(String selectLabel) {
            this.selectLabel = selectLabel;
        }
    }
}
