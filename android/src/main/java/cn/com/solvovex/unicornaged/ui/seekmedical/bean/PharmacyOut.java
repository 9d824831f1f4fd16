/*
 * Response type extending RequestOutBase whose payload is a list of PharmacyInfo in result, null
 * until set.
 */
package cn.com.solvovex.unicornaged.ui.seekmedical.bean;

import cn.com.solvovex.unicornaged.base.network.RequestOutBase;

import java.util.List;

public class PharmacyOut extends RequestOutBase{
    private List<PharmacyInfo> result;

    public List<PharmacyInfo> getResult() {
        return result;
    }

    public void setResult(List<PharmacyInfo> result) {
        this.result = result;
    }
}
