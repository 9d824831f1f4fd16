/*
 * Row type for a sectioned list: each item is either a header holding only a title string or one
 * wrapped EmpInfoBean.
 */
package cn.com.solvovex.unicornaged.ui.retiremanager.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class NewUnitWorkerBean extends SectionEntity<RetireManagerBean.OrgnInfoBean.EmpInfoBean> {
    public NewUnitWorkerBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public NewUnitWorkerBean(RetireManagerBean.OrgnInfoBean.EmpInfoBean bean) {
        super(bean);
    }
}
