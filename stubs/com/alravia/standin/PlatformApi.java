// Stand-in for the game platform server (not rebuilt): answers every SDK API call from state kept in memory that the requests build (accounts, sessions, SMS codes, orders, bank cards, gift bags, roles).
package com.alravia.standin;

import com.EldaLio.config.AppConfig;
import com.EldaLio.utils.SecurityUtils;
import com.EldaLio.utils.rsa.LDes3;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 平台接口的应答。请求格式：POST {Gid, Data, Type, Version[, Uid]}，Data 为签名后参数的 3DES 密文；
 * 应答 {Code, Msg, Data}，Data 为 bean JSON 的 3DES 密文（SECRETTOKEN+appKey），其中也带 Code/Msg。
 * appKey 与 SECRETTOKEN 直接读 AppConfig：替身与 SDK 在同一 JVM，AppConfig.appKey 就是 Lgame.init 传入、
 * 服务端按 Gid 所配的那个 key。
 */
public class PlatformApi {

    // ---- 测试可改的开关，reset() 恢复默认 ----
    /** 初始化应答码：0 正常，1 失败（初始化失败重试框），7 模拟器 */
    public static volatile int initCode;
    /** 初始化失败的提示，null 为按应答码的默认提示 */
    public static volatile String initMsg;
    /** 更新：“0” 无，“1” 可选更新，“2” 强制更新；安装包在 PlatformServer.APK_URL */
    public static volatile String update = "0";
    public static volatile String updateContent = "发现新版本，更新后体验更多内容";
    /** 公告内容（网址或 HTML），null 为无公告 */
    public static volatile String notice;
    /** 登录应答的 ShouldRealNameValidate：0 必须实名，1 不强制 */
    public static volatile int shouldRealNameValidate = 1;
    /** 实名计时间隔（秒），0 为不计时 */
    public static volatile int realRestriction;
    /** 非 null 时，实名计时应答 code 1 并以此提示踢下线 */
    public static volatile String realNameKick;
    /** 短信验证码有效期 */
    public static volatile long codeTtlMillis = 5 * 60 * 1000;
    /** 在线时长上报应答的 ForceOffline：1 强制下线 */
    public static volatile int forceOffline;
    /** 收到并验过签的接口请求，“路径 {参数}”，按到达顺序（测试查服务端收到了什么） */
    public static final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** 订单，按 OrderId；只有测试会把 paid 置为 true */
    public static final Map<String, Order> orders = new ConcurrentHashMap<>();

    public static class Order {
        public String orderId, userCode, billNo, goodsCode, subject, time;
        public int amount;
        public volatile boolean paid;
    }

    static class Account {
        String userCode, name, password = "", mobile = "", realName = "", idCard = "", secretToken, loginCode = "", lastTime = "";
        int oneKey, adult;
        Set<String> udids = new LinkedHashSet<>();
        Map<String, Map<String, String>> roles = new LinkedHashMap<>();   // serverId → roleId → roleName
        Map<String, String> gifts = new LinkedHashMap<>();                // giftId → 礼包码
        List<Map<String, Object>> cards = new ArrayList<>();
    }

    private static final String[][] GIFTS = {  // id, 名称, 内容, 领取条件, 数量
            {"101", "新手礼包", "金币x1000、强化石x10", "", "1000"},
            {"102", "实名礼包", "钻石x100、经验药水x5", "实名", "500"},
            {"103", "绑定手机礼包", "钻石x200、坐骑碎片x20", "手机", "200"},
    };
    private static final String GIFT_END = "2030-12-31 23:59:59";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static Map<String, Account> accounts;      // userCode → 账号
    private static Map<String, Account> guests;        // 设备 udid（融合登录为 "fuse:"+uid）→ 账号
    private static Map<String, String[]> codes;        // 手机号|类型 → {验证码, 发送时间}
    private static Map<String, String> servers;        // 区服目录
    private static Map<String, Integer> giftsGiven;
    private static int nextUserCode, nextOrder;

    static {
        reset();
    }

