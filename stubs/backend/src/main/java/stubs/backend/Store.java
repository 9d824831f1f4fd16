/*
 * Part of the stand-in for the app maker's API servers (see BackendServer): the server's state in
 * memory. Accounts, long and short tokens, SMS codes, the module catalogue, the content channels and
 * the advertisements live here for as long as the server runs.
 */
package stubs.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.LongSupplier;

final class Store {

    /** Settings of one server; the defaults give a server that a start of the app can use as it is. */
    static final class Config {
        String seedPhone = "13800000000";
        String seedIdCard = "110101195001010017";
        String seedName = "测试用户";
        String seedPassword = "abc123";
        long shortTokenTtlMillis = 30L * 60 * 1000;
        long longTokenTtlMillis = 30L * 24 * 60 * 60 * 1000;
        long smsTtlMillis = 5L * 60 * 1000;
        /** Versions below this one get errorcode 7777 and updateflag UPDATE_FORCE. */
        String minVersion = "1.0.0";
        /** Versions below this one get updateflag UPDATE_COMMON. */
        String latestVersion = "1.0.83";
        String updateTip = "";
        String appUpdateUrl = "";
        /**
         * Enterprise WeChat page of the users' region: an address, or a path on this server (the
         * stand-in's own page); empty while none is set up.
         */
        String qywyUrl = "unicorn_aged/common/content/qywy";
        /** Basic service fee of a retirement agency application (yuan). */
        String basicFee = "30.00";
    }

    static final class Session {
        final Account account;
        final String longToken;
        final long expiresAt;

        Session(Account account, String longToken, long expiresAt) {
            this.account = account;
            this.longToken = longToken;
            this.expiresAt = expiresAt;
        }
    }

    static final class SmsCode {
        final String id;
        final String phone;
        final String code;
        final String purpose;
        final long expiresAt;
        boolean used;

        SmsCode(String id, String phone, String code, String purpose, long expiresAt) {
            this.id = id;
            this.phone = phone;
            this.code = code;
            this.purpose = purpose;
            this.expiresAt = expiresAt;
        }
    }

    /** One entry of the module catalogue: a home-page function. */
    static final class Module {
        final String id;
        final String group;
        final String itemtitle;
        final String type;
        final String tag;
        final String status;
        final boolean isDefault;

        Module(String id, String group, String itemtitle, String type, String tag, String status, boolean isDefault) {
            this.id = id;
            this.group = group;
            this.itemtitle = itemtitle;
            this.type = type;
            this.tag = tag;
            this.status = status;
            this.isDefault = isDefault;
        }
    }

    /** An order waiting for the bank; the bank cannot be had, so none is ever paid. */
    static final class Order {
        final String payid;
        final Account account;
        final String kind;
        final String subject;
        final String amount;
        boolean cancelled;

        Order(String payid, Account account, String kind, String subject, String amount) {
            this.payid = payid;
            this.account = account;
            this.kind = kind;
            this.subject = subject;
            this.amount = amount;
        }
    }

    static final class Article {
        final String articleid;
        final String channelid;
        final String articletitle;
        final String content;
        final long utime;

        Article(String articleid, String channelid, String articletitle, String content, long utime) {
            this.articleid = articleid;
            this.channelid = channelid;
            this.articletitle = articletitle;
            this.content = content;
            this.utime = utime;
        }
    }

    final Config config;
    final LongSupplier clock;
    private final SecureRandom random = new SecureRandom();
    private int nextUserid = 1000;

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> longTokens = new HashMap<>();
    final Map<String, Session> shortTokens = new HashMap<>();
    final Map<String, SmsCode> smsById = new HashMap<>();
    /** The newest code sent to each phone. */
    final Map<String, SmsCode> smsByPhone = new HashMap<>();
    /** Phones whose SMS code was checked for a password reset, with the time the check runs out. */
    final Map<String, Long> verifiedPhones = new HashMap<>();

