/*
 * Gathers the request paths of the app's backend calls as public static String fields in one class
 * that has no methods. URL is the only mutable field: a non-final base address that starts as the
 * empty string. Until some code assigns URL, joining it with a path yields just that path; for
 * example, "" + USER_INFO gives "/secure/business/queryUserInfo". Paths come in two shapes,
 * starting with "/" or with "unicorn_aged/", so a caller joining them to a base must handle the
 * slash for each shape.
 */
package cn.com.solvovex.unicornaged.utils.manager;

/**
 * api 工具
 */
public class ApiUtil {
    //首行地址
    public static String URL = "";
    /**
     * //请求方式和拼接地址
     */
    public static final String CTRL_SERVICE = "/CtrlService";
    /**
     * The same text opens thirteen paths below, such as QUERY_CERT_RECORD and QUERY_MAP_KEY. Those
     * paths spell it out inline instead of reading this field, so changing this value alone leaves
     * them untouched. Paths written with this prefix carry no leading slash, unlike USER_INFO or
     * DBTIME. A base that ends without a slash therefore needs one added before these paths but
     * not before the "/"-led ones.
     */
    public static final String UNICORN_AGED = "unicorn_aged";

    /**
     * //首页条件信息查询
     * 用户账号信息
     */
    public static final String USER_INFO = "/secure/business/queryUserInfo";
    /**
     * Shares the "/secure/business/" segment with USER_INFO and the other business queries. This
     * field, like every other final field here, is a String constant set from a literal, so Java
     * copies its value into each class that reads it at compile time. Editing a path here takes
     * effect in those callers only once they are recompiled too. URL, being non-final, is instead
     * read at run time.
     */
    public static final String QYWYURL = "/secure/business/queryQywyUrl";

    /**
     *获取短token
     */
    public static final String GET_SHORT_TOKEN = "/common/requestShortTokenByLongToken";
    /**
     *单位当前人员信息查询（获取遗关系信息）
     */
    public static final String RETIRE_PERSON_MANAGER = "/secure/business/queryAgencyPersonInfo";
    /**
     *个人账户历史记录分页查询
     */
    public static final String QUERY_CERT_RECORD = "unicorn_aged/secure/business/queryHistoryAuth";
    /**
     *更新用户工作台模块
     */
    public static final String SAVE_WORKBENCH_UPDATE = "unicorn_aged/secure/updateUserAppModule";
    /**
     *查询业务数据库的信息
     */
    public static final String QUERY_DBINFO = "unicorn_aged/secure/business/queryDbInfoByCondition";
    /**
     *查询业务数据库时间
     */
    public static final String DBTIME = "/secure/business/queryDbtime";
    /**
     * Sits under "common/system/" rather than "secure/". It shares the
     * "unicorn_aged/common/system/" stem with QUERY_MAP_KEY and QUERY_REACT_VERSION, and the three
     * differ only in their last segment. The seven constants from here down to
     * QUERY_SOCIAL_TRANSACTION all use the "unicorn_aged/secure/si/" stem for personal record
     * lookups. A change to that stem would have to be made in each of those seven strings.
     */
    public static final String QUERY_ADV = "unicorn_aged/common/system/queryAdvertisementInfo";
    //查询个人基本信息
    public static final String QUERY_AGED = "unicorn_aged/secure/si/getStaffAged";
    //查询个人出生信息
    public static final String QUERY_BORN = "unicorn_aged/secure/si/getStaffBirth";
    //查询个人社保信息
    public static final String QUERY_SOCIAL = "unicorn_aged/secure/si/getAccYe";
    //查询就医异地备案
    public static final String QUERY_HOSPITAL = "unicorn_aged/secure/si/getStaffMedi";
    //查询工伤认定
    public static final String QUERY_INJURY = "unicorn_aged/secure/si/getStaffHarm";
    //查询失业待遇
    public static final String QUERY_UNEMPLOYMENT = "unicorn_aged/secure/si/getStaffLost";
    //查询卡折缴费交易手机
    public static final String QUERY_SOCIAL_TRANSACTION = "unicorn_aged/secure/si/getCardTransStdPhone";

    /**
     *查询地图apiKey
     */
    public static final String QUERY_MAP_KEY = "unicorn_aged/common/system/getSystemPara";

    /**
     *社保小程序切换接口
     */
    public static final String QUERY_APP_MODULE = "/secure/queryAppModule";

