/*
 * Keeps a process-wide static cache of user, device and configuration strings in front of FastPref
 * storage, so values survive restarts but are read from storage only when needed. Most getters
 * check the static field first and fall back to FastPref only when the field is null or empty. The
 * matching setters write the field and FastPref together, so the two stay in step. Tokens are not
 * cached here but passed straight to CookieManager, and the login checks combine a token with the
 * stored login state; clearData resets the session fields by writing empty strings through the
 * same setters.
 */
package cn.com.solvovex.unicornaged.base.user;

import android.text.TextUtils;

import cn.com.solvovex.unicornaged.base.network.CookieManager;
import cn.com.solvovex.unicornaged.base.sp.FastPref;
import cn.com.solvovex.unicornaged.ui.seekmedical.utils.DataHolder;

import com.alibaba.fastjson.JSON;

/**
 * Every member is static, so the process shares one copy of each value and no instance is needed.
 */
public class UserInfo {

    /**
     * Lazy read: TextUtils.isEmpty treats both null and "" as missing. A first call, with the
     * field still null, loads from FastPref; if storage also yields an empty value, every later
     * call reads storage again instead of caching the blank. The other cached getters below follow
     * this same pattern.
     */
    public static String getConfigVersion() {
        if (TextUtils.isEmpty(configVersion)) {
            configVersion = FastPref.getConfigVersion();
        }
        return configVersion;
    }

    /**
     * Updates the in-memory copy before persisting, so a getter called right afterwards returns
     * the new value from the field without touching FastPref. Each paired setter in this class
     * keeps this field-then-storage order.
     */
    public static void setConfigVersion(String configVersion) {
        UserInfo.configVersion = configVersion;
        FastPref.setConfigVersion(configVersion);
    }

    /**
     * Holds null until the first get or set, which makes the first getConfigVersion call go to
     * FastPref.
     */
    private static String configVersion;

    public static String getSbszdq() {
        if (TextUtils.isEmpty(sbszdq)) {
            sbszdq = FastPref.getSbszdq();
        }
        return sbszdq;
    }

    public static void setSbszdq(String sbszdq) {
        UserInfo.sbszdq = sbszdq;
        FastPref.setSbszdq(sbszdq);
    }

    private static String sbszdq;

    public static String getVersion() {
        if (TextUtils.isEmpty(version)) {
            version = FastPref.getVersion();
        }
        return version;
    }

    public static void setVersion(String version) {
        UserInfo.version = version;
        FastPref.setVersion(version);
    }

    private static String version;

    public static String getUpdateType() {
        if (TextUtils.isEmpty(updateType)) {
            updateType = FastPref.getUpdateType();
        }
        return updateType;
    }

    public static void setUpdateType(String updateType) {
        UserInfo.updateType = updateType;
        FastPref.setUpdateType(updateType);
    }

    private static String updateType;

    /**
     * Unlike the cached getters, reads FastPref for the given key on every call, so the result
     * always reflects storage; the assignment only keeps the latest read in the static field.
     */
    public static String getReitre(String key) {
        return reitre = FastPref.getRetire(key);
    }

    /**
     * Writes only to FastPref under the caller's key and updates no field, which matches getReitre
     * reading storage each time.
     */
    public static void setReitre(String key, String value) {
        FastPref.setRetire(key, value);
    }

    private static String reitre;

    /**
     * Returns what setCodeContent last stored for this key, read fresh from FastPref; setDmbh
     * fills that entry with a JSON string of the matching code's list.
     */
    public static String getDmbh(String key) {

        return getCodeContent(key);
    }

    /**
     * Copies one code's list out of the DataHolder result into persistent storage, using the code
     * itself as the key. dmbh must be non-null because equals is called on it. If no entry
     * matches, nothing is written and earlier content for that key remains. If several match, each
     * write replaces the one before: for entries with codes A, B, A, setDmbh("A") keeps the list
     * of the third entry.
     */
    public static void setDmbh(String dmbh) {
        UserInfo.dmbh = dmbh;
        // The result list is fetched from the DataHolder singleton again on each pass, so it must
        // be non-null, and its size is re-read on every iteration.
        for (int i = 0; i < DataHolder.getInstance().getResult().size(); i++) {
            if (dmbh.equals(DataHolder.getInstance().getResult().get(i).getDmbh())) {
                // fastjson serializes the matching entry's list to a JSON string, and getDmbh
                // later returns that string unparsed.
                setCodeContent(dmbh, JSON.toJSONString(DataHolder.getInstance().getResult().get(i).getList()));
            }
        }
    }

