/*
 * Shared constants used across the app, all public static final fields with no methods. They cover
 * login states, upload image sizes, update kinds, a download folder, article and notification ids,
 * real-name and VIP flags and levels, blood pressure and heart rate limits, device read modes,
 * role types, verification code request types and agreement url ids. Callers read the fields
 * directly and compare the values they receive against them.
 */
package cn.com.solvovex.unicornaged.base.Constant;

public class CommonConstant {
    public static final String LOGIN_STATE_LOGON = "logon";//已登录
    public static final String LOGIN_STATE_LOGOUT = "logout";//未登录
    public static final int IMAGE_QUALITY = 100;//原始上传图片质量
    public static final int IMAGE_WIDTH = 300;//上传图片宽度
    public static final int IMAGE_HEIGHT = 400;//上传图片高度
    public static final int IMAGE_WIDTH_BIG = 1000;//上传外卖等大图片宽度
    public static final int IMAGE_HEIGHT_BIG = 1000;//上传外卖等大图片高度
    public static final int PREPOSITION_IMAGE_WIDTH = 600;//服务前上传图片宽度
    public static final int PREPOSITION_IMAGE_HEIGHT = 600;//服务前上传图片高度

    public static final String UPDATE_COMMON = "UPDATE_COMMON";//普通更新
    public static final String UPDATE_FORCE = "UPDATE_FORCE";//强制更新
    public static final String UPDATE_NO = "UPDATE_NO";//不需要更新

    /**
     * The path starts and ends with a slash, so it can be joined after a storage root and before a
     * file name with no extra separator.
     */
    public static final String FILE_DOWN_PATH = "/unicornaged/download/";//文件下载到sd卡的路径

    public static final String BLOOD_PRESSURE_ART_ID = "201810100000000621";
    public static final String HEART_RATE_TIP_ART_ID = "201810100000000622";
    public static final int BLOOD_PRESSURE_NOTI_ID = 116;
    public static final int HEART_RATE_NOTI_ID = 118;

    /**
     * ALREADY_AUTH_FLAG and ALREADY_VIP_FLAG are both "1", so the value only has meaning together
     * with the field it is compared against.
     */
    public static final String ALREADY_AUTH_FLAG = "1";//已实名认证
    public static final String ALREADY_VIP_FLAG = "1";//是VIP

    public static final String VIP_LEVEL_NORMAL = "1";//黄金
    public static final String VIP_LEVEL_SILVER = "2";//白银
    public static final String VIP_LEVEL_GOLD = "3";//钻石

    /**
     * Systolic limits are HPHIGHER and HPLOWER, and diastolic limits are LPHIGHER and LPLOWER;
     * whether a reading equal to a limit counts as abnormal depends on the comparison the caller
     * uses.
     */
    public static final int HPHIGHER = 139;//收缩压过高
    public static final int HPLOWER = 91;//收缩压过低
    public static final int LPHIGHER = 89;//舒张压过高
    public static final int LPLOWER = 61;//舒张压过低

    public static final int HRHIGHER = 100;//心率过高
    public static final int HRLOWER = 60;//心率过低

    /**
     * The codes do not follow the name order: device1_2 is "3" while device2_1 is "2".
     */
    public static final String device1_1 = "1";//心率波形读取
    public static final String device1_2 = "3";//心率数值读取
    public static final String device2_1 = "2";//血压数值读取

    public static final String ROLE_TYPE = "ROLE_TYPE";//角色类型
    public static final int ROLE_TYPE_FM = 1;//FM角色类型
    public static final int ROLE_TYPE_ZV = 2;//ZV角色类型

    public static final String GET_AUTH_CODE_TYPE_REGISTER = "SEND_YZM_ZC";//注册验证码
    public static final String GET_AUTH_CODE_TYPE_DL = "SEND_YZM_DL";//登录验证码
    public static final String GET_AUTH_CODE_TYPE_SB = "SEND_YZM_SB";//识别验证码

    public static final String USER_DEAL_URL_ID = "201810110000000623";//普通用户处理请求
    /**
     * NEW_USER_DEAL_URL_ID and OUT_DOOR_URL_ID hold the same string, as do NEW_YSZC_URL_ID_TODO
     * and OUT_DOOR_URL_ID_TODO, so a received value alone cannot tell which pair member it was
     * sent for.
     */
    public static final String NEW_USER_DEAL_URL_ID = "202005270000004904";//新注册用户处理请求
    public static final String NEW_YSZC_URL_ID_TODO = "202005270000004903";//新用户协议url待办类型
    public static final String NEW_ZYTS_URL_ID = "202005270000004901";//重要提示url待办类型
    public static final String OUT_DOOR_URL_ID = "202005270000004904";//外出登录url类型
    public static final String OUT_DOOR_URL_ID_TODO = "202005270000004903";//外出提醒url类型
    public static final String USER_DEAL_URL_ID_TODO = "201911290000003919";//普通用户处理待办类型
}