    /**
     *查询省平台身份标识
     */
    public static final String QUERY_TXDB_STATE = "/secure/getTgxtEmpInfoBySfzhm";

    /**
     *获取党建信息
     */
    public static final String QUERY_COMMUNITY_GETINFO = "/secure/community/getInfo ";


    /**
     *获取数据字典相关信息接口
     */
    public static final String SYSTEM_GET_INIT_CONFIG = "/common/system/getInitConfig";
    /**
     *提退补提前申请接口
     */
    public static final String TXDBAPPLY = "/secure/retire/txdbApply";

    /**
     *家庭亲属身份证关联验证码生成接口
     */
    public static final String FAMILY_NUMBER = "/secure/business/getFamilyInfo/";
    /**
     *查询个人手环信息
     */
    public static final String PERSON_BRACELET = "/secure/business/getPersonBraceletInfo/ ";
    /**
     *更新步数
     */
    public static final String UPDATE_STEP_COUNT = "/secure/business/updateStepNumber ";
    /**
     *保存记步数据
     */
    public static final String SAVE_STEP_COUNT = "/secure/step/saveStepCount ";
    /**
     *查询消息列表分页
     */
    public static final String QUERY_MESSAGE_LIST = "/secure/business/queryMessageList";
    /**
     *更新消息状态
     */
    public static final String UPDATE_LIST_MESSAGE_STATUS = "/secure/business/updateListMessageStatus";
    /**
     * 查询健步走报名和个人步数信息查询接口
     */
    public static final String GET_PARAMETER_OF_LOVE_SPORTS = "/secure/getParameterOfLoveSports  ";
    /**
     * 增加并保存个人报名信息
     */
    public static final String SAVE_OUT_DOOR_SIGN_UP = "/secure/saveLoveSportsUserInfo";
    /**
     * Pairs with SAVE_OUT_DOOR_SIGN_UP above: both use the "/secure/" stem and the same
     * "LoveSportsUserInfo" tail, and differ only in the query and save verbs. The mall paths
     * further down use other stems, such as "/shop-goods-api/v1/" and "/shopOrderApi/v1/".
     * CANCEL_ORDER and DELETE_ORDER end in a slash, as FAMILY_NUMBER does, so whatever a caller
     * appends to them follows that slash as the last path segment.
     */
    public static final String QUERY_OUT_DOOR_SIGN_UP = "/secure/queryLoveSportsUserInfo";
    /** 
     * 保存达标信息
     */
    public static final String SAVE_LOVE_SPORTS_REACH_TARGET_RES = "/secure/saveLoveSportsReachTargetRes  ";
    /**
     * 根据id查询活动信息
     */
    public static final String QUERY_ACTIVITY_BY_ID = "/secure/queryActivityById ";
    /**
     * 查询弹窗活动信息列表
     */
    public static final String QUERY_POP_ACTIVITY_LIST = "/secure/queryPopActivityList ";
    /**
     *音视频记录查询
     */
    public static final String QUERY_AUDIO_AND_VIDEO_RECORD = "/common/queryAudioAndVideoRecord";
    /**
     *获取版本号
     */
    public static final String QUERY_REACT_VERSION = "unicorn_aged/common/system/getDeviceVersion";

