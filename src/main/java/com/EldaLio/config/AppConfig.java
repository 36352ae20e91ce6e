/*
 * Keeps SDK settings and session state in static fields shared across the process, read and
 * written directly by other classes with no locking. Constants fix the SDK version string, the
 * Android platform flag and the share-target codes. cachingInitData copies contact, agreement and
 * privacy values from an InitDao into these fields and sets isInit to true only after all six are
 * stored, so code that sees isInit true finds them filled.
 */
package com.EldaLio.config;

import com.EldaLio.remote.bean.InitDao;

/**
 * APP的配置类
 */
public class AppConfig {

    //lsdk版本号
    public final static String LSDK_VER = "5.4";

    //sdk游戏id,根据项目修改
    public static String appId = "YOUR_APP_ID";
    //标识1代表安卓
    public final static String DE_ANDROID = "1";

    //渠道id,根据打包渠道修改
    public static String agent = "";

    //应用Key，对应appId
    public static String appKey = "YOUR_APP_KEY";
    /**
     * @Description: 随机数与密钥对应的key，实名认证时使用
     */
    public static String EncryptToken = "";
    /**
     * @Description: 加密参数的密钥
     */
    public static String SECRETTOKEN = "YOUR_SECRET_TOKEN";

    // 分享类型
    public final static int SHARE_TYPE_QQ = 16;
    /**
     * The other share targets continue from SHARE_TYPE_QQ, so the five targets use codes 16 to 20
     * with no gaps.
     */
    public final static int SHARE_TYPE_QQZONE = 17;
    public final static int SHARE_TYPE_WXFRIEND = 18;
    public final static int SHARE_TYPE_WXMOMENTS = 19;
    public final static int SHARE_TYPE_WEIBO = 20;
    //该变量用于控制最前端是否显示 浮标低栏条
    public static boolean CallEnterGame = false;
    public static boolean VISITOR = false;//false 闪玩 ,true 游客，默认false.
    public static String account = "";//从助手页面获取的已注册账号
    public static String password = "";//从助手页面获取的已注册密码，游客的uid 在登录成功后获取到
    public static String userPhone = "";// 用于登录获取的手机号

    /**
     * 标记SDK 是否 成功初始化
     */
    public static boolean isInit = false;
    /**
     * isLogin and isLogout are separate flags that both start false, and nothing in this class
     * keeps them opposite to each other.
     */
    public static boolean isLogin = false;

    public static boolean isLogout = false;
    public static int onLineTime = -1;

    /**
     * 每次登录、token 过期都刷新该时间参数。
     * 该参数为进入游戏阶段的时间，用于实名认证计时。
     */
    public static int REAL_NAME_TIME_TICK;
    /**
     * 实名制开关
     */
    public static int REALRESTRICTION;
    /**
     * 必须认证
     */
    public static boolean isHadToRealNameRegister = true;
    /**
     * 是否使用身份证实名信息
     */
    public static boolean isIDCard = true;
    /**
     * 是否绑定手机
     */
    public static boolean isBindPhone = true;
    public static String qq = "";//分享的qq号
    public static String qq_group = "";//分享的qq群号
    /**
     * These notice texts are defaults, and like the other non-final strings here they can be
     * replaced at run time.
     */
    public static String fastGameLoginSuggestion = "根据2019年10月25日实施的《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》，网络游戏用户必须使用有效身份证件进行实名注册。请广大游戏玩家进行实名注册。注意：若没有实名制，只允许体验一个小时！！！";
    public static String fastGameSuggestion = "游客模式下，游戏数据会在手机恢复出厂参数，或者更换设备后清空，为了保障您的虚拟财产安全，我们建议您使用账号登录/手机登录进行游戏";
    public static String newQQ = "";

    /**
     * 实名制提示信息
     */
    public static String noticeContentOfValidate = "根据2019年10月25日实施的《国家新闻出版署关于防止未成年人沉迷网络游戏的通知》，网络游戏用户必须使用有效身份证件进行实名注册。请广大游戏玩家进行实名注册。";

    /**
     * These UI state flags hold their value only for the life of the process, since nothing in
     * this class saves them.
     */
    public static boolean isPayWebViewIsShowing = false;//当前支付页面是否展示
    public static boolean isOneKey = true;//true 一键登录，false 走短信
    public static boolean isShowFloatView = true;//用来控制浮标显示隐藏
    public static boolean isFusion = false;

    //支付充值订单号
    public static String payOrderId = "";
    public static String phone = "";//客服电话
    //平台协议和隐私条款内容
    public static String AGREEMENT = "";
    public static String PRIVACY = "";
    public static boolean isHideChangeAccount = false;//是否隐藏切换账号
    /**
     * 礼包标记，true：有礼包；false：无礼包
     */
    public static boolean isOPenGift = true;
    /**
     * The device and advertising identifiers start empty and are not set by cachingInitData, so
     * they stay empty until other code assigns them.
     */
    public static String AAID = "";//alliance 广告id
    public static String VAID = "";//alliance 厂商id
    public static String OAID = "";
    public static String Fusion = "";
    public static String OAID_SDK_INIT_CODE = "";
    public static String IS_SUPPORT_OAID = "";

    /**
     * @Description: 模拟器不支持流程
     */
    public static String simulatorMsg = "本游戏禁止在模拟器上注册并登录";

    /***
     * jrtt-join_status
     */
    public static boolean openJrtt;//开启头条统计
    public static boolean openGdt;//开启广点通统计

    /***
     * 所需用户code
     */
    public static String userCode = "";
    public static String gameVer = "";


    /**
     * 初始化SDK的时候,缓存信息
     */
    public static void cachingInitData(InitDao initDao) {

        // Each getter's result is stored as returned, so a null from InitDao replaces the
        // empty-string default with null.
        phone = initDao.getPhone();
        qq = initDao.getQQ();
        qq_group = initDao.getQqGroup();
        AGREEMENT = initDao.getAgreement();
        PRIVACY = initDao.getPrivacy();
        newQQ = initDao.getNewQQ();

        // Set last, so if a getter above throws, isInit stays false.
        isInit = true;
    }
}