    /** Group id to group title, in display order. */
    final Map<String, String> moduleGroups = new LinkedHashMap<>();
    final List<Module> modules = new ArrayList<>();
    /** Channel id to channel name. */
    final Map<String, String> channels = new LinkedHashMap<>();
    /** Tab of the app's "life" page to the channels it shows. */
    final Map<String, String[]> tabs = new LinkedHashMap<>();
    final List<Article> articles = new ArrayList<>();
    /** Advertisements of the splash screen: image file name and status. None are set up. */
    final List<String[]> advertisements = new ArrayList<>();
    /** Code tables (relation, xb, ...): code type to code → content. */
    final Map<String, Map<String, String>> codeTables = new LinkedHashMap<>();
    /** Retirees of the retirement platform's units: {grbh, xm, sfzhm, dwbh, ejdwbh, txzgshzt, yjdwshzt, ltxrq}. */
    final List<String[]> retirees = new ArrayList<>();
    /** Social-security regions (province code → name) where the online query is open. */
    final Map<String, String> openRegions = new LinkedHashMap<>();
    /** Administrative regions: code → {name, parent code}; provinces have parent "". */
    final Map<String, String[]> regions = new LinkedHashMap<>();
    /** VIP service packages: {tcid, tcmc, tcnr, tcje, tcfwqx, tcsm}. */
    final List<String[]> vipPackages = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Activities: {actid, actname, start millis, end millis, image name}. */
    final List<String[]> activities = new ArrayList<>();
    private int nextOrder = 1;
    private int nextId = 1;
    private int nextFamilyId = 1;

    Store(Config config, LongSupplier clock) {
        this.config = config;
        this.clock = clock;
        seed();
    }

    long now() {
        return clock.getAsLong();
    }

    // ---- accounts -----------------------------------------------------------------------------

    Account createAccount(String phone, String sfzhm, String xm, String nickname, String passwordMd5) {
        Account a = new Account(String.valueOf(nextUserid++));
        a.cellphone = phone;
        a.sfzhm = sfzhm == null ? "" : sfzhm.toUpperCase();
        a.xm = xm == null ? "" : xm;
        a.nickname = nickname == null || nickname.isEmpty() ? phone : nickname;
        a.passwordMd5 = passwordMd5.toLowerCase();
        a.yqm = Integer.toString(Integer.parseInt(a.userid) * 7919 % 1000000, 36).toUpperCase();
        a.messages.add(new Account.Message("欢迎", "欢迎使用本应用。", now()));
        accounts.put(a.userid, a);
        return a;
    }

