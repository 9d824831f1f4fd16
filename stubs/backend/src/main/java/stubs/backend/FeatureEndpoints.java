/*
 * Part of the stand-in for the app maker's API servers (see BackendServer): the endpoints of the
 * app's feature screens - the community services home and the social-security account of a user
 * (balances, monthly contributions per insurance and the medical card's payments). The insurer's
 * own records cannot be had: each account gets its ledger on first use, kept here while the server
 * runs, and the balances are sums over it.
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class FeatureEndpoints {

    private static final String UI = "cn.com.solvovex.unicornaged.ui.";
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** Insurance api to {employer rate, personal rate} of the contribution base. */
    private static final Map<String, String[]> RATES = new HashMap<>();

    static {
        RATES.put("si/getStaffAged", new String[]{"0.16", "0.08"});
        RATES.put("si/getStaffMedi", new String[]{"0.095", "0.02"});
        RATES.put("si/getStaffHarm", new String[]{"0.004", "0"});
        RATES.put("si/getStaffLost", new String[]{"0.005", "0.005"});
        RATES.put("si/getStaffBirth", new String[]{"0.008", "0"});
    }

    /** One user's social-security account: employer, contribution base, months paid, card payments. */
    static final class Insured {
        String dwbh = "D0001";
        String dwmc = "社区服务中心";
        BigDecimal base = new BigDecimal("5000.00");
        final List<YearMonth> months = new ArrayList<>();
        /** Medical card payments: {date yyyy-MM-dd, amount (negative = paid out), place, summary}. */
        final List<String[]> cardPayments = new ArrayList<>();
    }

    private final Store store;
    private final Endpoints endpoints;
    private final Map<String, Insured> insured = new HashMap<>();

    FeatureEndpoints(Store store, Endpoints endpoints) {
        this.store = store;
        this.endpoints = endpoints;
    }

    void register() {
        registerCommunity();
        registerSocialSecurity();
    }

    // ---- community services -------------------------------------------------------------------

    private void registerCommunity() {
        endpoints.secure.put("community/getInfo", (req, a) -> {
            JsonArray section = new JsonArray();
            section.add(section("社区活动", UI + "communityservice.CommunityServiceDetailActivity",
                    "文体活动", "志愿服务", "老年大学"));
            section.add(section("代办人员", UI + "communityservice.retirepersonmanager.RetirePersonManagerActivity"));
            section.add(section("丧葬补助", UI + "communityservice.funeralsubsidy.FuneralSubsidyActivity"));
            section.add(section("待遇查询", UI + "socialsecurity.SocialSecurityActivity"));
            section.add(section("养老服务", ""));

            JsonArray news = new JsonArray();
            JsonArray banner = new JsonArray();
            for (Store.Article art : store.articles) {
                if (!"1018".equals(art.channelid)) {
                    continue;
                }
                String day = Instant.ofEpochMilli(art.utime).atZone(ZoneId.systemDefault()).toLocalDate().format(DAY);
                news.add(Reply.object("articletitle", art.articletitle, "subtitle", art.content, "showtime", day,
                        "contenturl", endpoints.articleUrl(art.articleid)));
                banner.add(Reply.object("imageurl", endpoints.fileUrl("article-" + art.articleid + ".png"),
                        "subtitle", art.articletitle));
            }
            return Reply.ok().put("section", section).put("news", news).put("banner", banner);
        });
    }

    private JsonObject section(String title, String path, String... functions) {
        JsonArray function = new JsonArray();
        for (String f : functions) {
            function.add(Reply.object("functitle", f, "icon", endpoints.fileUrl("module-" + Math.abs(f.hashCode()) + ".png")));
        }
        JsonObject o = Reply.object("title", title, "icon", endpoints.fileUrl("module-" + Math.abs(title.hashCode()) + ".png"),
                "path", path);
        o.add("function", function);
        return o;
    }

    // ---- social security ----------------------------------------------------------------------

    private Insured insuredOf(Account a) {
        return insured.computeIfAbsent(a.userid, id -> {
            Insured i = new Insured();
            YearMonth last = YearMonth.from(LocalDate.ofInstant(Instant.ofEpochMilli(store.now()), ZoneId.systemDefault()))
                    .minusMonths(1);
            for (YearMonth m = last.minusMonths(23); !m.isAfter(last); m = m.plusMonths(1)) {
                i.months.add(m);
            }
            for (int k = 0; k < 3; k++) {
                LocalDate d = last.minusMonths(k).atDay(10 + k);
                i.cardPayments.add(new String[]{d.format(DAY), "-" + (36 + 12 * k) + ".50", "社区卫生服务站", "药品费"});
            }
            return i;
        });
    }

    private void registerSocialSecurity() {
        endpoints.secure.put("si/getAccYe", (req, a) -> {
            Insured i = insuredOf(a);
            BigDecimal aged = BigDecimal.ZERO;
            BigDecimal medical = BigDecimal.ZERO;
            for (YearMonth m : i.months) {
                aged = aged.add(amount(i.base, RATES.get("si/getStaffAged")[1]));
                medical = medical.add(amount(i.base, RATES.get("si/getStaffMedi")[1]));
            }
            for (String[] p : i.cardPayments) {
                medical = medical.add(new BigDecimal(p[1]));
            }
            boolean interrupted = i.months.isEmpty() || i.months.get(i.months.size() - 1)
                    .isBefore(YearMonth.from(LocalDate.ofInstant(Instant.ofEpochMilli(store.now()), ZoneId.systemDefault())).minusMonths(3));
            return Reply.ok().put("zhyeagedacc", aged.toPlainString()).put("md_ye", medical.toPlainString())
                    .put("dwmc", i.dwmc).put("sicbrylb", interrupted ? "1" : "0").put("sbszdq", a.sbszdq)
                    .put("errflag", "0").put("errtext", "");
        });

        for (Map.Entry<String, String[]> e : RATES.entrySet()) {
            String[] rate = e.getValue();
            endpoints.secure.put(e.getKey(), (req, a) -> {
                int year = year(req);
                Insured i = insuredOf(a);
                JsonArray datas = new JsonArray();
                for (YearMonth m : i.months) {
                    if (m.getYear() != year) {
                        continue;
                    }
                    String ny = m.format(MONTH);
                    datas.add(Reply.object("dwbh", i.dwbh, "dwmc", i.dwmc, "dwxz", "1", "dwxzmc", "企业",
                            "jfny", ny, "ny", ny, "jfrq", m.atDay(15).format(DAY), "jbrq", m.atDay(15).format(DAY),
                            "jfjs", i.base.toPlainString(), "dwjfjs", i.base.toPlainString(), "grjfjs", i.base.toPlainString(),
                            "dwjfe", amount(i.base, rate[0]).toPlainString(), "grjfe", amount(i.base, rate[1]).toPlainString(),
                            "jflslb", "10", "jflslbmc", "正常缴费", "xzbz", "1", "xzbzmc", "已到账",
                            "fsrq", "", "fsyy", "", "fsyymc", ""));
                }
                return Reply.ok().put("datas", datas);
            });
        }

        endpoints.secure.put("si/getCardTransStdPhone", (req, a) -> {
            int year = year(req);
            JsonArray vds = new JsonArray();
            int n = 0;
            for (String[] p : insuredOf(a).cardPayments) {
                if (!p[0].startsWith(year + "-")) {
                    continue;
                }
                n++;
                vds.add(Reply.object("xh", String.valueOf(n), "jyrq", p[0], "jyje", p[1], "jycs", p[2], "summary", p[3],
                        "jylx", "消费", "jydm", "01", "jyjsh", "", "jyzdh", "", "mcc", "", "ye", ""));
            }
            return Reply.ok().put("vds", vds);
        });
    }

    private static int year(Req req) {
        try {
            return Integer.parseInt(req.get("year"));
        } catch (NumberFormatException e) {
            throw new Reply.Fail("年份格式不正确");
        }
    }

    private static BigDecimal amount(BigDecimal base, String rate) {
        return base.multiply(new BigDecimal(rate)).setScale(2, RoundingMode.HALF_UP);
    }
}
