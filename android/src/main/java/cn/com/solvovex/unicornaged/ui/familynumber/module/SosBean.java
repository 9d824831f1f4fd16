/*
 * Holds a list of SosListBean entries, each a name with a mobile number.
 */
package cn.com.solvovex.unicornaged.ui.familynumber.module;

import java.util.List;

/**
 * The emergency (SOS) numbers of a bracelet: up to three names with phone numbers.
 */
public class SosBean {
    /**
     * Nothing here limits the list's size or checks its entries; it is null until set, and the
     * getter returns the same list.
     */
    private List<SosListBean> sosList;

    public List<SosListBean> getSosList() {
        return sosList;
    }

    public void setSosList(List<SosListBean> sosList) {
        this.sosList = sosList;
    }

    public static class SosListBean {
        private String name;
        private String mobileNo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }
    }
}