    /** 清空全部状态，开关恢复默认 */
    public static synchronized void reset() {
        initCode = 0;
        initMsg = null;
        update = "0";
        notice = null;
        shouldRealNameValidate = 1;
        realRestriction = 0;
        realNameKick = null;
        codeTtlMillis = 5 * 60 * 1000;
        forceOffline = 0;
        calls.clear();
        orders.clear();
        accounts = new LinkedHashMap<>();
        guests = new HashMap<>();
        codes = new HashMap<>();
        servers = new LinkedHashMap<>();
        servers.put("1", "一区 星火燎原");
        servers.put("2", "二区 烈焰之城");
        giftsGiven = new HashMap<>();
        nextUserCode = 100001;
        nextOrder = 1;
    }

    /** 最近一次发给该手机号、尚未用掉的短信验证码（测试读“短信”用），没有则 null */
    public static synchronized String smsCode(String mobile) {
        String[] last = null;
        for (Map.Entry<String, String[]> e : codes.entrySet()) {
            if (e.getKey().startsWith(mobile + "|") && (last == null || Long.parseLong(e.getValue()[1]) >= Long.parseLong(last[1]))) {
                last = e.getValue();
            }
        }
        return last == null ? null : last[0];
    }

    /** 礼包已发出的数量（测试让礼包领完用；总数见 GIFTS） */
    public static synchronized void setGiftsGiven(String giftId, int given) {
        giftsGiven.put(giftId, given);
    }

    /** 拒绝：应答码（默认 1）与提示 */
    static class Refused extends Exception {
        final int code;