    private static String dmbh;

    /**
     * Reads through to FastPref every time, like getReitre, so anything written by setCodeContent
     * is visible at once.
     */
    public static String getCodeContent(String key) {
        return codeContent = FastPref.getCodeContent(key);
    }

    public static void setCodeContent(String key, String value) {
        FastPref.setCodeContent(key, value);
    }

    private static String codeContent;

    public static String getDwbh() {
        if (TextUtils.isEmpty(dwbh)) {
            dwbh = FastPref.getDwbh();
        }
        return dwbh;
    }

    public static void setDwbh(String dwbh) {
        UserInfo.dwbh = dwbh;
        FastPref.setDwbh(dwbh);
    }

    private static String dwbh;

    public static String getEjdwbh() {
        if (TextUtils.isEmpty(ejdwbh)) {
            ejdwbh = FastPref.getEjdwbh();
        }
        return ejdwbh;
    }

    public static void setEjdwbh(String ejdwbh) {
        UserInfo.ejdwbh = ejdwbh;
        FastPref.setEjdwbh(ejdwbh);
    }

    private static String ejdwbh;

    public static String getCountTime() {
        if (TextUtils.isEmpty(countTime)) {
            countTime = FastPref.getCountTime();
        }
        return countTime;
    }

    public static void setCountTime(String countTime) {
        UserInfo.countTime = countTime;
        FastPref.setCountTime(countTime);
    }

    private static String countTime;

    public static String getDbtime() {
        if (TextUtils.isEmpty(dbtime)) {
            dbtime = FastPref.getDbtime();
        }
        return dbtime;
    }

    public static void setDbtime(String dbtime) {
        UserInfo.dbtime = dbtime;
        FastPref.setDbtime(dbtime);
    }

    private static String dbtime;

    public static String getQywyUrl() {
        if (TextUtils.isEmpty(qywyUrl)) {
            qywyUrl = FastPref.getQywyUrl();
        }
        return qywyUrl;
    }

    public static void setQywyUrl(String qywyUrl) {
        UserInfo.qywyUrl = qywyUrl;
        FastPref.setQywyUrl(qywyUrl);
    }

    private static String qywyUrl;

    public static String getQywyContent() {
        if (TextUtils.isEmpty(qywyContent)) {
            qywyContent = FastPref.getQywyContent();
        }
        return qywyContent;
    }

    public static void setQywyContent(String qywyContent) {
        UserInfo.qywyContent = qywyContent;
        FastPref.setQywyContent(qywyContent);
    }

    private static String qywyContent;

    public static String getYhqx() {
        if (TextUtils.isEmpty(yhqx)) {
            yhqx = FastPref.getYhqx();
        }
        return yhqx;
    }

    public static void setYhqx(String yhqx) {
        UserInfo.yhqx = yhqx;
        FastPref.setYhqx(yhqx);
    }

    private static String yhqx;

    public static String getUnread() {
        if (TextUtils.isEmpty(unread)) {
            unread = FastPref.getUnread();
        }
        return unread;
    }

    public static void setUnread(String unread) {
        UserInfo.unread = unread;
        FastPref.setUnread(unread);
    }

    private static String unread;

    public static String getVipLevel() {
        if (TextUtils.isEmpty(vipLevel)) {
            vipLevel = FastPref.getVipLevel();
        }
        return vipLevel;
    }

    public static void setVipLevel(String vipLevel) {
        UserInfo.vipLevel = vipLevel;
        FastPref.setVipLevel(vipLevel);
    }

    private static String vipLevel;


