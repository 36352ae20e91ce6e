package com.EldaLio.remote;

/**
 * <br>
 * 功能描述：   记录接口名称的 数字标识符
 */

public class Api {

    /**
     * Paths carry no leading slash because ApiManager.API_PATH already ends with one.
     */
    static final String PATH_INIT = "Basic/Init";                                   // 初始化
    static final String PATH_LOGIN = "Basic/Login";                                 // 登录
    static final String PATH_FUSELOGIN = "Basic/FuseLogin";                         // 一件登录
    static final String PATH_REGISTER = "Basic/AccountRegister";                    // 账号注册
    static final String PATH_MOBILEREGISTER = "Basic/MobileRegister";               // 手机注册
    static final String PATH_IDCARD = "General/RealName";                           // 填写身份证
    static final String PATH_BINDACCOUNT = "General/BindUser";                      // 绑定账号密码
    static final String PATH_BINDPHONE = "General/BindMobile";                      // 绑定手机号
    static final String PATH_UNBUNDLINGPHONE = "General/UnbindMobile";              // 解绑手机号
    static final String PATH_VERIFYCODE = "General/MobileCode";                     // 获取短信验证码
    static final String PATH_FORGETPASSWORD = "General/MobilePassword";             // 忘记密码
    static final String PATH_PWDCHANGESPWD = "General/AccountPassword";             // 账号修改密码
    static final String PATH_ORDER = "Pay/Order";                                   // 下单。。。。
    static final String PATH_ORDERLOG = "Pay/Log";                                  // 订单信息
    static final String PATH_ROLE = "Basic/Role";                                   // 提交角色
    static final String PATH_ALIPAY = "Pay/AlipayNative";                           // 支付宝支付
    static final String PATH_WECHAT = "Pay/WeixinPayNative";                        // 微信支付
    static final String PATH_SPARE = "Pay/PayNative";                               // 备用通道..........
    static final String PATH_UNIONINFO = "Pay/CheckUnionPayCard";                   // 查询银联卡信息
    static final String PATH_UNIONADDCARD = "Pay/AddUnionPayCard";                  // 签约并支付
    static final String PATH_UNIONUNBING = "Pay/DeleteUnionPayCard";                // 删除签约银联卡信息
    static final String PATH_UPLOADCRASHLOG = "Basic/CrashLog";                     // 上传错误日志信息
    /**
     * This path and PATH_ReportLog start with Ajax/, yet getApi still puts the same /Api/ prefix
     * in front of them.
     */
    static final String PATH_ROLEONLINE = "Ajax/onlineReport";                      // 采集角色在线时间
    static final String PATH_CODELOGIN ="Basic/CodeLogin";                          // 验证码登录
    static final String PATH_USERREAL = "General/UserReal";                         // 验证账号是否认证
    static final String PATH_FINDACCOUNT = "General/FindAccount";                   // 根据手机以及验证码查找账号
    static final String PATH_FASTLOGIN = "Basic/FastLogin";                         // 游客账号绑定帐号密码
    static final String PATH_GIFTBAG = "Gift/GetList";                              // 礼包列表
    static final String PATH_MYGIFTBAG = "Gift/GetOwnGift";                         // 我的礼包
    static final String PATH_GIFTBAGDETAIL = "Gift/ShowGift";                       // 我的礼包详情
    /**
     * Despite its name, this path is the one commented as claiming a gift bag, Gift/GetGift, not a
     * lookup by id.
     */
    static final String PATH_MyGiftBagByID = "Gift/GetGift";                        // 领取礼包
    static final String PATH_GETSERVERLIST = "Gift/GetServerList";                  // 获取自己的服务器集合
    static final String PATH_GETSERVERROLELIST = "Gift/GetServerRole";              // 获取自己对应服务器的角色集合
    static final String PATH_DOWNLOADURL = "Basic/DownloadUrl";                     // 获取下载地址
    static final String PATH_CheckOrder  = "Pay/CheckOrder";                        // 检查系统订单状态
    static final String PATH_GetShare  = "Basic/GetShare";                          // 获取游戏分享链接内容
    static final String PATH_GetPublicAccountCode  = "Basic/GetPublicAccountCode";  // 获取微信公众号关注码
    static final String PATH_ShareLog  = "Basic/ShareLog";                          // 保存用户分享获取礼包记录
    static final String PATH_ReportLog  = "Ajax/getReportLog";                      // 保存用户打开url日志记录

    // properties
    public static final int INIT = 1;               // 初始化
    /**
     * These codes are the case labels of the switch in ApiManager.getApi. Each value must stay
     * unique, because two equal constant case labels would stop the switch from compiling.
     */
    public static final int LOGIN = 2;              // 登录
    public static final int FUSELOGIN = 3;          // 一件登录
    public static final int REGISTER = 4;           // 账号注册
    public static final int MOBILEREGISTER = 5;     // 手机注册
    public static final int IDCARD = 6;             // 填写身份证
    public static final int BINDACCOUNT = 7;        // 绑定账号密码
    public static final int BINDPHONE = 8;          // 绑定手机号
    public static final int UNBUNDLINGPHONE = 9;    // 解绑手机号
    public static final int VERIFYCODE = 10;        // 获取短信验证码
    public static final int FORGETPASSWORD = 11;    // 忘记密码
    public static final int PWDCHANGESPWD = 12;     // 账号修改密码
    public static final int ORDER = 13;             // 下单。。。。
    public static final int ORDERLOG = 14;          // 订单信息
    public static final int ROLE = 15;              // 提交角色信息
    public static final int ALIPAY = 16;            // 支付宝支付
    public static final int WECHAT = 17;            // 微信支付
    public static final int SPARE = 18;             // 备用通道..........
    public static final int UNIONINFO = 19;         // 查询银联卡信息
    public static final int UNIONADDCARD = 20;      // 签约并支付
    /**
     * The value 21 is skipped, so the codes are not a contiguous range. getApi(21) matches no case
     * and returns an empty string.
     */
    public static final int UNIONUNBING = 22;       // 删除签约银联卡信息
    public static final int UPLOADCRASHLOG = 23;    // 上传错误日志信息
    public static final int ROLEONLINE = 24 ;        // 采集角色在线时间
    public static final int CODELOGIN = 25 ;         // 验证码登录
    public static final int USERREAL = 26;          // 验证当前账号是否认证
    public static final int FINDACCOUNT = 27;       // 根据手机以及验证码查找账号
    public static final int FASTLOGIN = 28;         // 游客账号绑定帐号密码
    public static final int GIFTBAG = 29;           // 礼包列表
    public static final int MYGIFTBAG = 30;         // 我的礼包
    public static final int GIFTBAGDETAIL = 31;     //  我的礼包详情
    /**
     * Mixed-case names such as MyGiftBagByID and CheckOrder pair with the PATH_ constant of the
     * same name.
     */
    public static final int MyGiftBagByID = 32;    // 领取礼包
    public static final int GETSERVERLIST = 33;     // 获取自己的服务器集合
    public static final int GETSERVERROLELIST = 34; // 获取自己对应服务器的角色集合
    public static final int DOWNLOADURL = 35;       // 获取下载地址
    public static final int CheckOrder = 36;        // 检查系统订单状态
    public static final int GetShare = 37;          // 获取游戏分享链接内容
    public static final int GetPublicAccountCode = 38; // 获取微信公众号关注码
    public static final int ShareLog = 39;          // 保存用户分享获取礼包记录
    /**
     * The codes run from 1 to 40 with 21 missing, which gives 39 codes for the 39 paths above.
     */
    public static final int ReportLog = 40;          // 保存用户打开Url日志记录
}