        Refused(String msg) {
            this(1, msg);
        }

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static synchronized String handle(String path, String body) {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        if (req.has("nameValuePairs")) {
            req = req.getAsJsonObject("nameValuePairs");
        }
        String data = text(req.get("Data")), uid = text(req.get("Uid"));
        Account me = uid == null ? null : accounts.get(uid);
        // 先试 SECRETTOKEN+appKey，再试该用户本次登录的 SecretToken+appKey；以签名验过为准
        Map<String, String> p = open(data, AppConfig.SECRETTOKEN + AppConfig.appKey);
        if (p == null && me != null && me.secretToken != null) {
            p = open(data, me.secretToken + AppConfig.appKey);
        }
        if (p == null) {
            System.out.println("[platform] " + path + " 无法解密或签名错误 Uid=" + uid);
            // 带 Uid 的请求用会话密钥：解不开即会话已失效（Code 3，SDK 随之登出）
            return uid != null ? reply(3, "登录已失效，请重新登录", new LinkedHashMap<>())
                    : reply(1, "签名校验失败", new LinkedHashMap<>());
        }
        System.out.println("[platform] " + path + " " + p);
        calls.add(path + " " + p);
        try {
            return reply(0, "", answer(path, p, me));
        } catch (Refused r) {
            System.out.println("[platform] " + path + " 拒绝：" + r.getMessage());
            return reply(r.code, r.getMessage(), new LinkedHashMap<>());
        }
    }

    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** 解出 k=v&...&sign=md5 并验签，失败返回 null */
    private static Map<String, String> open(String data, String key) {
        try {
            Map<String, String> p = new TreeMap<>(PlatformServer.form(LDes3.decode(URLDecoder.decode(data, "UTF-8"), key)));
            String sign = p.remove("sign");
            StringBuilder values = new StringBuilder();
            for (String v : p.values()) {
                values.append(v);
            }
            return SecurityUtils.getMD5Str(values + AppConfig.appKey).equalsIgnoreCase(sign) ? p : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static String reply(int code, String msg, Map<String, Object> bean) {
        bean.putIfAbsent("Code", code);
        bean.putIfAbsent("Msg", msg);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("Code", code);
        r.put("Msg", msg);
        try {
            // LDes3.encode 给出的是 URL 编码后的 Base64，客户端按原样 Base64 解码，所以先还原
            r.put("Data", URLDecoder.decode(LDes3.encode(GSON.toJson(bean), AppConfig.SECRETTOKEN + AppConfig.appKey), "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return GSON.toJson(r);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> answer(String path, Map<String, String> p, Account me) throws Refused {
        Account a;
        switch (path) {
            case "Basic/Init":
                if (initCode != 0) {
                    throw new Refused(initCode, initMsg != null ? initMsg : initCode == 7 ? "本游戏禁止在模拟器上运行" : "服务器繁忙，请稍后再试");
                }
                return m("Login", "true", "SimulatorMsg", "本游戏禁止在模拟器上注册并登录", "RealRestriction", realRestriction,
                        "OnLineTime", 5, "AndOnlineTime", 5, "IsOPenGift", 0, "H5LoginLink", "",
                        "Phone", "400-800-1234", "QQ", "800012345", "QqGroup", "123456789",
                        "NewQQ", "mqqwpa://im/chat?chat_type=wpa&uin=800012345",
                        "Agreement", "<h3>用户服务协议</h3><p>欢迎使用本平台游戏服务。注册或登录即表示您同意本协议。</p>",
                        "Privacy", "<h3>隐私政策</h3><p>我们仅为提供游戏服务收集必要的设备与账号信息。</p>",
                        "Update", m("Update", update, "Path", PlatformServer.APK_URL, "Content", updateContent, "Ver", "1.1"),
                        "Notice", notice == null ? m("Notice", 1, "Content", "") : m("Notice", 0, "Content", notice));

            case "Basic/Login":
                a = byMobile(p.get("userName"));
                if (a == null) {
                    a = byName(p.get("userName"));
                }
                if (a == null) {
                    throw new Refused("账号不存在");
                }
                if (a.password.isEmpty() || !a.password.equals(p.get("password"))) {
                    throw new Refused("密码错误");
                }
                return login(a, p, 0);

            case "Basic/AccountRegister": {
                String name = p.get("userName");
                if (name == null || !name.matches("[A-Za-z0-9_]{4,20}")) {
                    throw new Refused("账号须为4-20位字母、数字或下划线");
                }
                if (name.matches("1\\d{10}")) {
                    throw new Refused("请使用手机号登录或注册");
                }
                if (byName(name) != null) {
                    throw new Refused("该账号已被注册");
                }
                a = newAccount(name);
                a.password = p.get("password");
                a.oneKey = 1;
                return login(a, p, "1".equals(p.get("oneKey")) ? 3 : 2);
            }

            case "Basic/MobileRegister":
                if (byMobile(p.get("mobile")) != null) {
                    throw new Refused("该手机号已注册");
                }
                checkCode(p.get("mobile"), "1", p.get("code"));
                a = newAccount(p.get("mobile"));
                a.mobile = p.get("mobile");
                a.password = p.get("password");
                a.oneKey = 1;
                return login(a, p, 1);

            case "Basic/CodeLogin": {
                String mobile = p.get("mobile");
                a = byMobile(mobile);
                if ("1".equals(p.get("codeType"))) {   // 用上次登录的验证码自动登录
                    if (a == null || a.loginCode.isEmpty() || !a.loginCode.equals(p.get("code"))) {
                        throw new Refused("登录已过期，请重新获取验证码登录");
                    }
                    return login(a, p, 0);
                }
                checkCode(mobile, "5", p.get("code"));
                int register = 0;
                if (a == null) {
                    a = newAccount(mobile);
                    a.mobile = mobile;
                    register = 4;
                }
                a.loginCode = p.get("code");
                return login(a, p, register);
            }

            case "Basic/FastLogin": {
                a = guests.get(p.get("udid"));
                int register = 0;
                if (a == null) {
                    a = newAccount(null);
                    a.name = "yk" + a.userCode;
                    guests.put(p.get("udid"), a);
                    register = 5;
                }
                Map<String, Object> r = login(a, p, register);
                r.put("LoginStatus", !a.mobile.isEmpty() ? 1 : a.oneKey == 1 ? 2 : 0);
                return r;
            }

            case "Basic/FuseLogin": {
                a = guests.get("fuse:" + p.get("uid"));
                int register = 0;
                if (a == null) {
                    a = newAccount(null);
                    a.name = p.get("userName") == null || p.get("userName").isEmpty() || "null".equals(p.get("userName"))
                            ? "fuse" + a.userCode : p.get("userName");
                    guests.put("fuse:" + p.get("uid"), a);
                    register = 6;
                }
                return login(a, p, register);
            }

            case "General/MobileCode": {
                String mobile = p.get("mobile"), type = p.get("type");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    throw new Refused("请输入正确的手机号");
                }
                if ("2".equals(type) && byMobile(mobile) != null) {
                    throw new Refused("该手机号已绑定其他账号");
                }
                if (("3".equals(type) || "4".equals(type)) && byMobile(mobile) == null) {
                    throw new Refused("该手机号未绑定账号");
                }
                String code = String.valueOf(100000 + RANDOM.nextInt(900000));
                codes.put(mobile + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis())});
                System.out.println("SMS to " + mobile + ": code " + code);
                return m("Msg", "验证码已发送");
            }

            case "General/MobilePassword":
                a = byMobile(p.get("mobile"));
                if (a == null) {
                    throw new Refused("该手机号未绑定账号");
                }
                checkCode(p.get("mobile"), "4", p.get("code"));
                a.password = p.get("password");
                return m("Msg", "密码重置成功");

            case "General/FindAccount": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Account x : accounts.values()) {
                    if (x.udids.contains(p.get("udid"))) {
                        list.add(m("UserCode", x.userCode, "Mobile", x.mobile, "LastGame", "Alravia", "UserName", x.name, "LastTime", x.lastTime));
                    }
                }
                return m("AccountDaoList", list);
            }

            case "Basic/CrashLog":
                System.out.println("[platform] 崩溃日志：" + p.get("log"));
                return m();

            case "Ajax/getReportLog":
                return m();
        }

        // 以下接口要求已登录（Uid 的会话密钥）
        a = me;
        if (a == null || a.secretToken == null) {
            throw new Refused(3, "登录已失效，请重新登录");
        }
        switch (path) {
            case "General/RealName": {
                String name = p.get("realName"), id = p.get("IDCard");
                if (!a.idCard.isEmpty()) {
                    throw new Refused("该账号已实名认证");
                }
                if (name == null || name.trim().isEmpty() || "null".equals(name)) {
                    throw new Refused("请输入真实姓名");
                }
                int adult = adult(id);
                if (adult < 0) {
                    throw new Refused("身份证号码不正确");
                }
                a.realName = name.trim();
                a.idCard = id.toUpperCase();
                a.adult = adult;
                return m("Msg", "实名认证成功", "IDCard", 0, "Adult", adult);
            }

            case "General/UserReal":
                return m("Name", a.realName, "Card", a.idCard);

            case "General/BindUser": {
                String name = p.get("userName");
                if (a.oneKey == 1) {
                    throw new Refused("该账号已绑定账号");
                }
                if (name == null || !name.matches("[A-Za-z0-9_]{4,20}") || name.matches("1\\d{10}")) {
                    throw new Refused("账号须为4-20位字母、数字或下划线");
                }
                if (byName(name) != null) {
                    throw new Refused("该账号已被注册");
                }
                a.name = name;
                a.password = p.get("password");
                a.oneKey = 1;
                return m("Msg", "绑定成功", "OneKey", 1);
            }

            case "General/BindMobile": {
                String mobile = p.get("mobile");
                if (!a.mobile.isEmpty()) {
                    throw new Refused("该账号已绑定手机号");
                }
                if (byMobile(mobile) != null) {
                    throw new Refused("该手机号已绑定其他账号");
                }
                checkCode(mobile, "2", p.get("code"));
                a.mobile = mobile;
                if (a.password.isEmpty()) {
                    a.password = p.get("password");
                }
                return m("Msg", "绑定成功", "Mobile", 0);
            }

            case "General/UnbindMobile":
                if (a.mobile.isEmpty() || !a.mobile.equals(p.get("mobile"))) {
                    throw new Refused("手机号与绑定的手机号不一致");
                }
                checkCode(p.get("mobile"), "3", p.get("code"));
                a.mobile = "";
                a.loginCode = "";
                return m("Msg", "解绑成功", "Mobile", 1, "OneKey", a.oneKey, "Name", a.name);

            case "General/AccountPassword":
                if (a.password.isEmpty() || !a.password.equals(p.get("passwordOld"))) {
                    throw new Refused("原密码错误");
                }
                a.password = p.get("passwordNew");
                return m("Msg", "密码修改成功");

            case "Basic/Role": {
                String serverId = p.get("serverId"), roleId = p.get("roleId");
                if (serverId != null && !serverId.isEmpty() && roleId != null && !roleId.isEmpty() && !"null".equals(roleId)) {
                    servers.putIfAbsent(serverId, p.get("serverName"));
                    a.roles.computeIfAbsent(serverId, k -> new LinkedHashMap<>()).put(roleId, p.get("roleName"));
                }
                return m();
            }

            case "Ajax/onlineReport":
                return m("ForceOffline", forceOffline);

            case "Pay/Order": {
                Order o = new Order();
                o.orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
                o.userCode = a.userCode;
                o.billNo = p.get("billNo");
                o.goodsCode = p.get("goodsCode");
                o.amount = price(o.goodsCode);
                o.subject = "游戏充值 " + o.amount + "元（" + o.goodsCode + "）";
                o.time = now();
                orders.put(o.orderId, o);
                List<Map<String, Object>> types = new ArrayList<>();
                String[] names = {"支付宝", "微信支付", "银行卡", "备用通道"};
                for (int i = 0; i < names.length; i++) {
                    types.add(m("Id", i + 1, "Value", names[i], "Close", 1));
                }
                return m("Channel", "1", "OrderId", o.orderId, "Amount", String.valueOf(o.amount), "Subject", o.subject, "PayType", types);
            }

            case "Pay/Log": {
                List<Order> mine = new ArrayList<>();
                for (Order o : orders.values()) {
                    if (o.userCode.equals(a.userCode)) {
                        mine.add(o);
                    }
                }
                mine.sort((x, y) -> y.orderId.compareTo(x.orderId));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Order o : mine.subList(0, Math.min(mine.size(), number(p.get("length"))))) {
                    list.add(m("Amount", String.valueOf(o.amount), "Status", o.paid ? 0 : 1, "OrderId", o.orderId, "Time", o.time));
                }
                return m("Data", list);
            }

            case "Pay/AlipayNative":
            case "Pay/WeixinPayNative":
            case "Pay/PayNative": {
                Order o = order(a, p.get("orderId"));
                if (o.paid) {
                    throw new Refused("订单已支付");
                }
                String way = path.equals("Pay/AlipayNative") ? "Alipay" : path.equals("Pay/WeixinPayNative") ? "Weixin" : "Spare";
                return m("CodeUrl", PlatformServer.PAY_URL + way + "/orderId/" + o.orderId);
            }

            case "Pay/CheckOrder": {
                Order o = order(a, p.get("orderId"));
                boolean first = true;
                for (Order x : orders.values()) {
                    if (x != o && x.paid && x.userCode.equals(a.userCode)) {
                        first = false;
                    }
                }
                return m("Status", o.paid ? "0" : "1", "BillNo", o.billNo, "New", o.paid && first && p.containsKey("isNew") ? 1 : 0,
                        "Amount", o.amount, "JrttAmount", o.amount);
            }

            case "Pay/CheckUnionPayCard":
                return m("Card", a.cards);

            case "Pay/AddUnionPayCard": {
                String card = p.get("card");
                if (card == null || !card.matches("\\d{12,19}")) {
                    throw new Refused("请输入正确的银行卡号");
                }
                for (Map<String, Object> c : a.cards) {
                    if (c.get("Card").equals(card)) {
                        throw new Refused("该银行卡已添加");
                    }
                }
                a.cards.add(m("Card", card, "Type", number(p.get("type")), "Name", p.get("name"), "IDCard", p.get("IDCard"),
                        "Mobile", p.get("mobile"), "ExpDate", p.get("expDate")));
                return m("Msg", "银行卡添加成功");
            }

            case "Pay/DeleteUnionPayCard":
                if (!a.cards.removeIf(c -> c.get("Card").equals(p.get("card")))) {
                    throw new Refused("银行卡不存在");
                }
                return m("Msg", "银行卡已删除");

            case "Gift/GetList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = number(p.get("length")); i < GIFTS.length && list.size() < 10; i++) {
                    list.add(m("Code", GIFTS[i][0], "Name", GIFTS[i][1], "Description", GIFTS[i][2], "EndTime", GIFT_END));
                }
                return m("ReceiveGiftBagDaoList", list);
            }