    /**小程序——首页interface*/
    public static final String MALL_HOME = "/shop-system-api/v1/app/getHomeList";
    /**小程序——首页==》生活健康管理接口interface*/
    public static final String LIFE_HEALTHCARE = "/common/content/getChannelList";
    /**小程序——首页==》生活健康管理接口==》最新社保政策dcId interface*/
    public static final String SOCIAL_SECURITY = "/common/content/getSbcxktdq";
    /**小程序商城——商家列表接口interface*/
    public static final String QUERY_STORE_PAGE_LIST ="/shop-system-api/v1/usStore/findMStorePageList";
    /**小程序商城——商家列表/搜索商家 接口interface*/
    public static final String QUERY_STORE_LIST ="/shop-system-api/v1/usStore/findMStorePageList";
    /**小程序商城——搜索商品 接口interface*/
    public static final String QUERY_GOODS_LIST="/shop-goods-api/v1/usGoodsSearch/mobile/getMobileGoodsList";
    /**商品品类展示回显 interface*/
    public static final String GOODS_CLASSIFY="/shop-goods-api/v1/usCategory/getSimpleCategrories";
    /**小程序商城——搜索商品==》商品列表===》商品详情 接口interface*/
    public static final String GOODS_QUERY = "/shop-goods-api/v1/usGoodsSearch/mobile/getMobileDetailsByGoodsId";
    /**小程序商城——药品分类 接口interface*/
    public static final String GET_MEDICINE_CLASSIFY = "/shop-goods-api/v1/usCategory/getSimpleCategroriesTow";
    /**小程序商城——搜索药品==》商品列表 interface*/
    public static final String GET_STORE_GOODS ="/shop-goods-api/v1/usGoodsSearch/mobile/getMobileStoreGoodsList";
    /**小程序商城——搜索药品==》商品列表==》商品药品分类 interface*/
    public static final String GET_APP_SECOND_CATEGORY = "/shop-system-api/v1/app/getDrugHomeList";
    /**小程序商城——收货地址查询 interface*/
    public static final String ADDRESS_QUREY = "/auth-api/v1/member/getShAddress";
    /**小程序商城——收货地址修改 interface*/
    public static final String ADDRESS_UPDATE = "/auth-api/v1/member/updateShAddress";
    /**小程序商城——收货地址增加 interface*/
    public static final String ADDRESS_ADD = "/auth-api/v1/member/addShAddress";
    /**小程序商城——收货地址删除 interface*/
    public static final String ADDRESS_DELETE = "/auth-api/v1/member/deleteShAddress";
    /**小程序商城——购物车查询 interface*/
    public static final String SHOPPING_CAR = "/shopOrderApi/v1/usCart/goodsCart";
    /**小程序商城——更新购物车 interface*/
    public static final String UPDATE_SHOPCAR_NUMBER = "/shopOrderApi/v1/usCart/updateGoodsCart";
    /**小程序商城——删除购物车数据 interface*/
    public static final String DELETE_SHOPCAR = "/shopOrderApi/v1/usCart/deleteGoodsCart";
    /**小程序商城——新增购物车数据 interface*/
    public static final String ADD_SHOPCAR = "/shopOrderApi/v1/usCart/addGoodsCart";
    /**小程序商城——生成订单 interface*/
    public static final String ADD_ORDER = "/shopOrderApi/v1/usOrder/createOrder";
    /**小程序商城——取消订单 interface*/
    public static final String CANCEL_ORDER = "/shopOrderApi/v1/usOrder/cancelOrder/";
    /**小程序商城——根据订单来查询商品信息 interface*/
    public static final String GET_ORDER = "/shopOrderApi/v1/usOrderSearch/getOrder";
    /**小程序商城——活动奖励金额 interface*/
    public static final String GET_AMOUNT = "/api/marketing/getAmount";
    /**小程序商城——删除订单 interface*/
    public static final String DELETE_ORDER = "/shopOrderApi/v1/usOrder/deleteOrder/";
    /**小程序商城——添加收藏商品 interface*/
    public static final String ADD_COLLECT = "/shop-goods-api/v1/usMemberGoodsSearch/addGoodsCollect";
    /**小程序商城——更多货的商品 interface*/
    public static final String YOU_LIKE ="/shop-goods-api/v1/usMemberGoodsSearch/mobile/getYouLikeMobileGoodsList";
    /**小程序商城——查询收藏商品 interface*/
    public static final String COLLECT_LIST = "/shop-goods-api/v1/usMemberGoodsSearch/getMemberCollect";
    /**小程序商城——删除收藏商品 interface*/
    public static final String DELETE_COLLECT = "/shop-goods-api/v1/usMemberGoodsSearch/deleteGoodsCollect";
    /**小程序商城——查询浏览历史 接口interface*/
    public static final String BROWSE_HISTORY ="/shop-goods-api/v1/usMemberGoodsSearch/getMemberBrowsingHistory";
    /**小程序商城——删除浏览历史 接口interface*/
    public static final String DELETE_BROWSE_HIS ="/shop-goods-api/v1/usMemberGoodsSearch/deleteGoodsBrowsing";
    /**小程序商城——调用阿里支付 接口interface*/
    public static final String ALIPAY = "/shopOrderApi/v1/aliPay/createAliPayOrder";
    /**小程序商城——物流信息查询 接口interface*/
    public static final String QUERY_LOGISTICS_INFO="/shop-express-api/v1/logisticsExpress/express/logistics";
    /**小程序商城——物流轨迹查询 接口interface*/
    public static final String QUERY_TRACK_INFO = "/shop-express-api/v1/ShopExpress/getShopExpressTrajectory";

    /**
     * 文件操作
     */
    public static final String UPLOAD_FILE = "/file-api/v1/ftp/upload/file";
}
