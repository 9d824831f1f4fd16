/*
 * Plain data holder with three string properties, dictionary, paymethod and type, each exposed by
 * a getter and a setter. The no-argument constructor leaves all three null, and the class extends
 * JavaBean.
 */
package cn.com.solvovex.mhsc.bacchus.entity;

import cn.com.solvovex.unicornaged.base.model.JavaBean;

public class IcbcBean  extends JavaBean {
    private String dictionary;
    private String paymethod;
    private String type;
    public IcbcBean() {
    }

    public String getDictionary() {
        return dictionary;
    }

    public void setDictionary(String dictionary) {
        this.dictionary = dictionary;
    }

    public String getPaymethod() {
        return paymethod;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