            case "Gift/GetOwnGift": {
                List<Map<String, Object>> list = new ArrayList<>();
                List<String> ids = new ArrayList<>(a.gifts.keySet());
                for (int i = number(p.get("length")); i < ids.size() && list.size() < 10; i++) {
                    list.add(m("GiftBagCode", a.gifts.get(ids.get(i)), "Name", gift(ids.get(i))[1], "EndTime", GIFT_END));
                }
                return m("MyGiftBagDaoList", list);
            }

            case "Gift/ShowGift": {
                String[] g = gift(p.get("giftId"));
                if (g == null) {
                    return m("Code", 1, "Msg", "礼包不存在");
                }
                Map<String, Object> summary = m("礼包内容", g[2], "领取条件", g[3].isEmpty() ? "无" : "需" + (g[3].equals("实名") ? "完成实名认证" : "绑定手机号"),
                        "有效期至", GIFT_END.substring(0, 10));
                return m("GiftBagDetailDao", m("Name", g[1], "LeaveCount", leave(g), "LeaveTime", GIFT_END, "GiftBagSummary", summary));
            }

            case "Gift/GetGift": {
                String[] g = gift(p.get("giftId"));
                if (g == null) {
                    return m("Code", 4, "Msg", "礼包不存在");
                }
                if (a.gifts.containsKey(g[0])) {
                    return m("Code", 1, "Msg", "您已领取过该礼包", "Card", a.gifts.get(g[0]));
                }
                Map<String, String> roles = a.roles.get(p.get("serverId"));
                if (roles == null || !roles.containsKey(p.get("roleId"))) {
                    return m("Code", 2, "Msg", "请选择区服和角色");
                }
                if (g[3].equals("实名") && a.idCard.isEmpty()) {
                    return m("Code", 2, "Msg", "请先完成实名认证");
                }
                if (g[3].equals("手机") && a.mobile.isEmpty()) {
                    return m("Code", 2, "Msg", "请先绑定手机号");
                }
                if (leave(g) == 0) {
                    return m("Code", 3, "Msg", "礼包已领完");
                }
                String card = "ALR" + g[0] + Long.toString(Math.abs(RANDOM.nextLong()), 36).toUpperCase().substring(0, 8);
                a.gifts.put(g[0], card);
                giftsGiven.merge(g[0], 1, Integer::sum);
                return m("Code", 0, "Msg", "领取成功", "Card", card);
            }

