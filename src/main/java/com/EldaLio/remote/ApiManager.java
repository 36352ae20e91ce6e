package com.EldaLio.remote;

import com.EldaLio.utils.LLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>
 * 功能描述：     管理 Api
 */

public class ApiManager {

    /**
     * The field initializer domains = null runs before this body, so the list built here is the
     * one that stays.
     */
    private ApiManager(){
        domains = new ArrayList<>();
        domains.add(defaultDomain);
    }

    private static ApiManager apiManager;
    /**
     * Creates the instance on the first call and returns that same object on every later one.
     */
    public static ApiManager getInstance(){
        if (apiManager == null)
            apiManager = new ApiManager();
        return apiManager;
    }

    /**
     * getApi builds URLs from the domain list, not from this constant, which names the same host
     * as defaultDomain.
     */
    public static final String BASE_HOST = "https://sdkapi.example/";

    public static final String SEPARATOR = ".";
    public static final String API_PATH = "/Api/";

    public static final String SCHAME = "https://";     // https://

    /**
     * The constructor puts this domain into the list; a non-empty addDomains call removes it.
     */
    private static String defaultDomain = "sdkapi.example";

    private List<String> domains = null;

    /**
     * Counts refresh steps rather than pointing at a domain directly. The domain used is
     * domains.get(domainIndex / 2), so indexes 0 and 1 both select the first domain, and 2 and 3
     * the second.
     */
    private int domainIndex = 0;