    Account byPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (phone.equals(a.cellphone)) {
                return a;
            }
        }
        return null;
    }

    /** Finds an account by ID card number (any case of a final X) or by phone number. */
    Account byLogonName(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (name.equalsIgnoreCase(a.sfzhm)) {
                return a;
            }
        }
        return byPhone(name);
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- tokens -------------------------------------------------------------------------------

    private String newToken() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Opens a session: returns {longToken, shortToken}. */
    String[] logon(Account a) {
        String longToken = newToken();
        Session s = new Session(a, longToken, now() + config.longTokenTtlMillis);
        longTokens.put(longToken, s);
        return new String[]{longToken, newShortToken(s)};
    }

    String newShortToken(Session longSession) {
        String shortToken = newToken();
        shortTokens.put(shortToken, new Session(longSession.account, longSession.longToken, now() + config.shortTokenTtlMillis));
        return shortToken;
    }

    /** The live session of a long token, or null when it is unknown or has run out. */
    Session longSession(String longToken) {
        Session s = longTokens.get(cookieValue(longToken));
        if (s == null) {
            return null;
        }
        if (s.expiresAt <= now() || !accounts.containsKey(s.account.userid)) {
            longTokens.remove(s.longToken);
            return null;
        }
        return s;
    }

    /** The account of a short token, or null when it is unknown, has run out, or its long token ended. */
    Account shortSession(String shortToken) {
        String t = cookieValue(shortToken);
        Session s = shortTokens.get(t);
        if (s == null) {
            return null;
        }
        if (s.expiresAt <= now() || longSession(s.longToken) == null) {
            shortTokens.remove(t);
            return null;
        }
        return s.account;
    }

    /** Ends every session of an account (password change, cancellation). */
    void endSessions(Account a) {
        longTokens.values().removeIf(s -> s.account == a);
        shortTokens.values().removeIf(s -> s.account == a);
    }

    /**
     * The app keeps everything after the first '=' of a Set-Cookie line, attributes included, and
     * sends it back as it is; only the part before the first ';' is the token.
     */
    static String cookieValue(String token) {
        if (token == null) {
            return "";
        }
        int semi = token.indexOf(';');
        return (semi < 0 ? token : token.substring(0, semi)).trim();
    }

    // ---- SMS codes ----------------------------------------------------------------------------

    SmsCode sendSms(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        SmsCode s = new SmsCode(newToken().substring(0, 16), phone, code, purpose, now() + config.smsTtlMillis);
        smsById.put(s.id, s);
        smsByPhone.put(phone, s);
        return s;
    }

    /**
     * Checks a code the user typed against the code sent under that id to that phone; a code that
     * passes is used up when consume is set. Returns null when it passes, else the reason.
     */
    String checkSms(String id, String phone, String code, boolean consume) {
        SmsCode s = id == null ? null : smsById.get(id);
        if (s == null && phone != null) {
            s = smsByPhone.get(phone);
        }
        if (s == null || s.used) {
            return "请先获取验证码";
        }
        if (phone != null && !phone.isEmpty() && !phone.equals(s.phone)) {
            return "验证码与手机号码不符";
        }
        if (s.expiresAt <= now()) {
            return "验证码已过期，请重新获取";
        }
        if (code == null || !code.trim().equals(s.code)) {
            return "验证码错误";
        }
        if (consume) {
            s.used = true;
        }
        return null;
    }

    // ---- orders, family, ID cards -------------------------------------------------------------

    Order newOrder(Account a, String kind, String subject, String amount) {
        String payid = String.format("P%d%05d", now() / 1000, nextOrder++);
        Order o = new Order(payid, a, kind, subject, amount);
        orders.put(payid, o);
        return o;
    }

    /** A new id for a photo or an address. */
    String newId(String prefix) {
        return prefix + nextId++;
    }

    /** A family member who has no account here gets an id of its own. */
    String newFamilyId() {
        return "F" + nextFamilyId++;
    }

    /** An 18-character ID card number with a valid check character. */
    static boolean validIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---- versions -----------------------------------------------------------------------------

    /** Compares dotted version numbers part by part as numbers; an unreadable part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] pa = (a == null ? "" : a.trim()).split("\\.");
        String[] pb = (b == null ? "" : b.trim()).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- seed ---------------------------------------------------------------------------------

    private void seed() {
        // a certified user (real-name authentication done), the normal case
        createAccount(config.seedPhone, config.seedIdCard, config.seedName, config.seedName, md5(config.seedPassword))
                .authenticationflag = "1";

        moduleGroups.put("g1", "社区服务");
        moduleGroups.put("g2", "社保服务");
        moduleGroups.put("g3", "健康生活");
        modules.add(new Module("101", "g1", "社区服务", "0", "sqfw", "1", true));
        modules.add(new Module("102", "g1", "代办查询", "0", "agency", "1", false));
        modules.add(new Module("103", "g1", "智能代办", "0", "zndb", "1", false));
        modules.add(new Module("201", "g2", "社保服务", "0", "sbfw", "1", true));
        modules.add(new Module("202", "g2", "资格认证", "0", "zgrz", "1", true));
        modules.add(new Module("203", "g2", "企业微信", "0", "qywy", "1", false));
        modules.add(new Module("301", "g3", "健康数据", "0", "jksj", "1", true));
        modules.add(new Module("302", "g3", "热门活动", "0", "rmhd", "1", false));

        channels.put("1015", "健康推荐");
        channels.put("1016", "健康关怀");
        channels.put("1017", "饮食养生");
        channels.put("1018", "资讯");
        channels.put("1021", "帮助");
        tabs.put("healthcare", new String[]{"1015", "1016"});
        tabs.put("diet", new String[]{"1017"});
        long t = now();
        String[][] seedArticles = {
                {"1015", "秋冬季节注意保暖", "天气转凉，外出时请注意添加衣物。"},
                {"1016", "每天散步三十分钟", "适量步行有助于保持身体健康。"},
                {"1016", "定期测量血压", "建议每天早晚各测量一次血压并做好记录。"},
                {"1017", "少盐少油的饮食习惯", "清淡饮食有益于控制血压。"},
                {"1018", "社区服务中心开放时间调整", "社区服务中心工作日开放时间为九点至十七点。"},
                {"1021", "如何修改密码", "在“我的-设置-修改密码”中输入原密码和新密码即可。"},
                {"1021", "如何找回密码", "在登录页点击“忘记密码”，通过手机验证码重新设置密码。"},
        };
        for (int i = 0; i < seedArticles.length; i++) {
            String[] a = seedArticles[i];
            articles.add(new Article(String.valueOf(9001 + i), a[0], a[1], a[2], t - i * 3600_000L));
        }

        Map<String, String> relation = new LinkedHashMap<>();
        relation.put("01", "配偶");
        relation.put("02", "子女");
        relation.put("03", "父母");
        relation.put("04", "兄弟姐妹");
        relation.put("99", "其他");
        codeTables.put("relation", relation);
        Map<String, String> xb = new LinkedHashMap<>();
        xb.put("1", "男");
        xb.put("2", "女");
        codeTables.put("xb", xb);
        Map<String, String> hyzk = new LinkedHashMap<>();
        hyzk.put("10", "未婚");
        hyzk.put("20", "已婚");
        hyzk.put("30", "丧偶");
        hyzk.put("40", "离婚");
        codeTables.put("hyzk", hyzk);
        Map<String, String> whcd = new LinkedHashMap<>();
        whcd.put("10", "研究生");
        whcd.put("20", "大学");
        whcd.put("30", "中专或高中");
        whcd.put("40", "初中及以下");
        codeTables.put("whcd", whcd);
        Map<String, String> zy = new LinkedHashMap<>();
        zy.put("1", "离退休人员");
        zy.put("2", "在职人员");
        zy.put("9", "其他");
        codeTables.put("zy", zy);
        Map<String, String> yblx = new LinkedHashMap<>();
        yblx.put("1", "城镇职工医保");
        yblx.put("2", "城乡居民医保");
        yblx.put("9", "其他");
        codeTables.put("yblx", yblx);
        Map<String, String> gzxz = new LinkedHashMap<>();
        gzxz.put("1", "企业");
        gzxz.put("2", "机关事业单位");
        gzxz.put("9", "其他");
        codeTables.put("gzxz", gzxz);
        Map<String, String> hdsp = new LinkedHashMap<>();
        hdsp.put("1", "有");
        hdsp.put("0", "无");
        codeTables.put("hdsp", hdsp);

        openRegions.put("110000", "北京市");
        String[][] regionRows = {
                {"110000", "北京市", ""}, {"110100", "北京市", "110000"},
                {"110101", "东城区", "110100"}, {"110102", "西城区", "110100"},
                {"370000", "山东省", ""}, {"370100", "济南市", "370000"}, {"370102", "历下区", "370100"},
                {"370200", "青岛市", "370000"}, {"370202", "市南区", "370200"},
        };
        for (String[] r : regionRows) {
            regions.put(r[0], new String[]{r[1], r[2]});
        }

        long day = 24L * 60 * 60 * 1000;
        activities.add(new String[]{"001", "爱运动", String.valueOf(t - 7 * day), String.valueOf(t + 30 * day), "activity-001.png"});
        activities.add(new String[]{"002", "健康知识竞答", String.valueOf(t + 10 * day), String.valueOf(t + 20 * day), "activity-002.png"});

        vipPackages.add(new String[]{"TC01", "基础会员", "代办认证、健康提醒", "98.00", "12个月", "开通后一年内有效"});
        vipPackages.add(new String[]{"TC02", "尊享会员", "代办认证、健康提醒、上门服务", "198.00", "12个月", "开通后一年内有效"});
    }
}
