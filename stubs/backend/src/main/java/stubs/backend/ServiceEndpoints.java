/*
 * Part of the stand-in for the app maker's API servers (see BackendServer): the service endpoints
 * beyond start and login - family members, reminder ranges, regions, certification, agency checks
 * and orders. Services behind the maker's server that cannot be had stay undone: no order is ever
 * paid (the bank page says so) and no face certification ever passes.
 */
package stubs.backend;

import static stubs.backend.Endpoints.require;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ServiceEndpoints {

    private final Store store;
    private final Endpoints endpoints;

    ServiceEndpoints(Store store, Endpoints endpoints) {
        this.store = store;
        this.endpoints = endpoints;
    }

    static Account.Family familyOf(Account a, String userid) {
        for (Account.Family f : a.family) {
            if (f.userid.equals(userid)) {
                return f;
            }
        }
        return null;
    }

    void register() {
        registerFamily();
        registerRanges();
        registerRegions();
        registerCertification();
        registerAgencyQueries();
        registerOrders();
        registerAlbumAndActivities();
    }

    // ---- family -------------------------------------------------------------------------------

    private void registerFamily() {
        endpoints.secure.put("business/getFamilyInfo", (req, a) -> {
            JsonArray vds = new JsonArray();
            vds.add(familyRow(a.userid, a.nickname, a.xm, "myself", a.cellphone, "本人", "", a));
            for (Account.Family f : a.family) {
                Account member = store.accounts.get(f.userid);
                String relation = store.codeTables.get("relation").getOrDefault(f.relation, f.relation);
                vds.add(familyRow(f.userid, member == null ? f.xm : member.nickname, f.xm, "family", f.phone, relation, f.bz, member));
            }
            return Reply.ok().put("vds", vds);
        });

        endpoints.secure.put("business/saveFamilyInfo", (req, a) -> {
            String phone = req.get("phone");
            require(phone.matches("1\\d{10}"), "手机号码格式不正确");
            require(!phone.equals(a.cellphone), "不能添加本人为家庭成员");
            require(!req.get("xm").isEmpty(), "请输入姓名");
            require(store.codeTables.get("relation").containsKey(req.get("relation")), "请选择关系");
            require(req.get("sfzhm").isEmpty() || Store.validIdCard(req.get("sfzhm")), "身份证号码不正确");
            for (Account.Family f : a.family) {
                require(!f.phone.equals(phone), "该家庭成员已添加");
            }
            Account member = store.byPhone(phone);
            String id = member != null ? member.userid : store.newFamilyId();
            a.family.add(new Account.Family(id, req.get("xm"), req.get("relation"), phone, req.get("bz"), req.get("sfzhm")));
            return Reply.ok();
        });

        endpoints.secure.put("business/deleteFamilyInfo", (req, a) -> {
            Account.Family f = familyOf(a, req.get("deluserid"));
            require(f != null, "家庭成员不存在");
            a.family.remove(f);
            return Reply.ok();
        });
    }

    private JsonObject familyRow(String userid, String nickname, String xm, String role, String phone, String relation,
                                 String bz, Account located) {
        String[] loc = located == null ? new String[]{"", "", "", ""} : located.location;
        return Reply.object("userid", userid, "nickname", nickname, "xm", xm, "role", role, "phone", phone,
                "relation", relation, "bz", bz, "braceletphone", "", "phonelongitude", loc[0], "phonelatitude", loc[1],
                "braceletlongitude", loc[2], "braceletlatitude", loc[3], "havebraceletflag", "0",
                "imei", "", "deviceid", "", "shxh", "");
    }

    // ---- reminder ranges ----------------------------------------------------------------------

    private void registerRanges() {
        endpoints.secure.put("blood/queryHrRange", (req, a) -> {
            JsonObject o = Reply.object("role", "myself", "szdx", a.userid, "updatetime", "");
            o.addProperty("hrlower", a.hrRange[0]);
            o.addProperty("hrhigher", a.hrRange[1]);
            return Reply.ok().put("vds", Reply.array(o));
        });

        endpoints.secure.put("blood/saveHrRange", (req, a) -> {
            int lower = req.getInt("hrlower", -1);
            int higher = req.getInt("hrhigher", -1);
            require(lower > 0 && lower < higher, "心率范围不正确");
            a.hrRange = new int[]{lower, higher};
            return Reply.ok();
        });

        endpoints.secure.put("blood/queryBpRange", (req, a) -> {
            JsonObject o = Reply.object("role", "myself", "szdx", a.userid, "updatetime", "");
            o.addProperty("hplower", a.bpRange[0]);
            o.addProperty("hphigher", a.bpRange[1]);
            o.addProperty("lplower", a.bpRange[2]);
            o.addProperty("lphigher", a.bpRange[3]);
            return Reply.ok().put("vds", Reply.array(o));
        });

        endpoints.secure.put("blood/saveBpRange", (req, a) -> {
            int[] r = {req.getInt("hplower", -1), req.getInt("hphigher", -1), req.getInt("lplower", -1), req.getInt("lphigher", -1)};
            require(r[0] > 0 && r[0] < r[1] && r[2] > 0 && r[2] < r[3], "血压范围不正确");
            require(r[3] < r[1], "舒张压范围应低于收缩压范围");
            a.bpRange = r;
            return Reply.ok();
        });
    }

    // ---- regions ------------------------------------------------------------------------------

    private void registerRegions() {
        endpoints.common.put("content/getAddressCode", (req, u) -> {
            JsonArray vds = new JsonArray();
            for (String province : children("")) {
                JsonArray cities = new JsonArray();
                for (String city : children(province)) {
                    JsonArray districts = new JsonArray();
                    for (String d : children(city)) {
                        districts.add(Reply.object("adcode", d, "districtname", store.regions.get(d)[0]));
                    }
                    JsonObject c = Reply.object("adcode", city, "cityname", store.regions.get(city)[0]);
                    c.add("district", districts);
                    cities.add(c);
                }
                JsonObject p = Reply.object("adcode", province, "provincename", store.regions.get(province)[0]);
                p.add("city", cities);
                vds.add(p);
            }
            return Reply.ok().put("vds", vds);
        });

        endpoints.common.put("content/getSbszdq", (req, u) -> {
            JsonArray vds = new JsonArray();
            for (String province : children("")) {
                JsonArray cities = new JsonArray();
                for (String city : children(province)) {
                    cities.add(Reply.object("code", city, "content", store.regions.get(city)[0]));
                }
                JsonObject p = Reply.object("code", province, "content", store.regions.get(province)[0]);
                p.add("city", cities);
                vds.add(p);
            }
            return Reply.ok().put("vds", vds);
        });
    }

    private List<String> children(String parent) {
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String[]> r : store.regions.entrySet()) {
            if (r.getValue()[1].equals(parent)) {
                list.add(r.getKey());
            }
        }
        return list;
    }

    // ---- certification and agency checks ------------------------------------------------------

    private void registerCertification() {
        endpoints.secure.put("business/getAliPayInnerSbszdq", (req, a) ->
                Reply.ok().put("sbszdqlist", String.join(",", store.openRegions.keySet())));

        endpoints.secure.put("business/checkUserQualification", (req, a) -> {
            require(Store.validIdCard(req.get("sfzhm")), "身份证号码不正确");
            require(!req.get("xm").isEmpty(), "请输入姓名");
            require(store.regions.containsKey(req.get("sbszdq")), "请选择社保所在地区");
            require(store.openRegions.containsKey(province(req.get("sbszdq"))), "您所在地区暂未开通资格认证");
            return Reply.ok();
        });

        endpoints.secure.put("business/uploadUserAuthInfo", (req, a) -> {
            require(Store.validIdCard(req.get("sfzhm")), "身份证号码不正确");
            boolean photos = false;
            for (Map.Entry<String, Object[]> f : req.files.entrySet()) {
                if (((byte[]) f.getValue()[1]).length > 0) {
                    a.photos.put("auth-" + a.userid + "-" + store.newId("R") + ".jpg", (byte[]) f.getValue()[1]);
                    photos = true;
                }
            }
            return Reply.ok().put("photourl", "").put("isexistphoto", photos ? "1" : "0")
                    .put("authenticationflag", a.authenticationflag);
        });

        endpoints.secure.put("business/uploadIdCardPhoto", (req, a) -> {
            Object[] file = req.files.isEmpty() ? null : req.files.values().iterator().next();
            require(file != null && ((byte[]) file[1]).length > 0, "请选择图片");
            a.photos.put("idcard-" + a.userid + "-" + store.newId("I") + ".jpg", (byte[]) file[1]);
            return Reply.ok();
        });

        endpoints.secure.put("alipay/openCertifyZhimaCert", (req, a) -> {
            require(Store.validIdCard(req.get("sfzhm")), "身份证号码不正确");
            require(!req.get("xm").isEmpty(), "请输入姓名");
            String bizNo = "ZM" + store.now();
            return Reply.ok().put("biz_no", bizNo)
                    .put("url", endpoints.baseUrl() + "unicorn_aged/common/alipay/certify?biz_no=" + bizNo);
        });

        endpoints.common.put("alipay/certify", (req, u) -> Endpoints.page("人脸认证", "人脸认证服务暂不可用。"));

        endpoints.secure.put("alipay/queryZhimaCert", (req, a) -> Reply.ok().put("rzjg", "false")
                .put("rzjgsm", "未完成人脸认证").put("authenticationflag", a.authenticationflag));

        endpoints.secure.put("business/personAudit", (req, a) -> {
            require(Store.validIdCard(req.get("sfzhm")), "身份证号码不正确");
            require(a.dbUsed < a.dbCount, "您的代办次数已用尽");
            a.dbUsed++;
            a.audits.add(new String[]{req.get("sfzhm").toUpperCase(), String.valueOf(store.now())});
            return Reply.ok().put("errortext", "代办认证已提交，剩余代办次数" + (a.dbCount - a.dbUsed) + "次");
        });
    }

    /** The user's agency checks, each as the app's DbQueryInfo row; none is reviewed yet ("6"). */
    private JsonObject auditRow(String[] audit) {
        Account person = store.byLogonName(audit[0]);
        return Reply.object("idnumber", audit[0], "photourl", "", "result", "6", "timestmp", audit[1],
                "username", person == null ? "" : person.xm, "content", "待审核");
    }

    private void registerAgencyQueries() {
        endpoints.secure.put("business/queryAgencyPersonInfo", (req, a) -> {
            JsonArray data = new JsonArray();
            String text = req.get("text").toUpperCase();
            for (String[] audit : a.audits) {
                JsonObject row = auditRow(audit);
                if (text.isEmpty() || audit[0].contains(text) || row.get("username").getAsString().contains(text)) {
                    data.add(row);
                }
            }
            return Reply.ok().put("data", data);
        });

        endpoints.secure.put("business/queryDbInfoByCondition", (req, a) -> {
            long from = dayStart(req.get("start_time"), 0);
            long to = dayStart(req.get("end_time"), 1);
            String result = req.get("cert_result");
            String condition = req.get("condition").toUpperCase();
            JsonArray data = new JsonArray();
            for (String[] audit : a.audits) {
                JsonObject row = auditRow(audit);
                long time = Long.parseLong(audit[1]);
                String r = row.get("result").getAsString();
                boolean resultMatches = result.isEmpty() || ("5".equals(result) ? "5".equals(r) : !"5".equals(r));
                boolean textMatches = condition.isEmpty() || audit[0].contains(condition)
                        || row.get("username").getAsString().contains(condition);
                if ((from < 0 || time >= from) && (to < 0 || time < to) && resultMatches && textMatches) {
                    data.add(row);
                }
            }
            return Reply.ok().put("data", data);
        });

        endpoints.secure.put("business/queryHistoryAuth", (req, a) -> {
            JsonArray data = new JsonArray();
            for (String[] audit : a.audits) {
                if (audit[0].equalsIgnoreCase(req.get("sfzhm"))) {
                    JsonObject row = auditRow(audit);
                    data.add(Reply.object("cert_result", row.get("result").getAsString(), "create_time", audit[1],
                            "photo_url", "", "sfzhm", audit[0], "xm", row.get("username").getAsString(), "content", "待审核"));
                }
            }
            return Reply.ok().put("data", data);
        });

        endpoints.secure.put("business/queryDbryInfo", (req, a) -> {
            JsonArray ds = new JsonArray();
            Account person = store.byLogonName(req.get("sfzhm"));
            if (person != null && !person.sfzhm.isEmpty()) {
                boolean certified = "1".equals(person.authenticationflag) || "4".equals(person.authenticationflag);
                ds.add(Reply.object("xm", person.xm, "sfzhm", person.sfzhm, "phone", person.cellphone,
                        "jtzz", person.homeaddress, "txzt", "", "sfrz", certified ? "已认证" : "未认证", "rzsj", "", "rzyxq", ""));
            }
            return Reply.ok().put("ds_result", ds);
        });
    }

    /** Epoch millis of the start of a yyyy-MM-dd day plus the given days; -1 when no date was sent. */
    private static long dayStart(String day, int plusDays) {
        if (day.isEmpty()) {
            return -1;
        }
        try {
            return LocalDate.parse(day).plusDays(plusDays).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            throw new Reply.Fail("日期格式不正确");
        }
    }

    private String province(String code) {
        String c = code;
        while (store.regions.containsKey(c) && !store.regions.get(c)[1].isEmpty()) {
            c = store.regions.get(c)[1];
        }
        return c;
    }

    // ---- orders -------------------------------------------------------------------------------

    private void registerOrders() {
        endpoints.secure.put("openvip/getServiceInfoForOpenVIP", (req, a) -> {
            JsonArray vds = new JsonArray();
            for (String[] p : store.vipPackages) {
                vds.add(Reply.object("tcid", p[0], "tcmc", p[1], "tcnr", p[2], "tcje", p[3], "tcfwqx", p[4],
                        "tcsm", p[5], "sbbh", "", "xfje", p[3], "gmxy", ""));
            }
            return Reply.ok().put("vds", vds).put("xm", a.xm).put("phone", a.cellphone);
        });

        endpoints.secure.put("openvip/createOrderForOpenVIP", (req, a) -> {
            String[] pkg = null;
            for (String[] p : store.vipPackages) {
                if (p[0].equals(req.get("tcid"))) {
                    pkg = p;
                }
            }
            require(pkg != null, "套餐不存在");
            requireAddress(a, req.get("aid"));
            require(sameAmount(pkg[3], req.get("sjxfje")), "支付金额与套餐金额不符");
            return orderReply(store.newOrder(a, "vip", pkg[1], pkg[3]));
        });

        endpoints.secure.put("business/queryBasicFee", (req, a) -> Reply.ok().put("jcfwf", store.config.basicFee));

        endpoints.secure.put("retire/txdbApply", (req, a) -> {
            require(Store.validIdCard(req.get("sfzhm")), "身份证号码不正确");
            require(!req.get("xm").isEmpty(), "请输入姓名");
            require(req.get("phone").matches("1\\d{10}"), "手机号码格式不正确");
            require(sameAmount(store.config.basicFee, req.get("yxfje")), "支付金额与服务费不符");
            return orderReply(store.newOrder(a, "txdb", "退休代办 " + req.get("xm"), store.config.basicFee));
        });

        endpoints.secure.put("shopping/createOrderForShopping", (req, a) -> {
            require(!req.get("spdm").isEmpty(), "商品不存在");
            requireAddress(a, req.get("aid"));
            String amount = req.first("hyjg", "jfjg");
            require(!amount.isEmpty(), "商品价格不正确");
            return orderReply(store.newOrder(a, "shopping", req.get("spdm"), amount));
        });

        endpoints.secure.put("shopping/cancelOrderForShopping", (req, a) -> {
            Store.Order o = order(req, a, "shopping");
            o.cancelled = true;
            return Reply.ok();
        });

        for (String[] q : new String[][]{{"openvip/queryOrderForOpenVIP", "vip"},
                {"shopping/queryOrderForShopping", "shopping"}, {"retire/queryOrderForTxdb", "txdb"}}) {
            endpoints.secure.put(q[0], (req, a) -> {
                Store.Order o = order(req, a, q[1]);
                return Reply.ok().put("statecode", "0").put("statecontent", o.cancelled ? "订单已取消" : "订单尚未支付")
                        .put("fwtc", o.subject).put("fwqx", "").put("fkje", o.amount);
            });
        }

        endpoints.secure.put("business/addShopAddressInfo", (req, a) -> {
            String[] address = address(store, req, req.get("kpxx"));
            String aid = store.newId("A");
            a.addresses.put(aid, address);
            return Reply.ok().put("aid", aid);
        });

        endpoints.common.put("pay/ibank", (req, u) -> Endpoints.page("网上银行支付", "网上银行支付服务暂不可用，订单尚未支付。"));
    }

    /** The delivery address a form sent (region codes, street, receiver, phone), checked; with its invoice. */
    static String[] address(Store store, Req req, String invoice) {
        String province = req.get("provincecode");
        String city = req.get("citycode");
        String district = req.get("districtcode");
        require(store.regions.containsKey(province) && store.regions.get(province)[1].isEmpty(), "请选择省份");
        require(store.regions.containsKey(city) && store.regions.get(city)[1].equals(province), "请选择城市");
        require(store.regions.containsKey(district) && store.regions.get(district)[1].equals(city), "请选择区县");
        require(!req.get("detailaddress").isEmpty(), "请输入详细地址");
        require(!req.get("sjrxm").isEmpty(), "请输入收件人");
        require(req.get("sjrdh").matches("1\\d{10}"), "收件人电话不正确");
        return new String[]{province, city, district, req.get("detailaddress"), req.get("sjrxm"), req.get("sjrdh"), invoice};
    }

    private void requireAddress(Account a, String aid) {
        require(aid.isEmpty() || a.addresses.containsKey(aid), "收货地址不存在");
    }

    // ---- memory album and activities ----------------------------------------------------------

    private void registerAlbumAndActivities() {
        endpoints.secure.put("business/uploadMemoryPhoto", (req, a) -> {
            Object[] file = req.files.get("image");
            require(file != null && ((byte[]) file[1]).length > 0, "请选择图片");
            String photoid = store.newId("M");
            String name = "memory-" + a.userid + "-" + photoid + ".jpg";
            a.photos.put(name, (byte[]) file[1]);
            a.album.add(new String[]{photoid, name, req.get("phoneabsolutepath"), String.valueOf(store.now())});
            return Reply.ok().put("photourl", endpoints.fileUrl(name)).put("photoid", photoid);
        });

        endpoints.secure.put("business/getMemoryPhotoList", (req, a) -> {
            JsonArray vds = new JsonArray();
            for (int i = a.album.size() - 1; i >= 0; i--) {
                String[] p = a.album.get(i);
                vds.add(Reply.object("photoid", p[0], "photo_url", endpoints.fileUrl(p[1]), "phoneabsolutepath", p[2],
                        "updatetime", Endpoints.time(Long.parseLong(p[3]))));
            }
            return Reply.ok().put("vds", vds).put("userid", a.userid);
        });

        endpoints.secure.put("business/deleteMemoryPhoto", (req, a) -> {
            String[] found = null;
            for (String[] p : a.album) {
                if (p[0].equals(req.get("photoid"))) {
                    found = p;
                }
            }
            require(found != null, "照片不存在");
            a.album.remove(found);
            a.photos.remove(found[1]);
            return Reply.ok();
        });

        endpoints.secure.put("queryPopActivityList", (req, a) -> {
            JsonArray list = new JsonArray();
            for (String[] act : store.activities) {
                list.add(Reply.object("actid", act[0], "actname", act[1], "status", activityStatus(act),
                        "imgurl", endpoints.fileUrl(act[4])));
            }
            return Reply.ok().put("list", list);
        });

        endpoints.secure.put("queryActivityById", (req, a) -> {
            for (String[] act : store.activities) {
                if (act[0].equals(req.get("actid"))) {
                    return Reply.ok().put("actid", act[0]).put("actname", act[1]).put("status", activityStatus(act));
                }
            }
            throw new Reply.Fail("活动不存在");
        });
    }

    /** "0" not started yet, "1" running, "2" over. */
    private String activityStatus(String[] act) {
        long now = store.now();
        return now < Long.parseLong(act[2]) ? "0" : now < Long.parseLong(act[3]) ? "1" : "2";
    }

    private Store.Order order(Req req, Account a, String kind) {
        Store.Order o = store.orders.get(req.get("payid"));
        require(o != null && o.account == a && o.kind.equals(kind), "订单不存在");
        return o;
    }

    private Reply orderReply(Store.Order o) {
        return Reply.ok().put("payid", o.payid)
                .put("ibankurl", endpoints.baseUrl() + "unicorn_aged/common/pay/ibank?payid=" + o.payid);
    }

    private static boolean sameAmount(String expected, String given) {
        try {
            return new BigDecimal(expected).compareTo(new BigDecimal(given.trim())) == 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
