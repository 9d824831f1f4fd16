/*
 * Keeps the app's user, login, version and URL values in one Android SharedPreferences file named
 * by SP_NAME, with a static getter and setter pair for each fixed key. Every accessor fetches the
 * PrefUtils instance for that name and reads or writes a single string or boolean entry, so a
 * write is on disk before the setter returns and the next read sees it. String getters return an
 * empty string for a key that was never written. A few setters store a JSON encoding instead of
 * the raw text, several methods take the key from the caller, and clearSp erases the whole file.
 */
package cn.com.solvovex.unicornaged.base.sp;

import cn.com.solvovex.unicornaged.ui.retiremanager.http.QueryContentOut;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class FastPref {
    private static final String TAG =
            "Debug_" + FastPref
                    .class
                    .getSimpleName();

    /**
     * Name of the single preference file. Every method here passes it to PrefUtils.getInstance, so
     * changing it moves all of these values to a different file and leaves data already written
     * under the old name unread.
     */
    private static final String SP_NAME = "UNICORN_AGED_SP";

    /**
     * 获取短token.
     */
    public static String getShortToken() {
        // Returns an empty string, not null, when no short token has been stored, so callers test
        // for emptiness rather than null.
        return PrefUtils
                .getInstance(SP_NAME)
                .getString("shortToken", "");
    }

    /**
     * 设置短token.
     */
    public static void setShortToken(String str) {
        // Written synchronously through PrefUtils.putString. Passing null removes the key, so a
        // later getShortToken returns an empty string.
        PrefUtils
                .getInstance(SP_NAME)
                .putString("shortToken", str);
    }

    /**
     * 获取邀请码.
     */
    public static String getYqm() {
        // Reads the key YQM, which putYqm further down writes; both must spell it identically.
        return PrefUtils
                .getInstance(SP_NAME)
                .getString("YQM", "");
    }

    /**
     * 获取设备imei号.
     */
    public static String getImei() {
        // Reads the lowercase key imei, which putImei writes.
        return PrefUtils
                .getInstance(SP_NAME)
                .getString("imei", "");
    }

    /**
     * 获取昵称.
     */
    public static String getNickName() {
        // NICK_NAME is written by putNickName, not by a setter next to this getter.
        return PrefUtils
                .getInstance(SP_NAME)
                .getString("NICK_NAME", "");
    }

    /**
     * 获取设备型号.
     */
    public static String getModel() {
        // MODEL is written by putModel further down.
        return PrefUtils
                .getInstance(SP_NAME)
                .getString("MODEL", "");
    }

    /**
     * 获取userId.
     */
    public static String getUserid() {
        // USER_ID is written by setUserid and is removed by clearSp along with every other key.
        return PrefUtils
                .getInstance(SP_NAME)
                .getString("USER_ID", "");
    }

    // 存储查询结果列表（JSON）
    public static void setResult(List<QueryContentOut.ContentBean>
                                         objects){
        // Serializes the list with fastjson into a JSON array string, so an empty list is stored
        // as [] and getResult returns this text unparsed. Callers turn it back into ContentBean
        // objects themselves.
        PrefUtils.getInstance(SP_NAME).putString("RESULT", JSON.toJSONString(objects));
    }

    // 更新类型
    public static String getUpdateType (){
        // Returns the text exactly as setUpdateType stored it, which is the JSON form with its
        // surrounding double quotes. For example, storing abc reads back as five characters: a
        // quote, abc and a quote.
        return PrefUtils.getInstance(SP_NAME).getString("UPDATETYPE","");
    }

    public static void setUpdateType (String updateType){
        // Stores JSON.toJSONString of the string rather than the string itself, so the value gains
        // surrounding double quotes and any quotes or backslashes inside it are escaped.
        PrefUtils.getInstance(SP_NAME).putString("UPDATETYPE",JSON.toJSONString(updateType));
    }

    // SBSZDQ 取值
    public static String getSbszdq(){
        // Returns the quoted JSON text written by setSbszdq, or an empty string if nothing was
        // stored.
        return PrefUtils.getInstance(SP_NAME).getString("SBSZDQ","");
    }
    public static void setSbszdq (String updateType){
        // Same JSON-encoded storage as setUpdateType, here under the key SBSZDQ.
        PrefUtils.getInstance(SP_NAME).putString("SBSZDQ",JSON.toJSONString(updateType));
    }

    //配置文件版本
    public static String getConfigVersion (){
        // Returns the JSON-quoted text from setConfigVersion, so an equality test against an
        // unquoted version string does not match.
        return PrefUtils.getInstance(SP_NAME).getString("CONFIGVERSION","");
    }

    public static void setConfigVersion (String updateType){
        // JSON-encodes the version before storing it under CONFIGVERSION, as the other encoded
        // setters do.
        PrefUtils.getInstance(SP_NAME).putString("CONFIGVERSION",JSON.toJSONString(updateType));
    }

    //app版本号
    public static String getVersion(){ return PrefUtils.getInstance(SP_NAME).getString("VERSION","");}
    public static void setVersion(String version){
        // The stored VERSION text is JSON-quoted and getVersion returns it with the quotes, so a
        // plain equality check against 1.0 will not match the stored "1.0".
        PrefUtils.getInstance(SP_NAME).putString("VERSION",JSON.toJSONString(version));
    }

    // 获取查询结果列表（JSON）
    public static String getResult() {
        // Returns the JSON array text written by setResult, or an empty string if nothing was
        // stored.
        return PrefUtils.getInstance(SP_NAME).getString("RESULT", "");
    }

    //存储身份证号码
    public static void setSfzhm(String cellphone) {
        // Stores the argument under SFZHM as is, with no JSON encoding.
        PrefUtils.getInstance(SP_NAME).putString("SFZHM", cellphone);
    }

    //获取身份证号码
    public static String getSfzhm() {
        return PrefUtils.getInstance(SP_NAME).getString("SFZHM", "");
    }

    //存储Qywy url
    public static void setQywyUrl(String url) {
        // Stored raw under QYWYURL; getQywyUrl below returns it unchanged.
        PrefUtils.getInstance(SP_NAME).putString("QYWYURL", url);
    }
    public static String getQywyUrl() {
        return PrefUtils.getInstance(SP_NAME).getString("QYWYURL", "");
    }

    //存储二维码字符串
    public static void setCodeContent(String time,String value) {
        // The caller's time string is itself the key, so these entries share a namespace with the
        // fixed keys in this class. A time value equal to one of them, such as USER_ID, overwrites
        // that entry, and clearSp removes them all.
        PrefUtils.getInstance(SP_NAME).putString(time,value);
    }

    //获取二维码字符串
    public static String getCodeContent(String time) {
        // Returns an empty string when no entry exists for that exact key string.
        return PrefUtils.getInstance(SP_NAME).getString(time, "");
    }

    public static void setRetire(String key,String value) {
        // Like setCodeContent, writes under a caller-supplied key in the same file. Unlike
        // setStringByName it does not skip a null value, which removes the entry.
        PrefUtils.getInstance(SP_NAME).putString(key,value);
    }

    public static String getRetire(String key) {
        // Reads any key by name, returning an empty string when it is absent.
        return PrefUtils.getInstance(SP_NAME).getString(key, "");
    }

    //存储单位编号
    public static void setDwbh(String value) {
        PrefUtils.getInstance(SP_NAME).putString("DWBH", value);
    }

    //获取单位编号
    public static String getDwbh(){ return PrefUtils.getInstance(SP_NAME).getString("DWBH", "");}

    //存储二级单位编号
    public static void setEjdwbh(String value) {
        PrefUtils.getInstance(SP_NAME).putString("EJDWBH", value);
    }

    //获取二级单位编号
    public static String getEjdwbh(){ return PrefUtils.getInstance(SP_NAME).getString("EJDWBH", "");}

    //存储Qywy内容
    public static void setQywyContent(String value) {
        PrefUtils.getInstance(SP_NAME).putString("QYWYCONTENT", value);
    }
    public static String getQywyContent() {
        return PrefUtils.getInstance(SP_NAME).getString("QYWYCONTENT", "");
    }

    //存储未读消息数量
    public static void setUnread(String value) {
        // The count is kept as a string, so an unset count reads back as an empty string rather
        // than 0 and callers parse it before doing arithmetic.
        PrefUtils.getInstance(SP_NAME).putString("UNREAD", value);
    }

    //获取未读消息数量
    public static String getUnread() {
        return PrefUtils.getInstance(SP_NAME).getString("UNREAD", "");
    }

    //存储用户权限
    public static void setYhqx(String value) {
        // Permissions are stored as one opaque string under YHQX; this class does not interpret
        // them.
        PrefUtils.getInstance(SP_NAME).putString("YHQX", value);
    }

    //获取用户权限
    public static String getYhqx() {
        return PrefUtils.getInstance(SP_NAME).getString("YHQX", "");
    }

    //更新内容
    public static void setUpdatecontent(String value) {
        PrefUtils.getInstance(SP_NAME).putString("UPDATECONTENT", value);
    }

    //获取更新内容
    public static String getUpdatecontent() {
        return PrefUtils.getInstance(SP_NAME).getString("UPDATECONTENT", "");
    }

    //存储存入数据库的时间
    public static void setDbtime(String value) {
        PrefUtils.getInstance(SP_NAME).putString("DBTIME", value);
    }
    //获取存入数据库的时间
    public static String getDbtime() {
        return PrefUtils.getInstance(SP_NAME).getString("DBTIME", "");
    }

    //存储计数时间
    public static void setCountTime(String value) {
        PrefUtils.getInstance(SP_NAME).putString("COUNTTIME", value);
    }
    //获取计数时间
    public static String getCountTime() {
        return PrefUtils.getInstance(SP_NAME).getString("COUNTTIME", "");
    }

    //存储用户姓名
    public static void setXm(String value) {
        PrefUtils.getInstance(SP_NAME).putString("XM", value);
    }

    //获取用户姓名
    public static String getXm() {
        return PrefUtils.getInstance(SP_NAME).getString("XM", "");
    }

    //设置用户Id
    public static void setUserid(String userId) {
        // Pairs with getUserid above under the key USER_ID.
        PrefUtils.getInstance(SP_NAME).putString("USER_ID", userId);
    }


    /**
     * 存取手机号
     */

    public static String getCellphone() {
        // PHONE_NUM is read here and written by setCellphone; the login names from putLoginNames
        // use a separate key.
        return PrefUtils.getInstance(SP_NAME).getString("PHONE_NUM", "");
    }

    public static void setCellphone(String cellphone){
        PrefUtils.getInstance(SP_NAME).putString("PHONE_NUM", cellphone);
    }

    //存储头像地址
    public static void setPhotoUrl(String value){
        PrefUtils.getInstance(SP_NAME).putString("PHOTOURL",value);
    }

    // 获取头像地址
    public static String getPhotoUrl(){
        return PrefUtils.getInstance(SP_NAME).getString("PHOTOURL","");
    }

    /**
     * 获取是否实名认证
     */
    public static String getAuthenticationflag() {
        // The flag is stored as text, so an unset flag reads back as an empty string rather than a
        // false value.
        return PrefUtils.getInstance(SP_NAME).getString("AUTHENTICATION_FLAG", "");
    }

    /**
     * 存储是否实名认证
     */
    public static void setAuthenticationflag(String cellphone) {
        PrefUtils.getInstance(SP_NAME).putString("AUTHENTICATION_FLAG", cellphone);
    }
    //设置积分状态
    public static void setIntegralflag(String Integralflag) {
        // Stored under INTERAL_FLAG; getIntegralflag reads back the same key spelling.
        PrefUtils.getInstance(SP_NAME).putString("INTERAL_FLAG", Integralflag);
    }

    /** 获取积分状态 **/
    public static String getIntegralflag() {
        return PrefUtils.getInstance(SP_NAME).getString("INTERAL_FLAG", "");
    }

    //获取VIP状态

    public static String getVipflag() {
        return PrefUtils.getInstance(SP_NAME).getString("VIP_FLAG", "");
    }

    public static void setVipflag(String vipflag) {
        PrefUtils.getInstance(SP_NAME).putString("VIP_FLAG",vipflag);

    }
    //获取积分数量
    public static String getIntegralnum() {
        // The number and text of the points share the INTEFERAL_ prefix but are separate keys,
        // written by setIntegralnum and setIntegraltext.
        return PrefUtils.getInstance(SP_NAME).getString("INTEFERAL_NUM", "");
    }
    //设置积分数量
    public static void setIntegralnum(String Integralnum) {
        PrefUtils.getInstance(SP_NAME).putString("INTEFERAL_NUM",Integralnum);
    }
    public static String getIntegraltext() {
        return PrefUtils.getInstance(SP_NAME).getString("INTEFERAL_TXT", "");
    }
    //设置积分文本
    public static void setIntegraltext(String Integralnum) {
        PrefUtils.getInstance(SP_NAME).putString("INTEFERAL_TXT",Integralnum);
    }

    //获取当前登录状态
    public static String getLoginState() {
        // The key begins with a lowercase l (lOGIN_STATE), as do the device ID and type keys
        // below. Any other code reading this file must match that spelling exactly.
        return PrefUtils.getInstance(SP_NAME).getString("lOGIN_STATE", "");
    }
    //设置当前登录状态
    public static void setLoginState(String LoginState) {
        PrefUtils.getInstance(SP_NAME).putString("lOGIN_STATE",LoginState);
    }

    // 获取长token
    public static String getLongToken() {
        // The long token, short token and breaceletToken are three independent keys; setting one
        // leaves the others unchanged.
        return PrefUtils.getInstance(SP_NAME).getString("longToken", "");
    }

    public static void setLongToken(String content) {
        PrefUtils.getInstance(SP_NAME).putString("longToken",content);
    }

    public static String getBreaceletToken() {
        return PrefUtils.getInstance(SP_NAME).getString("breaceletToken", "");
    }

    public static void setBreaceletToken(String content) {
        PrefUtils.getInstance(SP_NAME).putString("breaceletToken",content);
    }

    //获取缓存登录名
    public static String getLoginNames() {
        return PrefUtils.getInstance(SP_NAME).getString("LOGIN_NAMES", "");
    }
    //设置缓存登录名
    public static void putLoginNames(String cellphone) {
        PrefUtils.getInstance(SP_NAME).putString("LOGIN_NAMES", cellphone);
    }
    //获取app更新地址
    public static String getAppupdateurl() {
        return PrefUtils.getInstance(SP_NAME).getString("APP_UPDATE_URL", "");
    }
    //设置app更新地址
    public static void setAppupdateurl(String appupdateurl) {
        PrefUtils.getInstance(SP_NAME).putString("APP_UPDATE_URL", appupdateurl);
    }

    //设置AQG地址
    public static void setAqgurl(String aqgurl) {
        PrefUtils.getInstance(SP_NAME).putString("AQG_URL", aqgurl);
    }
    //设置移动地址
    public static void setYidongeurl(String yidongurl) {
        PrefUtils.getInstance(SP_NAME).putString("YIDONG_URL", yidongurl);
    }
    //获取weex页面地址
    public static String getWeexpageurl() {
        // WEEX_PAFGE_URL is the exact key shared by getWeexpageurl and setWeexpageurl.
        return PrefUtils.getInstance(SP_NAME).getString("WEEX_PAFGE_URL", "");
    }
    //获取AQG地址
    public static String getAqgurl() {
        return PrefUtils.getInstance(SP_NAME).getString("AQG_URL", "");
    }
    public static String getYidongurl() {
        return PrefUtils.getInstance(SP_NAME).getString("YIDONG_URL", "");
    }
    //设置weex页面地址
    public static void setWeexpageurl(String weexpageurl) {
        PrefUtils.getInstance(SP_NAME).putString("WEEX_PAFGE_URL", weexpageurl);
    }
//获取weex文件地址
    public static String getWeexfileurl() {
        return PrefUtils.getInstance(SP_NAME).getString("WEEX_FILE_URL", "");
    }
    //设置weex文件地址
    public static void setWeexfileurl(String weexfileurl) {
        PrefUtils.getInstance(SP_NAME).putString("WEEX_FILE_URL", weexfileurl);
    }
    //获取上次保存的版本号
    public static String getLastbbh() {
        // The version code is kept as a string. Compared as text, 10 sorts before 9, so a numeric
        // comparison needs parsing first.
        return PrefUtils.getInstance(SP_NAME).getString("LAST_VERSION_CODE", "");
    }
    //设置上次保存的版本号
    public static void setLastbbh(String lastbbh) {
        PrefUtils.getInstance(SP_NAME).putString("LAST_VERSION_CODE", lastbbh);
    }

    //获取ZDJR版本号
    public static String getZdjrbbh() {
        return PrefUtils.getInstance(SP_NAME).getString("ZDJR_VERSION_CODE", "");
    }
    //设置ZDJR版本号
    public static void setZdjrbbh(String zdjrbbh) {
        PrefUtils.getInstance(SP_NAME).putString("ZDJR_VERSION_CODE", zdjrbbh);
    }

    //获取更新提示信息
    public static String getUpdatetip() {
        return PrefUtils.getInstance(SP_NAME).getString("UPDATE_TIP", "");
    }
    //设置更新提示信息
    public static void setUpdatetip(String updatetip) {
        PrefUtils.getInstance(SP_NAME).putString("UPDATE_TIP", updatetip);
    }
    //获取更新标志
    public static String getUpdateFlag() {
        return PrefUtils.getInstance(SP_NAME).getString("UPDATE_FLAG", "");
    }
    //设置更新标志
    public static void setUpdateFlag(String updateFlag) {
        PrefUtils.getInstance(SP_NAME).putString("UPDATE_FLAG", updateFlag);
    }

    //获取服务器地址
    public static String getServeraddress() {
        return PrefUtils.getInstance(SP_NAME).getString("SERVER_ADDRESS", "");
    }
    //设置服务器地址
    public static void setServeraddress(String serveraddress) {
        PrefUtils.getInstance(SP_NAME).putString("SERVER_ADDRESS", serveraddress);
    }

    //存储昵称
    public static void putNickName(String nickName) {
        PrefUtils.getInstance(SP_NAME).putString("NICK_NAME", nickName);
    }
    //存储设备型号
    public static void putModel(String model) {
        PrefUtils.getInstance(SP_NAME).putString("MODEL", model);
    }
    //存储邀请码
    public static void putYqm(String model) {
        PrefUtils.getInstance(SP_NAME).putString("YQM", model);
    }
    //存储设备imei号
    public static void putImei(String imei) {
        PrefUtils.getInstance(SP_NAME).putString("imei", imei);
    }

    public static boolean getPhonTipShow() {
        // Defaults to true when unset, so a fresh install, or one after clearSp, reports true
        // until setPhonTipShow(false) is written.
        return PrefUtils.getInstance(SP_NAME).getBoolean("PHONE_TIP_SHOW", true);
    }
    public static void setPhonTipShow(boolean show) {
        PrefUtils.getInstance(SP_NAME).putBoolean("PHONE_TIP_SHOW", show);
    }

    /**
     * 设置忽略的版本
     * @param version 忽略的版本
     */
    public static void setIgnoreVersion(String version){
        // IGNAORE_VERSION_NAME is the key shared with getIgnoreVersion.
        PrefUtils.getInstance(SP_NAME).putString("IGNAORE_VERSION_NAME",version);
    }

    /**
     *
     * @return 忽略的版本
     */
    public static String getIgnoreVersion(){
        return PrefUtils.getInstance(SP_NAME).getString("IGNAORE_VERSION_NAME","");
    }

    //清除所有数据
    public static void clearSp(){
        // Clears every key in the file, including tokens, user data and the caller-keyed entries
        // from setCodeContent, setRetire and setStringByName. It uses apply, so the in-memory
        // values are empty at once while the disk write happens in the background, unlike the
        // commit behind every other setter here.
        PrefUtils.getInstance(SP_NAME).getSp().edit().clear().apply();
    }

    //登录设备ID
    public static String getDeviceID(){
        return PrefUtils.getInstance(SP_NAME).getString("lOGIN_DEVICE_ID","");
    }
    public static void setDeviceID(String content){
        PrefUtils.getInstance(SP_NAME).putString("lOGIN_DEVICE_ID",content);
    }

    //登录设备类型
    public static String getDeviceType(){
        return PrefUtils.getInstance(SP_NAME).getString("lOGIN_DEVICE_TYPE","");
    }
    public static void setDeviceType(String content){
        PrefUtils.getInstance(SP_NAME).putString("lOGIN_DEVICE_TYPE",content);
    }

    //会员等级
    public static String getVipLevel(){
        return PrefUtils.getInstance(SP_NAME).getString("VIP_LEVEL","");
    }
    public static void setVipLevel(String content){
        PrefUtils.getInstance(SP_NAME).putString("VIP_LEVEL",content);
    }

    public static String getRNVersion(){
        return PrefUtils.getInstance(SP_NAME).getString("REACT_VERSION","");
    }
    public static void setRNVersion(String content){
        PrefUtils.getInstance(SP_NAME).putString("REACT_VERSION",content);
    }

    //按名称存取任意字符串
    public static String getSpByName(String name){
        // Same lookup as getCodeContent and getRetire: any key name, with an empty string when it
        // is absent.
        return PrefUtils.getInstance(SP_NAME).getString(name,"");
    }
    public static void setStringByName(String name,String value){
        // Skips the write when either argument is null, so a null value leaves the old entry in
        // place instead of removing it as the other setters would.
        if (name !=null && value !=null)
        PrefUtils.getInstance(SP_NAME).putString(name,value);
    }
}