    public String getApi(int action) {

        // The shared cursor is read at call time, so a refresh between two calls can send them to
        // different hosts.
        String domain = domains.get(domainIndex / 2);

        String api = "";

        switch (action) {
            case Api.INIT:
                api = getUrl(domain,API_PATH + Api.PATH_INIT);   // 初始化
                break;
            case Api.LOGIN:
                api = getUrl(domain,API_PATH + Api.PATH_LOGIN);  // 登录
                break;
            case Api.FUSELOGIN:
                api = getUrl(domain,API_PATH + Api.PATH_FUSELOGIN);  // 一件登录
                break;
            case Api.REGISTER:
                api = getUrl(domain,API_PATH + Api.PATH_REGISTER);   // 账号注册
                break;
            case Api.MOBILEREGISTER:
                api = getUrl(domain,API_PATH + Api.PATH_MOBILEREGISTER);   // 手机注册
                break;
            case Api.IDCARD:
                api = getUrl(domain,API_PATH + Api.PATH_IDCARD);   // 填写身份证
                break;
            case Api.BINDACCOUNT:
                api = getUrl(domain,API_PATH + Api.PATH_BINDACCOUNT);  // 绑定账号密码
                break;
            case Api.BINDPHONE:
                api = getUrl(domain,API_PATH + Api.PATH_BINDPHONE);    // 绑定手机号
                break;
            case Api.UNBUNDLINGPHONE:
                api = getUrl(domain,API_PATH + Api.PATH_UNBUNDLINGPHONE); // 解绑手机号
                break;
            case Api.VERIFYCODE:
                api = getUrl(domain,API_PATH + Api.PATH_VERIFYCODE);   // 获取短信验证码
                break;
            case Api.FORGETPASSWORD:
                api = getUrl(domain,API_PATH + Api.PATH_FORGETPASSWORD); // 忘记密码
                break;
            case Api.PWDCHANGESPWD:
                api = getUrl(domain,API_PATH + Api.PATH_PWDCHANGESPWD); // 账号修改密码
                break;
            case Api.ORDER:
                api = getUrl(domain,API_PATH + Api.PATH_ORDER);  // 下单。。。。
                break;
            case Api.ORDERLOG:
                api = getUrl(domain,API_PATH + Api.PATH_ORDERLOG);   // 订单信息
                break;
            case Api.ROLE:
                api = getUrl(domain, API_PATH + Api.PATH_ROLE);   // 提交角色
                break;
            case Api.ALIPAY:
                api = getUrl(domain, API_PATH + Api.PATH_ALIPAY);   // 支付宝支付
                break;
            case Api.WECHAT:
                api = getUrl(domain, API_PATH + Api.PATH_WECHAT);   // 微信支付
                break;
            case Api.SPARE:
                api = getUrl(domain, API_PATH + Api.PATH_SPARE);   // 备用通道
                break;
            case Api.UNIONINFO:
                api = getUrl(domain, API_PATH + Api.PATH_UNIONINFO);   // 查询银联卡信息
                break;
            case Api.UNIONADDCARD:
                api = getUrl(domain, API_PATH + Api.PATH_UNIONADDCARD);   // 签约并支付
                break;
            case Api.UNIONUNBING:
                api = getUrl(domain, API_PATH + Api.PATH_UNIONUNBING);   // 删除签约银联卡信息
                break;
            case Api.UPLOADCRASHLOG:
                api = getUrl(domain, API_PATH + Api.PATH_UPLOADCRASHLOG);   // 上传错误日志
                break;
            case Api.ROLEONLINE:
                api = getUrl(domain, API_PATH + Api.PATH_ROLEONLINE);   // 采集角色在线时间
                break;
            case Api.CODELOGIN:
                api = getUrl(domain, API_PATH + Api.PATH_CODELOGIN);   // 验证码登录
                break;
            case Api.USERREAL:
                api = getUrl(domain, API_PATH + Api.PATH_USERREAL);   // 验证当前账号是否以认证
                break;
            case Api.FINDACCOUNT:
                api = getUrl(domain, API_PATH + Api.PATH_FINDACCOUNT);   // 根据手机以及验证码查找账号
                break;
            case Api.FASTLOGIN:
                api = getUrl(domain, API_PATH + Api.PATH_FASTLOGIN);   // 游客账号绑定帐号密码
                break;
            case Api.GIFTBAG:
                api = getUrl(domain, API_PATH + Api.PATH_GIFTBAG);   // 礼包列表
                break;
            case Api.MYGIFTBAG:
                api = getUrl(domain, API_PATH + Api.PATH_MYGIFTBAG);   // 我的礼包
                break;
            case Api.GIFTBAGDETAIL:
                api = getUrl(domain, API_PATH + Api.PATH_GIFTBAGDETAIL);   // 我的礼包详情
                break;
            case Api.MyGiftBagByID:
                api = getUrl(domain, API_PATH + Api.PATH_MyGiftBagByID);   // 领取礼包
                break;
            case Api.GETSERVERLIST:
                api = getUrl(domain, API_PATH + Api.PATH_GETSERVERLIST);   // 获取自己的服务器集合
                break;
            case Api.GETSERVERROLELIST:
                api = getUrl(domain, API_PATH + Api.PATH_GETSERVERROLELIST);   // 获取自己的对应服务器的角色集合
                break;
            case Api.DOWNLOADURL:
                api = getUrl(domain, API_PATH + Api.PATH_DOWNLOADURL);   // 获取下载地址
                break;
            case Api.CheckOrder:
                api = getUrl(domain, API_PATH + Api.PATH_CheckOrder);    // 检查系统订单状态
                break;
            case Api.GetShare:
                api = getUrl(domain, API_PATH + Api.PATH_GetShare);      // 获取游戏分享链接内容
                break;
            case Api.GetPublicAccountCode:
                api = getUrl(domain, API_PATH + Api.PATH_GetPublicAccountCode);      // 获取微信公众号关注码
                break;
            case Api.ShareLog:
                api = getUrl(domain, API_PATH + Api.PATH_ShareLog);      // 保存用户分享获取礼包记录
                break;
            case Api.ReportLog:
                api = getUrl(domain, API_PATH + Api.PATH_ReportLog);      // 保存用户打开URL日志
                break;
        }
        // An action with no case, such as 21, falls through the switch, and the empty string is
        // logged and returned.
        LLog.e("接口 url   =====  " +api);
        return api;
    }

    private String getUrl(String domain,String path){

        return  SCHAME + domain + path;
    }

    public void refresh(){
        // Advances one step while the current domain is not the last, and otherwise wraps to 0.
        // With two domains the cursor goes 0 -> 1 -> 2 -> 0, so the first domain serves two
        // refresh periods and the last only one. With a single domain the cursor stays at 0.
        if (domainIndex / 2 < domains.size() - 1){
            domainIndex = domainIndex + 1;
        }
        else {
            domainIndex = 0;
        }
    }

    /**
     * Replaces rather than appends: the old list, including the default domain, is cleared. The
     * cursor is reset so it cannot point past the end of the new list. A null or empty argument
     * changes nothing.
     */
    public void addDomains(List<String> domains) {
        if (domains != null && domains.size() > 0)
        {
            this.domains.clear();
            this.domains.addAll(domains);
            domainIndex = 0;
        }

    }

}
