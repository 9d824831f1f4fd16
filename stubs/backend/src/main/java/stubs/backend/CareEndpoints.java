/*
 * Part of the stand-in for the app maker's API servers (see BackendServer): the retirement
 * platform's review of a retiree by a unit's worker and a retiree's own review state, the code
 * tables the platform's retiree forms read, and the health records the seed account starts with
 * (a few days of heart rate, blood pressure and steps, as its bracelet would have sent them), and
 * what a certification photo's upload tells the user.
 * The retirement office behind the platform cannot be had: a first-level unit's approval leaves
 * the retiree "under review" there, and no second-review fee is ever paid.
 */
package stubs.backend;

import static stubs.backend.Endpoints.require;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class CareEndpoints {

    /** The seed retirees' accounts (ID cards 370102196008080025 and 370102196109150029, password abc123). */
    static final String RETIREE_PHONE = "13900000002";
    static final String SENT_BACK_PHONE = "13900000003";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private final Store store;
    private final Endpoints endpoints;
    /** The reason a unit gave when it sent a retiree's papers back, by grbh. */
    private final Map<String, String> reasons = new HashMap<>();
    /** The last papers a unit handed in or kept as a draft for a retiree, by grbh: the form's fields. */
    private final Map<String, Map<String, String>> drafts = new HashMap<>();

    CareEndpoints(Store store, Endpoints endpoints) {
        this.store = store;
        this.endpoints = endpoints;
        codeTable("ZFRYLB", "1", "退休", "2", "离休", "3", "退职");
        codeTable("YGXS", "1", "合同制", "2", "固定工", "3", "临时工");
        codeTable("GJZYZGDJ", "1", "高级技师", "2", "技师", "3", "高级工", "4", "中级工", "5", "初级工");
        codeTable("GRSF", "11", "干部", "21", "工人");
        // retirees of the seed unit's second station: one whose papers await the unit, one the unit sent back
        store.retirees.add(new String[]{"P0003", "孙志强", "370102195904120035", "D0001", "E02", "0", "", "20190401"});
        store.retirees.add(new String[]{"P0004", "周丽华", "370102196109150029", "D0001", "E02", "0", "2", "20160901"});
        reasons.put("P0004", "档案材料不全");
        // her papers as the unit handed them in before it sent them back, with the office's scan of her ID card
        Map<String, String> handedIn = new HashMap<>();
        handedIn.put("cjgzrq", "19800901");
        handedIn.put("dsbm", "[{\"xh\":\"1\",\"clname\":\"身份证\",\"clcategory\":\"身份证\",\"cltype\":\"image/png\","
                + "\"sectionid\":\"material-P0004A.png\"}]");
        drafts.put("P0004", handedIn);
        // retirees who use the app themselves
        store.createAccount(RETIREE_PHONE, "370102196008080025", "赵秀英", "赵秀英", Store.md5("abc123")).authenticationflag = "1";
        store.createAccount(SENT_BACK_PHONE, "370102196109150029", "周丽华", "周丽华", Store.md5("abc123")).authenticationflag = "1";
        Account seed = store.byPhone(store.config.seedPhone);
        if (seed != null) {
            seedHealth(seed);
        }
    }

    private void codeTable(String name, String... codesAndContents) {
        Map<String, String> table = new LinkedHashMap<>();
        for (int i = 0; i < codesAndContents.length; i += 2) {
            table.put(codesAndContents[i], codesAndContents[i + 1]);
        }
        store.codeTables.put(name, table);
    }

    /** Three readings a day of heart rate and blood pressure, and the day's steps, for the last five days up to now. */
    private void seedHealth(Account a) {
        long now = store.now();
        for (int d = 4; d >= 0; d--) {
            for (int k = 2; k >= 0; k--) {
                long t = now - d * 86_400_000L - (k + 1) * 1_800_000L;
                a.heartRates.put(t, 64 + 3 * d + 4 * k);
                a.bloodPressures.put(t, new int[]{118 + 2 * d + 3 * k, 76 + d + k});
            }
            a.steps.put(Instant.ofEpochMilli(now - d * 86_400_000L).atZone(ZoneId.systemDefault()).format(DAY), 3000 + 850 * d);
        }
    }

    void register() {
        registerPapers();
        registerReview();
        registerCertificationPhoto();
    }

    /**
     * A certification photo is kept for the office to compare with the ID card's; no face check can
     * be had here, so the user is told it awaits review and stays uncertified.
     */
    private void registerCertificationPhoto() {
        Endpoints.Handler upload = endpoints.secure.get("business/uploadUserAuthInfo");
        endpoints.secure.put("business/uploadUserAuthInfo", (req, a) -> {
            Reply r = upload.handle(req, a);
            boolean kept = "1".equals(r.body.get("isexistphoto").getAsString());
            return r.put("errortext", kept ? req.get("xm") + "的认证照片已提交，等待审核" : "未收到认证照片");
        });
    }

    // ---- retirement platform ------------------------------------------------------------------

    /**
     * A unit's retirees come with their papers: the personal details the review form shows (the
     * birth month and sex as the ID number gives them) and the career, contribution and file lists,
     * which the unit has not filled in yet.
     */
    private void registerPapers() {
        Endpoints.Handler retirees = endpoints.secure.get("business/getTgxtEmpInfo");
        endpoints.secure.put("business/getTgxtEmpInfo", (req, a) -> {
            // the list the app opens after papers are handed in names no unit: the worker's own
            Map<String, String> fields = new HashMap<>(req.fields);
            if (req.get("dwbh").isEmpty()) {
                fields.put("dwbh", a.dwbh);
            }
            Reply r = retirees.handle(new Req(req.api, fields, req.files, req.token), a);
            if (r.body.has("empinfo")) {
                for (com.google.gson.JsonElement e : r.body.getAsJsonArray("empinfo")) {
                    papers(e.getAsJsonObject());
                }
            }
            return r.put("clurl", materials());
        });
        // the materials kept with a retiree's papers and where their scans are, for the retiree or her unit
        endpoints.secure.put("business/getTgxtEmpMaterialForMobile", (req, a) -> {
            String[] r = retiree(req.get("grbh"));
            require(r != null && (r[2].equalsIgnoreCase(a.sfzhm) || r[3].equals(a.dwbh)), "人员不存在");
            return Reply.ok().put("dsbm", drafts.getOrDefault(r[0], new HashMap<>()).getOrDefault("dsbm", "[]"))
                    .put("clurl", materials());
        });
    }

    /**
     * Where the office keeps scans, which a material's sectionid is relative to (the files this
     * stand-in serves); scans handed in here stay with the papers (their dsbm) and get no sectionid.
     */
    private String materials() {
        return endpoints.fileUrl("");
    }

    private void papers(JsonObject o) {
        String sfzhm = text(o, "sfzhm");
        boolean male = sfzhm.length() == 18 && (sfzhm.charAt(16) - '0') % 2 == 1;
        String[] fields = {"xb", male ? "1" : "2", "xbmc", male ? "男" : "女", "dacsrq", sfzhm.length() == 18 ? sfzhm.substring(6, 12) : "",
                "grsf", "21", "grsfmc", "工人", "ygxs", "2", "ygxsmc", "固定工", "ltxlb", "1", "ltxlbmc", "退休",
                "cjgzrq", "", "lxdh", "", "txdz", "", "jzgzd", "", "dyxsksny", nextMonth(text(o, "ltxrq")),
                "csrq", sfzhm.length() == 18 ? sfzhm.substring(6, 14) : "",
                "emprec", "[]", "emppayhis", "[]", "empaccountsum", "[]", "dsbm", "[]"};
        // what the unit handed in or kept as a draft last comes back as it was filled in
        Map<String, String> kept = drafts.getOrDefault(text(o, "grbh"), new HashMap<>());
        for (int i = 0; i < fields.length; i += 2) {
            if (!o.has(fields[i])) {
                String v = kept.get(fields[i]);
                o.addProperty(fields[i], v == null || v.isEmpty() ? fields[i + 1] : v);
            }
        }
    }

    private void registerReview() {
        // a unit's worker agrees to a retiree's papers (kqlcbz 1) or sends them back with a reason (jjbz 1)
        endpoints.secure.put("business/saveTgxtEmpInfo", (req, a) -> {
            require("2".equals(a.yhqx) || "3".equals(a.yhqx), "暂无权限");
            JsonObject info;
            try {
                info = JsonParser.parseString(req.get("info")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Reply.Fail("数据格式不正确");
            }
            String[] r = retiree(text(info, "grbh"));
            require(r != null && r[3].equals(a.dwbh), "人员不存在");
            require("0".equals(r[5]) && !"2".equals(r[6]), "当前不可再次审批");
            if ("1".equals(text(info, "kqlcbz"))) {
                r[6] = "1";
                r[5] = "9";
                reasons.remove(r[0]);
            } else {
                String reason = text(info, "jjly");
                require("1".equals(text(info, "jjbz")) && !reason.isEmpty(), "请简要描述拒绝原因");
                r[6] = "2";
                reasons.put(r[0], reason);
            }
            return Reply.ok();
        });

        endpoints.secure.put("uploadInfoForStaff", (req, a) -> papersIn(req, a, false));
        endpoints.secure.put("SaveTemporaryData", (req, a) -> papersIn(req, a, true));

        // a retiree sent back by the review asks for a second review; its fee is never paid here
        endpoints.secure.put("paySecondaryFeeOftgxt", (req, a) -> {
            String[] r = ownRecord(a);
            require(r != null, "未查询到您的退休审核信息");
            require("2".equals(r[6]) || "2".equals(r[5]), "审核未被退回，无需二次审核");
            Store.Order o = store.newOrder(a, "ecsh", "退管平台二次审核 " + r[1], store.config.basicFee);
            return Reply.ok().put("payid", o.payid)
                    .put("ibankurl", endpoints.baseUrl() + "unicorn_aged/common/pay/ibank?payid=" + o.payid);
        });

        // a retiree's own state of review; the app sends a placeholder ID number, so the session's user is looked up
        endpoints.secure.put("getTgxtEmpInfoBySfzhm", (req, a) -> {
            String[] r = ownRecord(a);
            require(r != null, "未查询到您的退休审核信息");
            JsonArray empinfo = new JsonArray();
            JsonObject own = Reply.object("grbh", r[0], "xm", r[1], "sfzhm", r[2], "dwbh", r[3], "ejdwbh", r[4],
                    "ejdwmc", subUnitName(r[4]), "txzgshzt", r[5], "yjdwshzt", r[6], "ltxrq", r[7],
                    "jjly", reasons.getOrDefault(r[0], ""));
            papers(own);
            empinfo.add(own);
            return Reply.ok().put("empinfo", empinfo);
        });
    }

    /**
     * A first-level unit's worker hands in a retiree's papers with the scanned materials (one file
     * part per material) for the unit's review, or keeps them as a draft; papers already handed in
     * and not sent back can't be handed in again.
     */
    private Reply papersIn(Req req, Account a, boolean draft) {
        require("3".equals(a.yhqx), "暂无权限");
        String[] r = retiree(req.get("grbh"));
        require(r != null && r[3].equals(a.dwbh), "人员不存在");
        require(r[6].isEmpty() || "2".equals(r[6]), "不允许二次提交");
        int materials = 0;
        for (Object[] f : req.files.values()) {
            if (((byte[]) f[1]).length > 0) {
                materials++;
            }
        }
        drafts.put(r[0], new HashMap<>(req.fields));
        if (!draft) {
            require(materials > 0, "请上传档案材料");
            r[6] = "0";
            reasons.remove(r[0]);
        }
        return Reply.ok().put("errortext", (draft ? "已保存草稿，" : "已提交审核，") + "档案材料" + materials + "份");
    }

    /** The pension starts the month after retirement: "20190401" gives "201905". */
    private static String nextMonth(String yyyyMMdd) {
        if (yyyyMMdd.length() < 6) {
            return "";
        }
        java.time.YearMonth m = java.time.YearMonth.of(Integer.parseInt(yyyyMMdd.substring(0, 4)),
                Integer.parseInt(yyyyMMdd.substring(4, 6))).plusMonths(1);
        return String.format("%04d%02d", m.getYear(), m.getMonthValue());
    }

    private String[] retiree(String grbh) {
        for (String[] r : store.retirees) {
            if (r[0].equals(grbh)) {
                return r;
            }
        }
        return null;
    }

    private String[] ownRecord(Account a) {
        for (String[] e : store.retirees) {
            if (e[2].equalsIgnoreCase(a.sfzhm)) {
                return e;
            }
        }
        return null;
    }

    private String subUnitName(String ejdwbh) {
        return "E01".equals(ejdwbh) ? "第一服务站" : "E02".equals(ejdwbh) ? "第二服务站" : "";
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString().trim() : "";
    }
}
