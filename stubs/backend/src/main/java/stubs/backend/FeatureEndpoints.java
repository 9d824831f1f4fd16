/*
 * Part of the stand-in for the app maker's API servers (see BackendServer): the endpoints of the
 * app's feature screens - the community services home; the social-security account of a user
 * (balances, monthly contributions per insurance and the medical card's payments); the retirement
 * platform's units and retirees (with a seed unit worker and the platform's tile); and the shop
 * (home page, categories, store pages, goods, favourites, history, cart, delivery addresses and
 * orders), which answers in the shop's own reply format {code, mess, data} on the port startMall
 * opens. The insurer's own records cannot be had: each account gets its ledger on first use, kept
 * here while the server runs, and the balances are sums over it. The shop's catalogue is a small one
 * made here. Alipay cannot be had, so no order is ever paid.
 */
package stubs.backend;

import static stubs.backend.Endpoints.require;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Function;
import java.util.Map;

final class FeatureEndpoints {

    private static final String UI = "cn.com.solvovex.unicornaged.ui.";
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** The seed unit worker of the retirement platform (permission "3": a first-level unit's worker). */
    static final String WORKER_PHONE = "13900000001";
    static final String WORKER_ID_CARD = "370102197005050028";
    static final String WORKER_PASSWORD = "abc123";
    /** First-level units: {dwbh, dwmc}; their second-level units: {dwbh, ejdwbh, ejdwmc}. */
    private final List<String[]> units = new ArrayList<>();
    private final List<String[]> subUnits = new ArrayList<>();
    /** Retirees of the units: {grbh, xm, sfzhm, dwbh, ejdwbh, txzgshzt, yjdwshzt, ltxrq}. */
    private final List<String[]> retirees;

    /** The services every shop of the catalogue gives with its goods. */
    private static final String[] SERVICES = {"送货上门", "正品保障", "七天退换"};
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

    /** A shop of the catalogue: {storeId, name, storeChain, address, phone, businessHours}. */
    final List<String[]> stores = new ArrayList<>();
    /** A category of the catalogue, the third level goods are filed under: {catId, catName}. */
    final List<String[]> categories = new ArrayList<>();
    /** The category tree: {first level, second-level catId, second level, third-level catId}. */
    final List<String[]> categoryTree = new ArrayList<>();
    /** Goods of the catalogue: {goodsId, goodsName, price, stock, saleNum, storeId, isDrug, catId}. */
    final List<String[]> goods = new ArrayList<>();

    /** Each user's favourite goods: collect id to goods id. */
    final Map<String, Map<String, String>> collects = new HashMap<>();
    private int nextCollect = 1;
    /** Each user's browsing history, newest first: record id to goods id. */
    final Map<String, Map<String, String>> browsed = new HashMap<>();
    private int nextBrowse = 1;
    /** Each user's cart: cart id to {goodsId, count}. */
    private final Map<String, Map<String, String[]>> carts = new HashMap<>();
    private int nextCart = 1;
    /** Orders by id: {orderId, userid, amount, addressId, status ("0" unpaid), goodsId:count;...}. */
    final Map<String, String[]> orders = new java.util.LinkedHashMap<>();
    /** The parcel of a shipped order: order id to {express company, tracking number}. */
    final Map<String, String[]> expresses = new HashMap<>();
    private int nextOrder = 1;

    private final Store store;
    private final Endpoints endpoints;
    private final Map<String, Insured> insured = new HashMap<>();

    FeatureEndpoints(Store store, Endpoints endpoints) {
        this.store = store;
        this.endpoints = endpoints;
        endpoints.features = this;
        this.retirees = store.retirees;
        store.modules.add(new Store.Module("104", "g2", "退管平台", "0", "tgpt", "1", false));
        Account worker = store.createAccount(WORKER_PHONE, WORKER_ID_CARD, "李明", "李明", Store.md5(WORKER_PASSWORD));
        worker.authenticationflag = "1";
        worker.yhqx = "3";
        worker.dwbh = "D0001";
        units.add(new String[]{"D0001", "社区服务中心"});
        subUnits.add(new String[]{"D0001", "E01", "第一服务站"});
        subUnits.add(new String[]{"D0001", "E02", "第二服务站"});
        retirees.add(new String[]{"P0001", "王建国", "370102195803030014", "D0001", "E01", "0", "", "20180301"});
        retirees.add(new String[]{"P0002", "赵秀英", "370102196008080025", "D0001", "E01", "1", "1", "20150801"});
        stores.add(new String[]{"S01", "社区便民超市", "0", "历下区经十路1号", "053100000001", "08:00-21:00"});
        stores.add(new String[]{"S02", "仁心大药房", "1", "历下区文化东路2号", "053100000002", "00:00-24:00"});
        categories.add(new String[]{"C01", "粮油副食"});
        categories.add(new String[]{"C02", "家用器械"});
        categories.add(new String[]{"C03", "常用药品"});
        categoryTree.add(new String[]{"生活超市", "P01", "粮油食品", "C01"});
        categoryTree.add(new String[]{"医疗健康", "P02", "器械", "C02"});
        categoryTree.add(new String[]{"医疗健康", "P03", "药品", "C03"});
        goods.add(new String[]{"G01", "东北大米 5kg", "39.90", "120", "56", "S01", "0", "C01"});
        goods.add(new String[]{"G02", "花生油 1.8L", "45.00", "80", "31", "S01", "0", "C01"});
        goods.add(new String[]{"G03", "电子血压计", "159.00", "20", "12", "S02", "0", "C02"});
        goods.add(new String[]{"G04", "感冒灵颗粒", "15.50", "200", "88", "S02", "1", "C03"});
    }

    void register() {
        registerCommunity();
        registerSocialSecurity();
        registerRetirement();
        registerRetirees();
        registerMall();
        registerGoods();
        registerMemberLists();
        registerCart();
        registerOrders();
        registerOrderList();
        registerCategories();
    }

    // ---- community services -------------------------------------------------------------------

    private void registerCommunity() {
        endpoints.secure.put("community/getInfo", (req, a) -> {
            JsonArray section = new JsonArray();
            section.add(section("社区活动", UI + "communityservice.CommunityServiceDetailActivity",
                    "文体活动", "志愿服务", "老年大学"));
            section.add(section("代办人员", UI + "communityservice.retirepersonmanager.RetirePersonManagerActivity", "代办人员名单"));
            section.add(section("丧葬补助", UI + "communityservice.funeralsubsidy.FuneralSubsidyActivity", "丧葬补助申请"));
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

    // ---- retirement platform ------------------------------------------------------------------

    private void registerRetirement() {
        endpoints.secure.put("business/getTgxtOrgnInfo", (req, a) -> {
            require("2".equals(a.yhqx) || "3".equals(a.yhqx), "暂无权限");
            String[] unit = null;
            for (String[] u : units) {
                if (u[0].equals(a.dwbh) && u[0].equals(req.get("dwbh"))) {
                    unit = u;
                }
            }
            require(unit != null, "单位不存在");
            String gjz = req.get("gjz");
            List<String[]> found = new ArrayList<>();
            for (String[] e : subUnits) {
                if (e[0].equals(unit[0]) && (gjz.isEmpty() || e[2].contains(gjz) || e[1].contains(gjz))
                        && e[1].contains(req.get("ejdwbh"))
                        && ("2".equals(a.yhqx) || a.ejdwbh.isEmpty() || a.ejdwbh.equals(e[1]))) {
                    found.add(e);
                }
            }
            if (!req.get("pagenum").isEmpty()) {
                found = Endpoints.page(found, req.getInt("pagenum", 1), req.getInt("pagesize", 10));
            }
            JsonArray sub = new JsonArray();
            for (String[] e : found) {
                sub.add(Reply.object("dwbh", e[0], "ejdwbh", e[1], "ejdwmc", e[2]));
            }
            JsonObject orgn = Reply.object("dwbh", unit[0], "dwmc", unit[1], "suborgn", sub.toString());
            orgn.add("provideinfo", new JsonArray());
            return Reply.ok().put("orgninfo", Reply.array(orgn)).put("isRequiredUpdated", "0").put("suborgn", sub);
        });
    }

    private void registerRetirees() {
        endpoints.secure.put("business/getTgxtEmpInfo", (req, a) -> {
            require("2".equals(a.yhqx) || "3".equals(a.yhqx), "暂无权限");
            require(a.dwbh.equals(req.get("dwbh")), "单位不存在");
            String grbh = req.get("grbh");
            String shzt = req.get("txzgshzt");
            List<String[]> found = new ArrayList<>();
            for (String[] r : retirees) {
                if (r[3].equals(a.dwbh) && (req.get("ejdwbh").isEmpty() || r[4].equals(req.get("ejdwbh")))
                        && (grbh.isEmpty() || r[0].contains(grbh) || r[1].contains(grbh))
                        && (shzt.isEmpty() || r[5].equals(shzt))) {
                    found.add(r);
                }
            }
            if (!req.get("pagenum").isEmpty()) {
                found = Endpoints.page(found, req.getInt("pagenum", 1), req.getInt("pagesize", 10));
            }
            JsonArray empinfo = new JsonArray();
            for (String[] r : found) {
                String ejdwmc = "";
                for (String[] e : subUnits) {
                    if (e[1].equals(r[4])) {
                        ejdwmc = e[2];
                    }
                }
                empinfo.add(Reply.object("grbh", r[0], "xm", r[1], "sfzhm", r[2], "dwbh", r[3], "ejdwbh", r[4],
                        "ejdwmc", ejdwmc, "txzgshzt", r[5], "yjdwshzt", r[6], "ltxrq", r[7]));
            }
            return Reply.ok().put("clurl", "").put("provideinfo", new JsonArray()).put("empinfo", empinfo);
        });

        // the code tables the platform's forms choose from
        endpoints.secure.put("business/queryContent", (req, a) -> {
            JsonArray result = new JsonArray();
            for (Map.Entry<String, Map<String, String>> t : store.codeTables.entrySet()) {
                JsonArray list = new JsonArray();
                for (Map.Entry<String, String> c : t.getValue().entrySet()) {
                    list.add(Reply.object("code", c.getKey(), "content", c.getValue()));
                }
                JsonObject o = Reply.object("dmbh", t.getKey(), "dbid", t.getKey());
                o.add("list", list);
                result.add(o);
            }
            return Reply.ok().put("result", result);
        });
    }

    // ---- shop ---------------------------------------------------------------------------------

    /** A reply in the shop's format; code 200 is success. */
    static Reply mallReply(int code, String mess, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("mess", mess == null ? "" : mess);
        if (data != null) {
            o.add("data", data);
        }
        Reply r = Reply.ok();
        r.raw = o.toString().getBytes(StandardCharsets.UTF_8);
        r.contentType = "application/json;charset=UTF-8";
        return r;
    }

    /** One page of the rows (the request's page and size) in the shop's reply, with their total. */
    static <T> Reply mallPage(List<T> rows, Req req, Function<T, JsonElement> row) {
        JsonArray result = new JsonArray();
        for (T r : Endpoints.page(rows, req.getInt("page", 1), req.getInt("size", 10))) {
            result.add(row.apply(r));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("result", result);
        return mallReply(200, "", data);
    }

    private void registerMall() {
        endpoints.mall.put("shop-system-api/v1/app/getHomeList", (req, a) -> {
            JsonObject data = new JsonObject();
            JsonArray adverts = new JsonArray();
            JsonArray brands = new JsonArray();
            // the first advert opens the pharmacies page (MerchantActivity), which nothing else opens
            adverts.add(Reply.object("imageUrl", endpoints.fileUrl("module-S02.png"), "anPath", "MerchantActivity", "belongId", ""));
            for (String[] s : stores) {
                // belongId carries the store page's parameters as a JSON object
                String page = Reply.object("storeId", s[0], "storeName", s[1], "storeChain", s[2]).toString();
                adverts.add(Reply.object("imageUrl", endpoints.fileUrl("module-" + s[0] + ".png"),
                        "anPath", "MerchantClassifyActivity", "belongId", page));
                brands.add(Reply.object("imageUrl", endpoints.fileUrl("module-" + s[0] + ".png"),
                        "anPath", "MerchantClassifyActivity", "belongId", page, "title", s[1]));
            }
            JsonArray result = new JsonArray();
            for (String[] c : categories) {
                result.add(Reply.object("catId", c[0], "catName", c[1], "catSrc", endpoints.fileUrl("module-" + c[0] + ".png")));
            }
            JsonObject category = new JsonObject();
            category.add("result", result);
            data.add("advertList", adverts);
            data.add("brandList", brands);
            data.add("category", category);
            return mallReply(200, "", data);
        });

        endpoints.mall.put("shop-goods-api/v1/usGoodsSearch/mobile/getMobileGoodsList", (req, a) -> {
            require(!req.get("location").isEmpty() && !req.get("cityCode").isEmpty(), "请先定位");
            String name = req.get("goodsName");
            String cat = req.get("catThreeId");
            List<String[]> found = new ArrayList<>();
            for (String[] g : goods) {
                if ((name.isEmpty() || g[1].contains(name)) && (cat.isEmpty() || g[7].equals(cat))) {
                    found.add(g);
                }
            }
            if ("1".equals(req.get("recommendType"))) {
                found.sort((x, y) -> Integer.parseInt(y[4]) - Integer.parseInt(x[4]));
            }
            return mallPage(found, req, this::goodsRow);
        });
    }

    private void registerGoods() {
        endpoints.mall.put("shop-goods-api/v1/usGoodsSearch/mobile/getMobileDetailsByGoodsId", (req, a) -> {
            String[] g = goodsOf(req.get("goodsId"));
            if (g == null || !g[5].equals(req.get("storeId"))) {
                return mallReply(540, "商品已下架", null);
            }
            String[] s = storeOf(g[5]);
            if (a != null) {
                Map<String, String> history = browsed.computeIfAbsent(a.userid, k -> new java.util.LinkedHashMap<>());
                history.values().remove(g[0]);
                history.put("B" + nextBrowse++, g[0]);
            }
            JsonObject d = Reply.object("goodsId", g[0], "goodsName", g[1], "goodsImages", endpoints.fileUrl("module-" + g[0] + ".png"),
                    "goodsContent", "<p>" + g[1] + "</p>", "isDrug", g[6], "storeId", s[0], "storeName", s[1],
                    "collectId", a == null ? "" : collectIdOf(a, g[0]), "skuId", g[0] + "-1");
            d.addProperty("price", new BigDecimal(g[2]));
            JsonObject spec = Reply.object("key", "单规格");
            spec.add("value", Reply.array(Reply.object("value", "默认")));
            d.add("goodsSpecFormatList", Reply.array(spec));
            JsonObject sku = Reply.object("skuId", g[0] + "-1", "skuName", g[1], "skuImage", "", "stock", g[3],
                    "skuSpecFormat", "[{\"key\":\"单规格\",\"value\":\"默认\"}]");
            sku.add("skuImageList", new JsonArray());
            sku.addProperty("price", new BigDecimal(g[2]));
            d.add("goodsSkuList", Reply.array(sku));
            return mallReply(200, "", d);
        });

        endpoints.mall.put("shop-goods-api/v1/usMemberGoodsSearch/addGoodsCollect", (req, a) -> {
            require(a != null, "请先登录");
            String[] g = goodsOf(req.get("goodsId"));
            require(g != null, "商品已下架");
            String id = collectIdOf(a, g[0]);
            if (id.isEmpty()) {
                id = "F" + nextCollect++;
                collects.computeIfAbsent(a.userid, k -> new java.util.LinkedHashMap<>()).put(id, g[0]);
            }
            return mallReply(200, "", new com.google.gson.JsonPrimitive(id));
        });

        endpoints.mall.put("shop-goods-api/v1/usMemberGoodsSearch/deleteGoodsCollect", (req, a) -> {
            require(a != null, "请先登录");
            Map<String, String> mine = collects.getOrDefault(a.userid, new HashMap<>());
            for (String id : req.get("ids").split(",")) {
                require(mine.remove(id.trim()) != null, "收藏不存在");
            }
            return mallReply(200, "", null);
        });
    }

    private void registerCart() {
        endpoints.mall.put("shopOrderApi/v1/usCart/addGoodsCart", (req, a) -> {
            require(a != null, "请先登录");
            String[] g = goodsOf(req.get("goodsId"));
            require(g != null && (g[0] + "-1").equals(req.get("skuId")), "商品已下架");
            int count = req.getInt("count", 0);
            require(count > 0, "请选择购买数量");
            Map<String, String[]> cart = cartOf(a);
            String[] line = null;
            for (String[] l : cart.values()) {
                if (l[0].equals(g[0])) {
                    line = l;
                }
            }
            int total = count + (line == null ? 0 : Integer.parseInt(line[1]));
            require(total <= Integer.parseInt(g[3]), "库存不足");
            if (line == null) {
                cart.put("K" + nextCart++, new String[]{g[0], String.valueOf(total)});
            } else {
                line[1] = String.valueOf(total);
            }
            return mallReply(200, "", null);
        });

        endpoints.mall.put("shopOrderApi/v1/usCart/goodsCart", (req, a) -> {
            require(a != null, "请先登录");
            JsonArray data = new JsonArray();
            for (String[] s : stores) {
                JsonArray lines = new JsonArray();
                for (Map.Entry<String, String[]> e : cartOf(a).entrySet()) {
                    String[] g = goodsOf(e.getValue()[0]);
                    if (!g[5].equals(s[0])) {
                        continue;
                    }
                    JsonObject o = Reply.object("cartId", e.getKey(), "goodsId", g[0], "goodsName", g[1], "goodsState", "1",
                            "isDelete", "0", "isDrug", g[6], "skuImage", endpoints.fileUrl("module-" + g[0] + ".png"),
                            "skuName", g[1], "skuSpecFormat", "[{\"key\":\"单规格\",\"value\":\"默认\"}]", "skuState", "1",
                            "stock", g[3], "storeId", s[0]);
                    o.addProperty("count", Integer.parseInt(e.getValue()[1]));
                    o.addProperty("price", new BigDecimal(g[2]));
                    lines.add(o);
                }
                if (lines.size() > 0) {
                    JsonObject group = new JsonObject();
                    group.add("store", Reply.object("id", s[0], "storeId", s[0], "name", s[1]));
                    group.add("goods", lines);
                    data.add(group);
                }
            }
            return mallReply(200, "", data);
        });

        endpoints.mall.put("shopOrderApi/v1/usCart/deleteGoodsCart", (req, a) -> {
            require(a != null, "请先登录");
            for (String id : req.get("cartIds").split(",")) {
                if (!id.trim().isEmpty()) {
                    require(cartOf(a).remove(id.trim()) != null, "购物车中没有该商品");
                }
            }
            return mallReply(200, "", null);
        });

        endpoints.mall.put("shopOrderApi/v1/usCart/updateGoodsCart", (req, a) -> {
            require(a != null, "请先登录");
            String[] line = cartOf(a).get(req.get("cartId"));
            require(line != null, "购物车中没有该商品");
            int count = req.getInt("count", 0);
            require(count > 0, "请选择购买数量");
            require(count <= Integer.parseInt(goodsOf(line[0])[3]), "库存不足");
            line[1] = String.valueOf(count);
            return mallReply(200, "", null);
        });
    }

    private void registerOrders() {
        endpoints.mall.put("auth-api/v1/member/getShAddress", (req, a) -> {
            require(a != null, "请先登录");
            JsonArray data = new JsonArray();
            boolean first = true;
            for (Map.Entry<String, String[]> e : a.addresses.entrySet()) {
                String[] ad = e.getValue();
                data.add(Reply.object("aid", e.getKey(), "userid", a.userid, "sjrxm", ad[4], "sjrdh", ad[5],
                        "provincecode", ad[0], "provincename", regionName(ad[0]), "citycode", ad[1], "cityname", regionName(ad[1]),
                        "districtcode", ad[2], "districtname", regionName(ad[2]), "detailaddress", ad[3],
                        "defaultAddress", first ? "0" : "1", "label", "", "selectLabel", ""));
                first = false;
            }
            return mallReply(200, "", data);
        });

        endpoints.mall.put("shopOrderApi/v1/usOrder/createOrder", (req, a) -> {
            require(a != null, "请先登录");
            require(a.addresses.containsKey(req.get("addressId")), "收货地址不存在");
            require(!req.get("cityCode").isEmpty(), "请先定位");
            Map<String, Integer> lines = new java.util.LinkedHashMap<>();
            if ("1".equals(req.get("orderBuyType"))) {
                String[] g = goodsOf(req.get("skuId").replaceAll("-1$", ""));
                require(g != null && g[5].equals(req.get("storeId")), "商品已下架");
                lines.put(g[0], req.getInt("num", 0));
            } else {
                for (String id : req.get("cartIds").split(",")) {
                    String[] line = id.trim().isEmpty() ? null : cartOf(a).get(id.trim());
                    if (line != null) {
                        lines.merge(line[0], Integer.parseInt(line[1]), Integer::sum);
                    }
                }
            }
            require(!lines.isEmpty(), "请选择商品");
            BigDecimal amount = BigDecimal.ZERO;
            StringBuilder goodsList = new StringBuilder();
            for (Map.Entry<String, Integer> l : lines.entrySet()) {
                String[] g = goodsOf(l.getKey());
                require(l.getValue() > 0 && l.getValue() <= Integer.parseInt(g[3]), "库存不足");
                amount = amount.add(new BigDecimal(g[2]).multiply(BigDecimal.valueOf(l.getValue())));
                goodsList.append(g[0]).append(':').append(l.getValue()).append(';');
            }
            if (!"1".equals(req.get("orderBuyType"))) {
                for (String id : req.get("cartIds").split(",")) {
                    cartOf(a).remove(id.trim());
                }
            }
            String orderId = "O" + nextOrder++;
            orders.put(orderId, new String[]{orderId, a.userid, amount.toPlainString(), req.get("addressId"), "0", goodsList.toString()});
            return mallReply(200, "", new com.google.gson.JsonPrimitive(orderId));
        });

        // The payment service cannot be had: the order string names the order, and the payment
        // stand-in on the phone never pays it.
        endpoints.mall.put("shopOrderApi/v1/aliPay/createAliPayOrder/", (req, a) -> {
            require(a != null, "请先登录");
            String[] o = orders.get(req.api.substring(req.api.lastIndexOf('/') + 1));
            require(o != null && o[1].equals(a.userid), "订单不存在");
            require("0".equals(o[4]), "订单已支付");
            // The order string is built unsigned, with out_trade_no, total_amount and subject as
            // plain top-level parameters. Alipay's app-payment order strings are different: they
            // carry app_id, method and a sign, with these three fields inside a biz_content JSON
            // value, so the real Alipay SDK would not accept this string.
            return mallReply(200, "", new com.google.gson.JsonPrimitive(
                    "out_trade_no=" + o[0] + "&total_amount=" + o[2] + "&subject=" + o[0]));
        });
    }

    private void registerOrderList() {
        endpoints.mall.put("shopOrderApi/v1/usOrderSearch/getOrder", (req, a) -> {
            require(a != null, "请先登录");
            String status = req.get("orderStatus");
            List<String[]> mine = new ArrayList<>();
            for (String[] o : orders.values()) {
                if (o[1].equals(a.userid) && (status.isEmpty() || status.equals(o[4]))) {
                    mine.add(0, o);
                }
            }
            return mallPage(mine, req, o -> orderRow(a, o));
        });

        endpoints.mall.put("shopOrderApi/v1/usOrder/cancelOrder/", (req, a) -> {
            String[] o = ownOrder(req, a);
            require("0".equals(o[4]), "订单不能取消");
            o[4] = "3";
            return mallReply(200, "", null);
        });

        endpoints.mall.put("shopOrderApi/v1/usOrder/deleteOrder/", (req, a) -> {
            String[] o = ownOrder(req, a);
            require("3".equals(o[4]) || "5".equals(o[4]), "订单不能删除");
            orders.remove(o[0]);
            return mallReply(200, "", null);
        });
    }

    /** The order named by the last segment of the path, which must be the user's. */
    private String[] ownOrder(Req req, Account a) {
        require(a != null, "请先登录");
        String[] o = orders.get(req.api.substring(req.api.lastIndexOf('/') + 1));
        require(o != null && o[1].equals(a.userid), "订单不存在");
        return o;
    }

    private JsonObject orderRow(Account a, String[] o) {
        JsonArray pics = new JsonArray();
        JsonArray groups = new JsonArray();
        String name = "";
        for (String[] s : stores) {
            JsonArray lines = new JsonArray();
            for (String line : o[5].split(";")) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] g = goodsOf(line.split(":")[0]);
                if (!g[5].equals(s[0])) {
                    continue;
                }
                name = name.isEmpty() ? g[1] : name;
                pics.add(endpoints.fileUrl("module-" + g[0] + ".png"));
                JsonObject item = Reply.object("goodsId", g[0], "goodsName", g[1], "goodsNumber", line.split(":")[1],
                        "goodsPic", endpoints.fileUrl("module-" + g[0] + ".png"), "skuId", g[0] + "-1", "storeId", s[0]);
                item.addProperty("goodsPrice", new BigDecimal(g[2]));
                lines.add(item);
            }
            if (lines.size() > 0) {
                JsonObject group = new JsonObject();
                group.add("store", Reply.object("name", s[1], "storeId", s[0]));
                group.add("goods", lines);
                groups.add(group);
            }
        }
        String[] ad = a.addresses.getOrDefault(o[3], new String[]{"", "", "", "", "", "", ""});
        JsonObject row = Reply.object("orderId", o[0], "orderNumber", o[0], "orderName", name, "orderStatus", o[4],
                "createTime", "", "isDrug", "0", "pickupCode", "");
        row.addProperty("orderMoney", new BigDecimal(o[2]));
        row.addProperty("deliveryMoney", BigDecimal.ZERO);
        row.add("spOrderGoodsPicList", pics);
        row.add("spOrderGoodsList", groups);
        row.add("usOrderConsignee", Reply.object("sjrxm", ad[4], "sjrdh", ad[5], "provincename", regionName(ad[0]),
                "cityname", regionName(ad[1]), "districtname", regionName(ad[2]), "detailaddress", ad[3]));
        String[] parcel = expresses.getOrDefault(o[0], new String[]{"", ""});
        row.add("usOrderExpress", Reply.object("express_com", parcel[0], "express_nu", parcel[1]));
        return row;
    }

    private String regionName(String code) {
        String[] r = store.regions.get(code);
        return r == null ? "" : r[0];
    }

    private Map<String, String[]> cartOf(Account a) {
        return carts.computeIfAbsent(a.userid, k -> new java.util.LinkedHashMap<>());
    }

    private void registerMemberLists() {
        endpoints.mall.put("shop-goods-api/v1/usMemberGoodsSearch/getMemberCollect",
                (req, a) -> memberList(req, a, collects));
        endpoints.mall.put("shop-goods-api/v1/usMemberGoodsSearch/getMemberBrowsingHistory",
                (req, a) -> memberList(req, a, browsed));
        endpoints.mall.put("shop-goods-api/v1/usMemberGoodsSearch/deleteGoodsBrowsing", (req, a) -> {
            require(a != null, "请先登录");
            Map<String, String> mine = browsed.getOrDefault(a.userid, new HashMap<>());
            for (String id : req.get("ids").split(",")) {
                if (!id.trim().isEmpty()) {
                    require(mine.remove(id.trim()) != null, "浏览记录不存在");
                }
            }
            return mallReply(200, "", null);
        });
    }

    /** One page of a user's favourites or browsing history, newest first. */
    private Reply memberList(Req req, Account a, Map<String, Map<String, String>> lists) {
        require(a != null, "请先登录");
        List<Map.Entry<String, String>> mine = new ArrayList<>(lists.getOrDefault(a.userid, new HashMap<>()).entrySet());
        java.util.Collections.reverse(mine);
        return mallPage(mine, req, e -> {
            String[] g = goodsOf(e.getValue());
            JsonObject o = Reply.object("operatingId", e.getKey(), "goodsId", g[0], "goodsName", g[1],
                    "goodsImages", endpoints.fileUrl("module-" + g[0] + ".png"), "storeId", g[5], "storeName", storeOf(g[5])[1]);
            o.addProperty("price", new BigDecimal(g[2]));
            return o;
        });
    }

    private String collectIdOf(Account a, String goodsId) {
        for (Map.Entry<String, String> e : collects.getOrDefault(a.userid, new HashMap<>()).entrySet()) {
            if (e.getValue().equals(goodsId)) {
                return e.getKey();
            }
        }
        return "";
    }

    String[] goodsOf(String goodsId) {
        for (String[] g : goods) {
            if (g[0].equals(goodsId)) {
                return g;
            }
        }
        return null;
    }

    private void registerCategories() {
        endpoints.mall.put("shop-goods-api/v1/usCategory/getSimpleCategrories", (req, a) -> {
            Map<String, JsonObject> firsts = new java.util.LinkedHashMap<>();
            Map<String, JsonObject> seconds = new HashMap<>();
            for (String[] t : categoryTree) {
                JsonObject first = firsts.computeIfAbsent(t[0], n -> {
                    JsonObject o = Reply.object("catId", "T" + (firsts.size() + 1), "catName", n, "catSrc", "");
                    o.add("children", new JsonArray());
                    o.add("spCarouselList", new JsonArray());
                    return o;
                });
                JsonObject second = seconds.computeIfAbsent(t[1], n -> {
                    JsonObject o = Reply.object("catId", t[1], "catName", t[2]);
                    o.add("children", new JsonArray());
                    first.getAsJsonArray("children").add(o);
                    return o;
                });
                for (String[] c : categories) {
                    if (c[0].equals(t[3])) {
                        second.getAsJsonArray("children").add(Reply.object("catId", c[0], "catName", c[1],
                                "catSrc", endpoints.fileUrl("module-" + c[0] + ".png")));
                    }
                }
            }
            JsonArray result = new JsonArray();
            firsts.values().forEach(result::add);
            JsonObject data = new JsonObject();
            data.add("result", result);
            return mallReply(200, "", data);
        });

        // the second levels of the pharmacies' goods (a store page's categories)
        endpoints.mall.put("shop-goods-api/v1/usCategory/getSimpleCategroriesDrugTow", (req, a) -> {
            JsonArray data = new JsonArray();
            for (String[] t : categoryTree) {
                if ("医疗健康".equals(t[0])) {
                    data.add(Reply.object("catId", t[1], "catName", t[2]));
                }
            }
            return mallReply(200, "", data);
        });

        endpoints.mall.put("shop-goods-api/v1/usGoodsSearch/mobile/getMobileStoreGoodsList", (req, a) -> {
            String[] s = storeOf(req.get("storeId"));
            List<String[]> found = new ArrayList<>();
            for (String[] g : goods) {
                for (String[] t : categoryTree) {
                    if (g[5].equals(s[0]) && t[3].equals(g[7]) && t[1].equals(req.get("catTwoId"))) {
                        found.add(g);
                    }
                }
            }
            return mallPage(found, req, this::goodsRow);
        });
    }

    String[] storeOf(String storeId) {
        for (String[] s : stores) {
            if (s[0].equals(storeId)) {
                return s;
            }
        }
        throw new Reply.Fail("店铺不存在");
    }

    JsonObject goodsRow(String[] g) {
        String[] s = storeOf(g[5]);
        JsonObject o = Reply.object("goodsId", g[0], "goodsName", g[1], "goodsImages", endpoints.fileUrl("module-" + g[0] + ".png"),
                "goodsStock", g[3], "saleNum", g[4], "storeId", s[0], "storeName", s[1], "storeChain", s[2],
                "isDrug", g[6], "storeRecommendType", "0");
        o.addProperty("price", new BigDecimal(g[2]));
        JsonArray services = new JsonArray();
        for (String service : SERVICES) {
            services.add(service);
        }
        o.add("goodsServiceNames", services);
        return o;
    }
}