            case "Gift/GetServerList": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map.Entry<String, String> s : servers.entrySet()) {
                    list.add(m("ServerId", s.getKey(), "ServerName", s.getValue()));
                }
                return m("GameServerDaoList", list);
            }

            case "Gift/GetServerRole": {
                List<Map<String, Object>> list = new ArrayList<>();
                Map<String, String> roles = a.roles.get(p.get("serverId"));
                if (roles != null) {
                    for (Map.Entry<String, String> r : roles.entrySet()) {
                        list.add(m("RoleId", r.getKey(), "RoleName", r.getValue()));
                    }
                }
                return m("RoleDaoList", list);
            }

            case "Basic/DownloadUrl":
                return m("Url", PlatformServer.APK_URL);

            case "Basic/GetShare":
                return m("ShareId", "1", "ShareMsg", "我在玩Alravia，快来和我一起冒险吧！", "SharePic", PlatformServer.IMG_URL + "share.png");

            case "Basic/GetPublicAccountCode":
                return m("PublicPic", PlatformServer.IMG_URL + "public.png");

            case "Basic/ShareLog":
                return m("Msg", "分享成功");
        }
        throw new Refused("接口不存在");
    }

    private static Account newAccount(String name) {
        Account a = new Account();
        a.userCode = String.valueOf(nextUserCode++);
        a.name = name;
        accounts.put(a.userCode, a);
        return a;
    }

    private static Account byName(String name) {
        for (Account a : accounts.values()) {
            if (a.name.equalsIgnoreCase(String.valueOf(name))) {
                return a;
            }
        }
        return null;
    }

    private static Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (!a.mobile.isEmpty() && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    /** 登录应答：每次登录换新的 SecretToken（后续请求的密钥）与 LoginToken */
    private static Map<String, Object> login(Account a, Map<String, String> p, int register) {
        a.secretToken = hex(16);
        a.udids.add(p.get("udid"));
        a.lastTime = now();
        return m("Msg", "登录成功", "UserCode", a.userCode, "UserName", a.name, "AccountName", a.name,
                "SecretToken", a.secretToken, "LoginToken", hex(32), "MobileNum", a.mobile,
                "IDCard", a.idCard.isEmpty() ? 1 : 0, "Adult", a.adult, "OneKey", a.oneKey, "Mobile", a.mobile.isEmpty() ? 1 : 0,
                "ShouldRealNameValidate", shouldRealNameValidate, "Register", register, "LoginStatus", 0);
    }

    private static void checkCode(String mobile, String type, String code) throws Refused {
        String[] sent = codes.get(mobile + "|" + type);
        if (sent == null) {
            throw new Refused("请先获取验证码");
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > codeTtlMillis) {
            throw new Refused("验证码已过期，请重新获取");
        }
        if (!sent[0].equals(code)) {
            throw new Refused("验证码错误");
        }
        codes.remove(mobile + "|" + type);
    }

    /** 身份证号（18 位，校验码按 GB 11643）：成年 0，未成年 1，不正确 -1 */
    private static int adult(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        if ("10X98765432".charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return -1;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(id.substring(6, 14)));
            c.add(Calendar.YEAR, 18);
            return c.getTimeInMillis() <= System.currentTimeMillis() ? 0 : 1;
        } catch (Exception e) {
            return -1;
        }
    }

    private static Order order(Account a, String orderId) throws Refused {
        Order o = orders.get(String.valueOf(orderId));
        if (o == null || !o.userCode.equals(a.userCode)) {
            throw new Refused("订单不存在");
        }
        return o;
    }

    /** 商品价格（元）：商品编码里的数字，没有则 6 元 */
    private static int price(String goodsCode) {
        String digits = String.valueOf(goodsCode).replaceAll("\\D", "");
        return digits.isEmpty() || digits.length() > 5 ? 6 : Math.max(1, Integer.parseInt(digits));
    }

    private static String[] gift(String id) {
        for (String[] g : GIFTS) {
            if (g[0].equals(id)) {
                return g;
            }
        }
        return null;
    }

    private static int leave(String[] g) {
        int total = Integer.parseInt(g[4]);
        return (total - giftsGiven.getOrDefault(g[0], 0)) * 100 / total;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String hex(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** 实名计时：form 字段 userCode、game_id、real、adult */
    static String realNameTick(Map<String, String> form) {
        System.out.println("[platform] realname tick " + form);
        String kick = realNameKick;
        return GSON.toJson(kick == null ? m("status", 0, "code", 0, "msg", "") : m("status", 1, "code", 1, "msg", kick));
    }

    /** pay-api.example 的支付页面：CodeUrl 指向的 /Api/Pay/{Alipay|Weixin|Spare}/orderId/<id>，以及银行卡支付页 */
    static synchronized String payPage(String path) {
        String[] seg = path.split("/");
        String orderId = seg[seg.length - 1];
        Order o = orders.get(orderId);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>");
        if (o == null) {
            html.append("<p>订单不存在</p>");
        } else {
            html.append("<h3>").append(o.subject).append("</h3><p>订单号：").append(o.orderId).append("</p><p>金额：¥").append(o.amount).append("</p>");
            String alipay = "<p><a href=\"alipays://platformapi/startapp?appId=20000067&orderId=" + o.orderId + "\">打开支付宝付款</a></p>";
            String weixin = "<p><a href=\"weixin://wap/pay?orderId=" + o.orderId + "\">打开微信付款</a></p>";
            if (path.contains("/UnionPayNative/")) {
                String card = path.replaceAll(".*/card/([^/]*)/.*", "$1");
                html.append("<p>银行卡尾号 ").append(card.length() > 4 ? card.substring(card.length() - 4) : card)
                        .append("，请按银行短信完成支付</p>");
            } else {
                html.append(path.contains("/Alipay/") ? alipay : path.contains("/Weixin/") ? weixin : alipay + weixin);
            }
            html.append(o.paid ? "<p>已支付</p>" : "<p>待支付</p>");
        }
        return html.append("</body></html>").toString();
    }
}
