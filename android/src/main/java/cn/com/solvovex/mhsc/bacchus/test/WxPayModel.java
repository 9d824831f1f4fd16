/*
 * Immutable event holding six payment request strings, mch_id, prepay_id, packageName, nonce_str,
 * timeStamp and sign, beside the BaseEvent type.
 */
package cn.com.solvovex.mhsc.bacchus.test;

import cn.com.solvovex.mhsc.BaseEvent;

public class WxPayModel extends BaseEvent {
    private String mch_id, prepay_id, packageName, nonce_str, timeStamp, sign;

    /**
     * There are no setters, so the values given here are the only ones the event ever holds; each
     * getter returns its field unchanged.
     */
    public WxPayModel(String eventType, String mch_id, String prepay_id, String packageName, String nonce_str, String timeStamp, String sign) {
        super(eventType);
        this.mch_id = mch_id;
        this.prepay_id = prepay_id;
        this.packageName = packageName;
        this.nonce_str = nonce_str;
        this.timeStamp = timeStamp;
        this.sign = sign;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