    public static String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            nickname = FastPref.getNickName();
        }
        return nickname;
    }

    private static String nickname;


    public static String getModel() {
        if (TextUtils.isEmpty(model)) {
            model = FastPref.getModel();
        }
        return model;
    }

    public static void setModel(String model) {
        UserInfo.model = model;
        FastPref.putModel(model);
    }

    private static String model;


    public static void setNickname(String nickname) {
        UserInfo.nickname = nickname;
        FastPref.putNickName(nickname);
    }

    public static String getYqm() {
        if (TextUtils.isEmpty(yqm)) {
            yqm = FastPref.getYqm();
        }
        return yqm;
    }

    public static String getImei() {
        if (TextUtils.isEmpty(imei)) {
            imei = FastPref.getImei();
        }
        return imei;
    }

    public static void setYqm(String yqm) {
        UserInfo.yqm = yqm;
        FastPref.putYqm(yqm);
    }

    public static void setImei(String imei) {
        UserInfo.imei = imei;
        FastPref.putImei(imei);
    }

    private static String yqm;

    private static String imei;


    public static String getUserid() {
        if (TextUtils.isEmpty(userid))
            userid = FastPref.getUserid();
        return userid;
    }

    public static void setUserid(String userid) {
        UserInfo.userid = userid;
        FastPref.setUserid(userid);
    }

    private static String userid;

    public static String getCellphone() {
        if (TextUtils.isEmpty(cellphone))
            cellphone = FastPref.getCellphone();
        return cellphone;
    }

    public static void setCellphone(String cellphone) {
        UserInfo.cellphone = cellphone;
        FastPref.setCellphone(cellphone);
    }

    private static String cellphone;

    public static String getPhotoUrl() {
        if (TextUtils.isEmpty(photo_url))
            photo_url = FastPref.getPhotoUrl();
        return photo_url;
    }

    public static void setPhotoUrl(String photo_url) {
        UserInfo.photo_url = photo_url;
        FastPref.setPhotoUrl(photo_url);
    }

    private static String photo_url;

    public static String getAuthenticationflag() {
        if (TextUtils.isEmpty(authenticationflag))
            authenticationflag = FastPref.getAuthenticationflag();
        return authenticationflag;
    }

    public static void setAuthenticationflag(String authenticationflag) {
        UserInfo.authenticationflag = authenticationflag;
        FastPref.setAuthenticationflag(authenticationflag);
    }

    private static String authenticationflag;

    public static String getIntegralflag() {
        if (TextUtils.isEmpty(integralflag))
            integralflag = FastPref.getIntegralflag();
        return integralflag;
    }

    public static void setIntegralflag(String integralflag) {
        UserInfo.integralflag = integralflag;
        FastPref.setIntegralflag(integralflag);
    }

    private static String integralflag;

    public static String getVipflag() {
        if (TextUtils.isEmpty(vipflag))
            vipflag = FastPref.getVipflag();
        return vipflag;
    }

    public static void setVipflag(String vipflag) {
        UserInfo.vipflag = vipflag;
        FastPref.setVipflag(vipflag);
    }

    private static String vipflag;

    public static String getIntegralnum() {
        if (TextUtils.isEmpty(integralnum))
            integralnum = FastPref.getIntegralnum();
        return integralnum;
    }

    public static void setIntegralnum(String integralnum) {
        UserInfo.integralnum = integralnum;
        FastPref.setIntegralnum(integralnum);
    }

    private static String integralnum;


    public static void setXm(String xm) {
        UserInfo.xm = xm;
        FastPref.setXm(xm);
    }

    public static String getXm() {
        if (TextUtils.isEmpty(xm))
            xm = FastPref.getXm();
        return xm;
    }

    private static String xm;

    public static void setSfzhm(String sfzhm) {
        UserInfo.sfzhm = sfzhm;
        FastPref.setSfzhm(sfzhm);
    }

    public static String getSfzhm() {
        if (TextUtils.isEmpty(sfzhm))
            sfzhm = FastPref.getSfzhm();
        return sfzhm;
    }

    private static String sfzhm;

    public static String getIntegraltext() {
        if (TextUtils.isEmpty(integraltext))
            integraltext = FastPref.getIntegraltext();
        return integraltext;
    }

    public static void setIntegraltext(String integraltext) {
        UserInfo.integraltext = integraltext;
        FastPref.setIntegraltext(integraltext);
    }

    private static String integraltext;

    /**
     * The stored state is compared with the literal "logon" by hasLogin and hasTxdbLogin, so any
     * other value, empty included, counts as not logged in there.
     */
    public static String getLoginState() {
        if (TextUtils.isEmpty(customerstate))
            customerstate = FastPref.getLoginState();
        return customerstate;
    }

    public static void setLoginState(String customerstate) {
        UserInfo.customerstate = customerstate;
        FastPref.setLoginState(customerstate);
    }

    private static String customerstate;

    public static String getDeviceID() {
        if (TextUtils.isEmpty(deviceID))
            deviceID = FastPref.getDeviceID();
        return deviceID;
    }

    public static void setDeviceID(String deviceID) {
        UserInfo.deviceID = deviceID;
        FastPref.setDeviceID(deviceID);
    }

    private static String deviceID;

    /**
     * No static cache here: each call reaches CookieManager, so token changes made there are seen
     * immediately.
     */
    public static String getShortToken() {
        return CookieManager.getShortToken();
    }

    public static void setShortToken(String shortToken) {
        CookieManager.setShortToken(shortToken);
    }

    public static String getLongToken() {
        return CookieManager.getLongToken();
    }

    public static void setLongToken(String LongToken) {
        CookieManager.setLongToken(LongToken);
    }


    /**
     * True only when the long token is non-null and non-empty and the login state equals "logon"
     * exactly, with case mattering. The token is fetched twice from CookieManager, and the null
     * check must come first so that isEmpty is never called on null.
     */
    public static boolean hasLogin() {
        return getLongToken() != null && !getLongToken().isEmpty() && "logon".equals(UserInfo.getLoginState());
    }


    /**
     * Same test as hasLogin but on the short token, so the two can disagree: with a long token
     * set, an empty short token and state "logon", hasLogin is true and this returns false.
     */
    public static boolean hasTxdbLogin() {
        return getShortToken() != null && !getShortToken().isEmpty() && "logon".equals(UserInfo.getLoginState());
    }


    /**
     * Only the exact string "1" counts as authenticated. Null, "" or "0" all give false, because
     * "1".equals(null) returns false rather than throwing.
     */
    public static boolean isAuthMember() {
        return "1".equals(UserInfo.getAuthenticationflag());
    }


    /**
     * Same "1" rule as isAuthMember, applied to the VIP flag.
     */
    public static boolean isVIPMember() {
        return "1".equals(UserInfo.getVipflag());
    }


    public static String getDeviceType() {
        if (TextUtils.isEmpty(deviceType))
            deviceType = FastPref.getDeviceType();
        return deviceType;
    }

    public static void setDeviceType(String deviceType) {
        UserInfo.deviceType = deviceType;
        FastPref.setDeviceType(deviceType);
    }

    private static String deviceType;

    /**
     * Resets session and identity data by writing "" through each setter, so both the static field
     * and FastPref are blanked. Because the getters treat "" as missing, the next read of any of
     * these goes back to FastPref. configVersion, sbszdq, version, updateType, dwbh, ejdwbh,
     * countTime, dbtime, the qywy values, yhqx, unread, vipLevel and the keyed code and retire
     * entries are left as they are.
     */
    public static void clearData() {
        // Tokens are blanked first, so the token half of hasLogin and hasTxdbLogin fails before
        // the remaining fields are cleared.
        UserInfo.setLongToken("");
        UserInfo.setShortToken("");
        UserInfo.setAuthenticationflag("");
        UserInfo.setCellphone("");
        UserInfo.setIntegralflag("");
        UserInfo.setIntegraltext("");
        UserInfo.setIntegralnum("");
        UserInfo.setXm("");
        UserInfo.setSfzhm("");
        UserInfo.setNickname("");
        UserInfo.setYqm("");
        UserInfo.setImei("");
        UserInfo.setUserid("");
        UserInfo.setVipflag("");
        UserInfo.setPhotoUrl("");
        UserInfo.setLoginState("");
        UserInfo.setDeviceID("");
        UserInfo.setDeviceType("");
        UserInfo.setModel("");
    }
}
