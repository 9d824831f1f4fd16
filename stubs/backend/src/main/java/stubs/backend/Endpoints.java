/*
 * Part of the stand-in for the app maker's API servers (see BackendServer): the endpoints the app
 * calls under {app id}/common/ and {app id}/secure/, each doing its work on the Store and answering in
 * the field names of the app's reply beans. Secure endpoints need the short token of a live session
 * (else errorcode 8888); requests from an app version below the minimum get 7777.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Endpoints {

    interface Handler {
        Reply handle(Req req, Account user);
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** Verified phones may reset their password for this long after the SMS check. */
    private static final long RESET_WINDOW_MILLIS = 10L * 60 * 1000;

    private final Store store;
    private final BackendServer server;
    final Map<String, Handler> common = new HashMap<>();
    final Map<String, Handler> secure = new HashMap<>();
    /** The shop's APIs by path; a key ending in "/" also takes the paths below it (ids in the path). */
    final Map<String, Handler> mall = new HashMap<>();
    /** The shop's catalogue and records, which ShopEndpoints shares. */
    FeatureEndpoints features;

    Endpoints(Store store, BackendServer server) {
        this.store = store;
        this.server = server;
        registerCommon();
        registerSecure();
        new ServiceEndpoints(store, this).register();
        new FeatureEndpoints(store, this).register();
        new ShopEndpoints(store, this).register();
        new DocumentEndpoints(this).register();
        new CareEndpoints(store, this).register();
    }

    /** Answers one request; null when no endpoint has that path. */
    Reply dispatch(String securityType, Req req) {
        Handler h = "secure".equals(securityType) ? secure.get(req.api) : common.get(req.api);
        if (h == null) {
            return null;
        }
        String version = req.get("version");
        if (!version.isEmpty() && !"system/getInitConfig".equals(req.api)
                && Store.compareVersions(version, store.config.minVersion) < 0) {
            return Reply.error(Reply.FORCE_UPDATE, "您的APP版本过低，请升级新版本")
                    .put("appupdateurl", store.config.appUpdateUrl)
                    .put("lastbbh", store.config.latestVersion);
        }
        Account user = null;
        if ("secure".equals(securityType)) {
            user = store.shortSession(req.token);
            if (user == null) {
                return Reply.error(Reply.SHORT_TOKEN_EXPIRED, "令牌已过期");
            }
        }
        try {
            return h.handle(req, user);
        } catch (Reply.Fail f) {
            return Reply.error(Reply.FAIL, f.getMessage());
        }
    }

    /** Answers one request to the shop's APIs, for the user of its token (null when none); null when no path matches. */
    Reply dispatchMall(Req req) {
        Handler h = mall.get(req.api);
        for (int cut = req.api.lastIndexOf('/'); h == null && cut > 0; cut = req.api.lastIndexOf('/', cut - 1)) {
            h = mall.get(req.api.substring(0, cut + 1));
        }
        if (h == null) {
            return null;
        }
        try {
            return h.handle(req, store.shortSession(req.token));
        } catch (Reply.Fail f) {
            return FeatureEndpoints.mallReply(500, f.getMessage(), null);
        }
    }

    static void require(boolean condition, String message) {
        if (!condition) {
            throw new Reply.Fail(message);
        }
    }

    // ---- common -------------------------------------------------------------------------------

    private void registerCommon() {
        common.put("requestShortTokenByLongToken", (req, u) -> {
            Store.Session s = store.longSession(req.get("longtoken"));
            if (s == null) {
                return Reply.error(Reply.LONG_TOKEN_EXPIRED, "您的登录已过期，请重新登录");
            }
            return Reply.ok().cookie("SHORT_TOKEN", store.newShortToken(s));
        });

        common.put("accountLogon", (req, u) -> {
            Account a = store.byLogonName(req.get("logonname"));
            require(a != null && a.passwordMd5.equalsIgnoreCase(req.get("password")), "账号或密码错误");
            return logonReply(a);
        });

        common.put("accountLogonwithSMS", (req, u) -> {
            String phone = req.get("phone");
            Account a = store.byPhone(phone);
            require(a != null, "该手机号码尚未注册");
            String why = store.checkSms(req.get("id"), phone, req.get("verCode"), true);
            require(why == null, why);
            return logonReply(a);
        });

        common.put("sms/sendYZMSMS", (req, u) -> {
            String phone = req.get("cellphone");
            require(phone.matches("1\\d{10}"), "手机号码格式不正确");
            String purpose = req.get("fwbh");
            if ("SEND_YZM_ZC".equals(purpose)) {
                require(store.byPhone(phone) == null, "该手机号码已注册");
            } else if ("SEND_YZM_DL".equals(purpose)) {
                require(store.byPhone(phone) != null, "该手机号码尚未注册");
            }
            return Reply.ok().put("id", store.sendSms(phone, purpose).id);
        });

        common.put("sms/checkYZM", (req, u) -> {
            String id = req.get("id");
            String why = store.checkSms(id, null, req.get("verCode"), true);
            require(why == null, why);
            store.verifiedPhones.put(store.smsById.get(id).phone, store.now() + RESET_WINDOW_MILLIS);
            return Reply.ok();
        });

        common.put("findPassword", (req, u) -> {
            String phone = req.get("phone");
            Long until = store.verifiedPhones.get(phone);
            require(until != null && until > store.now(), "请先验证手机号码");
            Account a = store.byPhone(phone);
            require(a != null, "该手机号码尚未注册");
            require(!req.get("password").isEmpty(), "请输入新密码");
            a.passwordMd5 = req.get("password").toLowerCase();
            store.verifiedPhones.remove(phone);
            store.endSessions(a);
            return Reply.ok();
        });

        common.put("commonReg/saveRegInfo", (req, u) -> {
            String phone = req.get("phone");
            String sfzhm = req.get("sfzhm");
            require(phone.matches("1\\d{10}"), "手机号码格式不正确");
            require(store.byPhone(phone) == null, "该手机号码已注册");
            require(sfzhm.isEmpty() || Store.validIdCard(sfzhm), "身份证号码不正确");
            require(sfzhm.isEmpty() || store.byLogonName(sfzhm) == null, "该身份证号码已注册");
            require(!req.get("password").isEmpty(), "请输入密码");
            String why = store.checkSms(req.get("id"), phone, req.get("verCode"), true);
            require(why == null, why);
            Account a = store.createAccount(phone, sfzhm, req.get("xm"), req.get("nickName"), req.get("password"));
            return Reply.ok().put("nickName", a.nickname).put("photoUrl", a.photoUrl)
                    .put("integralnum", a.integral).put("integraltext", "");
        });

        common.put("commonReg/checkVerifycode", (req, u) -> {
            String phone = req.get("sjhm");
            Account a = store.byPhone(phone);
            require(a != null, "该手机号码尚未注册");
            require(req.get("sfzhm").isEmpty() || req.get("sfzhm").equalsIgnoreCase(a.sfzhm), "身份证号码与账号不符");
            require(req.get("xm").isEmpty() || req.get("xm").equals(a.xm), "姓名与账号不符");
            require(!req.get("password1").isEmpty() && req.get("password1").equals(req.get("password2")), "两次输入的密码不一致");
            String why = store.checkSms(req.get("sjyzmid"), phone, req.get("yzm"), true);
            require(why == null, why);
            a.passwordMd5 = req.get("password1").toLowerCase();
            store.endSessions(a);
            return Reply.ok().put("xm", a.xm).put("sfzhm", a.sfzhm).put("customerid", a.userid);
        });

        common.put("system/getInitConfig", (req, u) -> {
            String version = req.first("appversion", "version");
            String flag = "UPDATE_NO";
            if (!version.isEmpty() && Store.compareVersions(version, store.config.minVersion) < 0) {
                flag = "UPDATE_FORCE";
            } else if (!version.isEmpty() && Store.compareVersions(version, store.config.latestVersion) < 0) {
                flag = "UPDATE_COMMON";
            }
            String base = server.getBaseUrl();
            return Reply.ok().put("serveraddress", base).put("updateflag", flag)
                    .put("updatetip", store.config.updateTip).put("lastbbh", store.config.latestVersion)
                    .put("zdjrbbh", store.config.minVersion).put("appupdateurl", store.config.appUpdateUrl)
                    .put("weexpageurl", base + "unicorn_aged/weex/").put("weexfileurl", base + "unicorn_aged/weex/")
                    .put("aqgshurl", base + "aqg").put("ydshurl", base + "yd");
        });

        common.put("system/getCustomerState", (req, u) -> {
            Store.Session s = store.longSession(req.get("longtoken"));
            if (s == null) {
                return Reply.ok().put("customerstate", "logout").put("tsxx", "请登录");
            }
            return Reply.ok().put("customerstate", "logon").put("userid", s.account.userid).put("tsxx", "")
                    .put("integralnum", s.account.integral).put("integraltext", "").put("integralflag", "0")
                    .put("vipflag", s.account.vipflag).put("authenticationflag", s.account.authenticationflag)
                    .put("sfzhm", s.account.sfzhm).put("xm", s.account.xm);
        });

        common.put("system/getShareLink", (req, u) -> Reply.ok()
                .put("sharelink", server.getBaseUrl() + "unicorn_aged/common/content/article?articleid=share")
                .put("sharecontent", "邀请您一起使用本应用"));

        common.put("system/queryAdvertisementInfo", (req, u) -> {
            JsonArray data = new JsonArray();
            for (String[] ad : store.advertisements) {
                data.add(Reply.object("image_url", fileUrl(ad[0]), "status", ad[1]));
            }
            return Reply.ok().put("data", data);
        });

        common.put("content/getCodeContent", (req, u) -> {
            JsonObject tables = new JsonObject();
            for (Map.Entry<String, Map<String, String>> t : store.codeTables.entrySet()) {
                JsonArray items = new JsonArray();
                for (Map.Entry<String, String> c : t.getValue().entrySet()) {
                    items.add(Reply.object("code", c.getKey(), "content", c.getValue()));
                }
                tables.add(t.getKey(), items);
            }
            return Reply.ok().put("vds", Reply.array(tables));
        });

        common.put("content/getSbcxktdq", (req, u) -> Reply.ok()
                .put("sbcxktdqxzqh", String.join(",", store.openRegions.keySet()))
                .put("sbcxktdq", String.join(",", store.openRegions.values())));

        common.put("content/getChannelList", (req, u) -> {
            String[] ids = store.tabs.get(req.get("tab_id"));
            require(ids != null, "栏目不存在");
            JsonObject data = new JsonObject();
            for (String id : ids) {
                JsonArray list = new JsonArray();
                for (Store.Article a : articlesOf(id)) {
                    list.add(Reply.object("articleid", a.articleid, "articletitle", a.articletitle,
                            "utime", TIME.format(Instant.ofEpochMilli(a.utime).atZone(ZoneId.systemDefault())),
                            "thumbnail_url", fileUrl("article-" + a.articleid + ".png"),
                            "content_url", articleUrl(a.articleid)));
                }
                JsonObject channel = Reply.object("channelid", id, "channelname", store.channels.get(id));
                channel.add("articles", list);
                data.add("channel_" + id, channel);
            }
            return Reply.ok().put("data", data);
        });

        common.put("health/queryArticleList", (req, u) -> {
            List<Store.Article> list = articlesOf(req.get("channelid"));
            JsonArray ds = new JsonArray();
            for (Store.Article a : page(list, req.getInt("page", 1), req.getInt("count", 10))) {
                ds.add(Reply.object("articleid", a.articleid, "articletitle", a.articletitle));
            }
            return Reply.ok().put("ds", ds);
        });

        common.put("content/article", (req, u) -> {
            String id = req.get("articleid");
            Store.Article found = null;
            for (Store.Article a : store.articles) {
                if (a.articleid.equals(id)) {
                    found = a;
                }
            }
            if ("share".equals(id)) {
                return page("邀请", "邀请您一起使用本应用。");
            }
            return found == null ? null : page(found.articletitle, found.content);
        });

        common.put("content/qywy", (req, u) -> page("企业微信", "社区工作人员的企业微信：在线咨询与办事预约。"));
    }

    private Reply logonReply(Account a) {
        String[] tokens = store.logon(a);
        return Reply.ok().cookie("LONG_TOKEN", tokens[0]).cookie("SHORT_TOKEN", tokens[1])
                .put("nickname", a.nickname).put("xm", a.xm).put("userid", a.userid).put("cellphone", a.cellphone)
                .put("sfzhm", a.sfzhm).put("dwbh", a.dwbh).put("ejdwbh", a.ejdwbh).put("yhqx", a.yhqx)
                .put("yqm", a.yqm).put("sbszdq", a.sbszdq).put("photo_url", a.photoUrl)
                .put("authenticationflag", a.authenticationflag).put("integralflag", "0")
                .put("vipflag", a.vipflag).put("integralnum", a.integral).put("integraltext", "")
                .put("viplevel", a.viplevel);
    }

    private List<Store.Article> articlesOf(String channelid) {
        List<Store.Article> list = new ArrayList<>();
        for (Store.Article a : store.articles) {
            if (a.channelid.equals(channelid)) {
                list.add(a);
            }
        }
        list.sort((x, y) -> Long.compare(y.utime, x.utime));
        return list;
    }

    static <T> List<T> page(List<T> list, int page, int count) {
        int from = Math.max(0, (page - 1) * count);
        if (count <= 0 || from >= list.size()) {
            return new ArrayList<>();
        }
        return list.subList(from, Math.min(list.size(), from + count));
    }

    String fileUrl(String name) {
        return server.getBaseUrl() + "unicorn_aged/files/" + name;
    }

    String baseUrl() {
        return server.getBaseUrl();
    }

    String articleUrl(String articleid) {
        return server.getBaseUrl() + "unicorn_aged/common/content/article?articleid=" + articleid;
    }

    /** A plain web page, for the addresses the app opens in a WebView. */
    static Reply page(String title, String text) {
        Reply r = Reply.ok();
        r.raw = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head><body><h1>"
                + html(title) + "</h1><p>" + html(text) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        r.contentType = "text/html; charset=utf-8";
        return r;
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- secure -------------------------------------------------------------------------------

    private void registerSecure() {
        secure.put("queryAppModule", (req, a) -> appModules(a));

        secure.put("updateUserAppModule", (req, a) -> {
            List<String> ids = new ArrayList<>();
            for (String id : req.get("id").split(",")) {
                id = id.trim();
                if (id.isEmpty()) {
                    continue;
                }
                require(module(id) != null, "应用不存在：" + id);
                require(!ids.contains(id), "应用重复：" + id);
                ids.add(id);
            }
            a.moduleIds = ids;
            return Reply.ok();
        });

        secure.put("business/queryUserInfo", (req, a) -> Reply.ok().put("vds", Reply.array(Reply.object(
                "cellphone", a.cellphone, "nickname", a.nickname, "photo_url", a.photoUrl, "sfzhm", a.sfzhm,
                "integral", String.valueOf(a.integral), "sbszdq", a.sbszdq, "xm", a.xm, "xb", a.xb, "csrq", a.csrq,
                "homeaddress", a.homeaddress, "authenticationflag", a.authenticationflag,
                "vipflag", a.vipflag, "viplevel", a.viplevel, "saveinfoflag", a.xb.isEmpty() ? "0" : "1"))));

        secure.put("business/queryMessageUnread", (req, a) -> Reply.ok().put("count", a.unreadCount()));

        secure.put("business/queryQywyUrl", (req, a) -> {
            if (store.config.qywyUrl.isEmpty()) {
                return Reply.ok().put("url", "").put("errortext", "您所在地区暂未开通此服务");
            }
            return Reply.ok().put("url", store.config.qywyUrl.contains("://") ? store.config.qywyUrl
                    : baseUrl() + store.config.qywyUrl);
        });

        secure.put("business/queryDbtime", (req, a) -> Reply.ok().put("dbtime", a.dbUsed).put("counttime", a.dbCount));

        secure.put("business/modifyPassword", (req, a) -> {
            require(a.passwordMd5.equalsIgnoreCase(req.get("oldpw")), "原密码错误");
            require(!req.get("newpw").isEmpty() && req.get("newpw").equalsIgnoreCase(req.get("confirmpw")), "两次输入的新密码不一致");
            a.passwordMd5 = req.get("newpw").toLowerCase();
            return Reply.ok();
        });

        secure.put("business/modifyNickName", (req, a) -> {
            String nickname = req.first("nickname", "nickName");
            require(!nickname.isEmpty(), "请输入昵称");
            a.nickname = nickname;
            return Reply.ok();
        });

        secure.put("business/modifyCellPhone", (req, a) -> {
            String phone = req.get("phone");
            require(phone.matches("1\\d{10}"), "手机号码格式不正确");
            Account other = store.byPhone(phone);
            require(other == null || other == a, "该手机号码已注册");
            String why = store.checkSms(req.get("id"), phone, req.get("verCode"), true);
            require(why == null, why);
            a.cellphone = phone;
            return Reply.ok();
        });

        secure.put("business/uploadHeadPortrait", (req, a) -> {
            Object[] file = req.files.get("image");
            if (file == null) {
                file = req.files.get("filename");
            }
            require(file != null && ((byte[]) file[1]).length > 0, "请选择图片");
            String name = "photo-" + a.userid + "-" + store.newId("H") + ".png";
            a.photos.put(name, (byte[]) file[1]);
            a.photoUrl = fileUrl(name);
            return Reply.ok().put("photourl", a.photoUrl).put("isexistphoto", "1")
                    .put("authenticationflag", a.authenticationflag);
        });

        secure.put("business/getPersonBraceletInfo", (req, a) -> Reply.ok().put("userid", a.userid)
                .put("nickname", a.nickname).put("xm", a.xm).put("role", "myself").put("phone", a.cellphone)
                .put("braceletphone", "").put("phonelongitude", a.location[0]).put("phonelatitude", a.location[1])
                .put("havebraceletflag", "0").put("braceletlongitude", a.location[2])
                .put("braceletlatitude", a.location[3]).put("imei", "").put("deviceid", "")
                .put("shmc", "").put("shxh", "").put("shxhmc", ""));

        secure.put("business/queryStepDbUsers", (req, a) -> Reply.ok().put("vds", new JsonArray()).put("show", "0"));

        secure.put("saveInfomationOfToken", (req, a) -> {
            a.pushToken = req.get("access_token");
            a.phoneType = req.get("phone_type");
            return Reply.ok();
        });

        secure.put("business/saveProblemFeedback", (req, a) -> {
            require(!req.get("msgcontent").isEmpty(), "请输入反馈内容");
            a.feedback.add(new String[]{req.get("msgtitle"), req.get("msgcontent")});
            return Reply.ok();
        });

        secure.put("business/uploadLocationInfo", (req, a) -> {
            a.location = new String[]{req.get("phonelongitude"), req.get("phonelatitude"),
                    req.get("braceletlongitude"), req.get("braceletlatitude")};
            return Reply.ok();
        });

        secure.put("business/getLocationInfo", (req, a) -> {
            // The ids come joined with commas; only the user and the user's family members who have an
            // account here can be located.
            JsonArray vds = new JsonArray();
            for (String id : req.get("useridjsons").split(",")) {
                Account other = store.accounts.get(id.trim());
                if (other != null && (other == a || ServiceEndpoints.familyOf(a, other.userid) != null)) {
                    vds.add(Reply.object("userid", other.userid, "phonelongitude", other.location[0], "phonelatitude", other.location[1],
                            "braceletlongitude", other.location[2], "braceletlatitude", other.location[3]));
                }
            }
            return Reply.ok().put("vds", vds);
        });

        secure.put("business/queryMyIntegral", (req, a) -> Reply.ok().put("intrgral", a.integral)
                .put("hqzjf", a.integral).put("syzjf", "0").put("mds", new JsonArray()));

        secure.put("logoutUserInforBySfzhm", (req, a) -> {
            require(req.get("sfzhm").equalsIgnoreCase(a.sfzhm), "身份证号码与当前账号不符");
            store.endSessions(a);
            store.accounts.remove(a.userid);
            return Reply.ok();
        });

        registerRecords();
    }

    private Reply appModules(Account a) {
        JsonArray header = Reply.array(
                headerItem("扫一扫", "sys"), headerItem("资格认证", "zgrz"),
                headerItem("社保服务", "sbfw"), headerItem("消息", "xx"));

        JsonArray news = new JsonArray();
        for (Store.Article art : articlesOf("1018")) {
            news.add(Reply.object("itemtitle", art.articletitle, "url", articleUrl(art.articleid), "type", "1",
                    "tag", "news", "status", "1", "imgurl", fileUrl("article-" + art.articleid + ".png")));
        }
        JsonObject newsModule = Reply.object("itemtitle", "最新资讯", "tag", "news", "type", "1", "status", "1");
        newsModule.add("data", news);

        List<String> chosen = new ArrayList<>();
        if (a.moduleIds != null) {
            chosen.addAll(a.moduleIds);
        } else {
            for (Store.Module m : store.modules) {
                if (m.isDefault) {
                    chosen.add(m.id);
                }
            }
        }
        JsonArray check = new JsonArray();
        for (String id : chosen) {
            check.add(moduleItem(module(id)));
        }
        JsonArray uncheck = new JsonArray();
        for (Map.Entry<String, String> g : store.moduleGroups.entrySet()) {
            JsonArray items = new JsonArray();
            for (Store.Module m : store.modules) {
                if (m.group.equals(g.getKey()) && !chosen.contains(m.id)) {
                    items.add(moduleItem(m));
                }
            }
            JsonObject group = Reply.object("id", g.getKey(), "itemtitle", g.getValue(), "tag", "", "style", "", "params", "", "weex", "");
            group.add("data", items);
            uncheck.add(group);
        }
        return Reply.ok().put("header", header).put("fixed_module", Reply.array(newsModule))
                .put("check", check).put("uncheck", uncheck);
    }

    private JsonObject headerItem(String title, String tag) {
        return Reply.object("itemtitle", title, "tag", tag, "type", "0", "status", "1", "url", "", "weex", "",
                "imgurl", fileUrl("header-" + tag + ".png"));
    }

    private JsonObject moduleItem(Store.Module m) {
        return Reply.object("id", m.id, "pid", m.group, "itemtitle", m.itemtitle, "type", m.type, "tag", m.tag,
                "status", m.status, "is_default", m.isDefault ? "1" : "0", "imgurl", fileUrl("module-" + m.id + ".png"),
                "url", "", "weex", "", "android", "", "params", "", "style", "", "area", "", "user_type", "");
    }

    private Store.Module module(String id) {
        for (Store.Module m : store.modules) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    // ---- records: steps, heart rate, blood pressure --------------------------------------------

    private void registerRecords() {
        secure.put("step/saveStepCount", (req, a) -> {
            String day = req.get("stepdate");
            require(day.matches("\\d{8}"), "日期格式不正确");
            a.steps.put(day, stepNumber(req.get("stepcount")));
            return Reply.ok();
        });

        secure.put("business/updateStepNumber", (req, a) -> {
            if (!req.get("stepNumber").isEmpty()) {
                a.steps.put(today(), stepNumber(req.get("stepNumber")));
            }
            return Reply.ok();
        });

        secure.put("step/getShCurrStepCount", (req, a) -> Reply.ok().put("currshstep", a.steps.getOrDefault(today(), 0)));

        secure.put("step/getStepCount", (req, a) -> {
            List<String> days = new ArrayList<>(a.steps.keySet());
            days.sort((x, y) -> y.compareTo(x));
            JsonArray vds = new JsonArray();
            for (String day : page(days, req.getInt("page", 1), req.getInt("count", 7))) {
                vds.add(Reply.object("stepdate", day, "stepcount", String.valueOf(a.steps.get(day))));
            }
            int highest = 0;
            long sum = 0;
            for (int s : a.steps.values()) {
                highest = Math.max(highest, s);
                sum += s;
            }
            return Reply.ok().put("vds", vds).put("higheststeps", highest)
                    .put("averagesteps", a.steps.isEmpty() ? 0 : (int) (sum / a.steps.size()));
        });

        secure.put("heart/saveHeartRate", (req, a) -> {
            // Every reading is checked before any is kept, so a bad one leaves the records as they were.
            Map<Long, Integer> checked = new TreeMap<>();
            for (JsonObject o : readings(req.get("hrdata"))) {
                checked.put(readingTime(o), positive(o, "heartrate"));
            }
            a.heartRates.putAll(checked);
            return Reply.ok();
        });

        secure.put("blood/saveBloodPressure", (req, a) -> {
            Map<Long, int[]> checked = new TreeMap<>();
            for (JsonObject o : readings(req.get("bpdata"))) {
                int sbp = positive(o, "sbp");
                int dbp = positive(o, "dbp");
                require(sbp > dbp, "收缩压应高于舒张压");
                checked.put(readingTime(o), new int[]{sbp, dbp});
            }
            a.bloodPressures.putAll(checked);
            return Reply.ok();
        });

        secure.put("heart/queryHeartRate", (req, a) -> {
            JsonArray vds = new JsonArray();
            for (List<Map.Entry<Long, Integer>> day : byDay(a.heartRates)) {
                JsonArray hds = new JsonArray();
                for (Map.Entry<Long, Integer> r : day) {
                    hds.add(heartItem(r.getKey(), r.getValue()));
                }
                JsonObject d = heartItem(day.get(0).getKey(), day.get(0).getValue());
                d.add("hds", hds);
                vds.add(d);
            }
            return Reply.ok().put("vds", vds);
        });

        secure.put("blood/queryBloodPressure", (req, a) -> {
            JsonArray vds = new JsonArray();
            for (List<Map.Entry<Long, int[]>> day : byDay(a.bloodPressures)) {
                JsonArray bds = new JsonArray();
                for (Map.Entry<Long, int[]> r : day) {
                    bds.add(bloodItem(r.getKey(), r.getValue()));
                }
                JsonObject d = bloodItem(day.get(0).getKey(), day.get(0).getValue());
                d.add("bds", bds);
                vds.add(d);
            }
            return Reply.ok().put("vds", vds);
        });
    }

    private String today() {
        return DAY.format(Instant.ofEpochMilli(store.now()).atZone(ZoneId.systemDefault()));
    }

    private static int stepNumber(String s) {
        try {
            int n = Integer.parseInt(s.trim());
            require(n >= 0, "步数不正确");
            return n;
        } catch (NumberFormatException e) {
            throw new Reply.Fail("步数不正确");
        }
    }

    /** The readings the app sends: a JSON array of objects, as MainActivity builds them. */
    private static List<JsonObject> readings(String json) {
        require(!json.isEmpty(), "没有数据");
        List<JsonObject> list = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
        } catch (RuntimeException e) {
            throw new Reply.Fail("数据格式不正确");
        }
        return list;
    }

    /** time_begin is epoch milliseconds as text. */
    private static long readingTime(JsonObject o) {
        try {
            return Long.parseLong(o.get("time_begin").getAsString().trim());
        } catch (RuntimeException e) {
            throw new Reply.Fail("测量时间不正确");
        }
    }

    private static int positive(JsonObject o, String name) {
        try {
            int v = Integer.parseInt(o.get(name).getAsString().trim());
            require(v > 0, "数据不正确：" + name);
            return v;
        } catch (NumberFormatException | NullPointerException | UnsupportedOperationException e) {
            throw new Reply.Fail("数据不正确：" + name);
        }
    }

    /** Groups readings by local day, newest day first and newest reading first within a day. */
    private static <V> List<List<Map.Entry<Long, V>>> byDay(Map<Long, V> readings) {
        TreeMap<LocalDate, List<Map.Entry<Long, V>>> days = new TreeMap<>();
        for (Map.Entry<Long, V> r : readings.entrySet()) {
            LocalDate d = Instant.ofEpochMilli(r.getKey()).atZone(ZoneId.systemDefault()).toLocalDate();
            days.computeIfAbsent(d, k -> new ArrayList<>()).add(0, r);
        }
        return new ArrayList<>(days.descendingMap().values());
    }

    static String time(long millis) {
        return TIME.format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    /** Heart-rate levels as the app colours them: 1-2 slow, 3 normal, 4-5 fast. */
    static String[] heartLevel(int bpm) {
        if (bpm < 50) {
            return new String[]{"1", "心动过缓", "心率明显偏慢，如有头晕乏力请及时就医。"};
        } else if (bpm < 60) {
            return new String[]{"2", "心率偏慢", "心率略低于正常范围，注意休息并继续观察。"};
        } else if (bpm <= 100) {
            return new String[]{"3", "心率正常", "心率在正常范围内，请继续保持。"};
        } else if (bpm <= 120) {
            return new String[]{"4", "心率偏快", "心率略高于正常范围，请静坐休息后复测。"};
        }
        return new String[]{"5", "心动过速", "心率明显偏快，如有心慌胸闷请及时就医。"};
    }

    /** Blood-pressure levels as the app colours them: 1-2 low, 3-4 normal, 5-9 high. */
    static String[] bloodLevel(int sbp, int dbp) {
        if (sbp >= 180 || dbp >= 110) {
            return new String[]{"8", "3级高血压", "血压重度升高，请尽快就医。"};
        } else if (sbp >= 160 || dbp >= 100) {
            return new String[]{"7", "2级高血压", "血压中度升高，请遵医嘱用药并复查。"};
        } else if (sbp >= 140 && dbp < 90) {
            return new String[]{"9", "单纯收缩期高血压", "收缩压升高，请咨询医生。"};
        } else if (sbp >= 140 || dbp >= 90) {
            return new String[]{"6", "1级高血压", "血压轻度升高，请注意低盐饮食并定期测量。"};
        } else if (sbp < 90 || dbp < 60) {
            return new String[]{"1", "低血压", "血压偏低，起身时动作宜缓慢。"};
        } else if (sbp >= 130 || dbp >= 85) {
            return new String[]{"5", "正常高值", "血压处于正常高值，请注意生活方式。"};
        } else if (sbp >= 120 || dbp >= 80) {
            return new String[]{"4", "正常血压", "血压正常，请继续保持。"};
        }
        return new String[]{"3", "理想血压", "血压理想，请继续保持。"};
    }

    private static JsonObject heartItem(long t, int bpm) {
        String[] level = heartLevel(bpm);
        return Reply.object("updatetime", time(t), "heartrate", String.valueOf(bpm),
                "hrlevel", level[0], "hrmc", level[1], "unscrambletext", level[2]);
    }

    private static JsonObject bloodItem(long t, int[] bp) {
        String[] level = bloodLevel(bp[0], bp[1]);
        return Reply.object("updatetime", time(t), "highpressure", String.valueOf(bp[0]),
                "lowpressure", String.valueOf(bp[1]), "bplevel", level[0], "bpmc", level[1], "unscrambletext", level[2]);
    }

    /** Names of the endpoints, for the server's start message. */
    List<String> names() {
        List<String> names = new ArrayList<>();
        for (String n : common.keySet()) {
            names.add("common/" + n);
        }
        for (String n : secure.keySet()) {
            names.add("secure/" + n);
        }
        for (String n : mall.keySet()) {
            names.add("shop: " + n);
        }
        names.sort(null);
        return names;
    }
}
