/*
 * Part of the stand-in for the app maker's API servers (see BackendServer): the rest of the shop's
 * APIs, in its {code, mess, data} format on the shop's port - the pharmacies' home page, category
 * tree and store list, a user's delivery addresses (add, change, delete), the goods a user may like
 * (from the user's favourites and history), and the parcel and route of a shipped order - and the
 * seek-medical endpoints under secure/business/ (nearby pharmacies, a pharmacy's drugs, each user's
 * medicine cart and drug orders). All of it works on FeatureEndpoints' catalogue: the pharmacies are
 * its shops that sell drugs, the drugs are their goods. The couriers cannot be had: the seed user's
 * order 202103081 is held here as shipped (not paid: payment never succeeds), with its parcel's
 * stations made here; no other order ever ships.
 */
package stubs.backend;

import static stubs.backend.Endpoints.require;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopEndpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The seed user's shipped order (the id the shop's route map asks for). */
    static final String SHIPPED_ORDER = "202103081";
    /** Where each shop of the catalogue is: storeId to {longitude, latitude, district code}. */
    private final Map<String, String[]> places = new HashMap<>();
    /** Parcels by tracking number: {state, stations as {time millis, station, "lat,lng"}...}. */
    private final Map<String, List<String[]>> parcels = new HashMap<>();
    /** Each user's medicine cart: "storeId/goodsId" to count. */
    private final Map<String, Map<String, Integer>> medicineCarts = new HashMap<>();
    /** Drug orders: {orderId, userid, name, phone, address, amount, storeId/goodsId:count;...}. */
    private final List<String[]> drugOrders = new ArrayList<>();

    private final Store store;
    private final Endpoints endpoints;
    private final FeatureEndpoints shop;

    ShopEndpoints(Store store, Endpoints endpoints) {
        this.store = store;
        this.endpoints = endpoints;
        this.shop = endpoints.features;
        places.put("S01", new String[]{"117.0210", "36.6610", "370102"});
        places.put("S02", new String[]{"117.0410", "36.6720", "370102"});
        Account seed = store.byPhone(store.config.seedPhone);
        if (seed != null) {
            shop.orders.put(SHIPPED_ORDER, new String[]{SHIPPED_ORDER, seed.userid, "39.90", "", "2", "G01:1;"});
            shop.expresses.put(SHIPPED_ORDER, new String[]{"YTO", "YT" + SHIPPED_ORDER});
            long hour = 60L * 60 * 1000;
            long t = store.now();
            List<String[]> stations = new ArrayList<>();
            stations.add(new String[]{String.valueOf(t - 20 * hour), "【济南市】社区便民超市 已揽收", "36.6610,117.0210"});
            stations.add(new String[]{String.valueOf(t - 12 * hour), "【济南市】历下区分拨中心 已发出", "36.6650,117.0500"});
            stations.add(new String[]{String.valueOf(t - 2 * hour), "【济南市】经十路营业部 派送中", "36.6580,117.0700"});
            parcels.put("YT" + SHIPPED_ORDER, stations);
        }
    }

    void register() {
        registerDrugHome();
        registerAddresses();
        registerYouLike();
        registerExpress();
        registerMedical();
        registerMedicineCart();
    }

    // ---- pharmacies in the shop ---------------------------------------------------------------

    /** The shops of the catalogue that sell drugs. */
    private List<String[]> pharmacies() {
        List<String[]> found = new ArrayList<>();
        for (String[] s : shop.stores) {
            for (String[] g : shop.goods) {
                if (g[5].equals(s[0]) && "1".equals(g[6]) && !found.contains(s)) {
                    found.add(s);
                }
            }
        }
        return found;
    }

    /** The second levels of the pharmacies' goods: {catId, catName, third-level catId}. */
    private List<String[]> drugLevels() {
        List<String[]> levels = new ArrayList<>();
        for (String[] t : shop.categoryTree) {
            if ("医疗健康".equals(t[0])) {
                levels.add(new String[]{t[1], t[2], t[3]});
            }
        }
        return levels;
    }

    /** Kilometres from "longitude,latitude" to a shop, "" when the position is unknown. */
    private String distance(String lng, String lat, String storeId) {
        try {
            String[] p = places.get(storeId);
            double dx = (Double.parseDouble(lng) - Double.parseDouble(p[0])) * 111.32 * Math.cos(Math.toRadians(Double.parseDouble(lat)));
            double dy = (Double.parseDouble(lat) - Double.parseDouble(p[1])) * 110.57;
            return new BigDecimal(Math.sqrt(dx * dx + dy * dy)).setScale(1, java.math.RoundingMode.HALF_UP) + "km";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void registerDrugHome() {
        endpoints.mall.put("shop-system-api/v1/app/getDrugHomeList", (req, a) -> {
            JsonArray carousels = new JsonArray();
            for (String[] s : pharmacies()) {
                String page = Reply.object("storeId", s[0], "storeName", s[1], "storeChain", s[2]).toString();
                carousels.add(Reply.object("imageUrl", endpoints.fileUrl("module-" + s[0] + ".png"),
                        "anPath", "MerchantClassifyActivity", "belongId", page, "type", "0"));
            }
            JsonArray categories = new JsonArray();
            for (String[] l : drugLevels()) {
                categories.add(Reply.object("catId", l[0], "catName", l[1], "catSrc", endpoints.fileUrl("module-" + l[0] + ".png")));
            }
            JsonObject data = new JsonObject();
            data.add("carousels", carousels);
            data.add("categories", categories);
            return FeatureEndpoints.mallReply(200, "", data);
        });

        // the drug categories as first levels, each with itself as the one section of its third levels
        endpoints.mall.put("shop-goods-api/v1/usCategory/getSimpleCategroriesTow", (req, a) -> {
            JsonArray data = new JsonArray();
            for (String[] l : drugLevels()) {
                JsonArray thirds = new JsonArray();
                for (String[] c : shop.categories) {
                    if (c[0].equals(l[2])) {
                        thirds.add(Reply.object("catId", c[0], "catName", c[1], "catSrc", endpoints.fileUrl("module-" + c[0] + ".png")));
                    }
                }
                JsonObject section = Reply.object("catId", l[0], "catName", l[1]);
                section.add("children", thirds);
                JsonObject first = Reply.object("catId", l[0], "catName", l[1], "catSrc", endpoints.fileUrl("module-" + l[0] + ".png"));
                first.add("children", Reply.array(section));
                first.add("spCarouselList", new JsonArray());
                data.add(first);
            }
            return FeatureEndpoints.mallReply(200, "", data);
        });

        // type 1: the pharmacies, nearest first
        endpoints.mall.put("shop-system-api/v1/usStore/findMStorePageList", (req, a) -> {
            String[] at = req.get("location").split(",");
            require(at.length == 2 && !req.get("cityCode").isEmpty(), "请先定位");
            List<String[]> found = "1".equals(req.get("type")) ? pharmacies() : new ArrayList<>(shop.stores);
            found.sort((x, y) -> Double.compare(km(distance(at[0], at[1], x[0])), km(distance(at[0], at[1], y[0]))));
            return FeatureEndpoints.mallPage(found, req, s -> {
                int sold = 0;
                for (String[] g : shop.goods) {
                    sold += g[5].equals(s[0]) ? Integer.parseInt(g[4]) : 0;
                }
                return Reply.object("storeId", s[0], "name", s[1], "icon", endpoints.fileUrl("module-" + s[0] + ".png"),
                        "saleNum", String.valueOf(sold), "storeChain", s[2], "address", s[3], "businessHours", s[5],
                        "introduction", s[1] + "，距您" + distance(at[0], at[1], s[0]), "phone", s[4]);
            });
        });
    }

    private static double km(String distance) {
        return distance.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(distance.replace("km", ""));
    }

    // ---- delivery addresses -------------------------------------------------------------------

    private void registerAddresses() {
        endpoints.mall.put("auth-api/v1/member/addShAddress", (req, a) -> {
            require(a != null, "请先登录");
            String aid = store.newId("A");
            a.addresses.put(aid, ServiceEndpoints.address(store, req, ""));
            makeDefault(a, aid, req);
            return FeatureEndpoints.mallReply(200, "", new com.google.gson.JsonPrimitive(aid));
        });

        endpoints.mall.put("auth-api/v1/member/updateShAddress", (req, a) -> {
            require(a != null, "请先登录");
            String aid = req.get("aid");
            String[] old = a.addresses.get(aid);
            require(old != null, "收货地址不存在");
            a.addresses.put(aid, ServiceEndpoints.address(store, req, old[6]));
            makeDefault(a, aid, req);
            return FeatureEndpoints.mallReply(200, "", null);
        });

        endpoints.mall.put("auth-api/v1/member/deleteShAddress/", (req, a) -> {
            require(a != null, "请先登录");
            require(a.addresses.remove(req.api.substring(req.api.lastIndexOf('/') + 1)) != null, "收货地址不存在");
            return FeatureEndpoints.mallReply(200, "", null);
        });
    }


    /** defaultAddress "0" puts the address first, which the address list marks as the default. */
    private static void makeDefault(Account a, String aid, Req req) {
        if ("0".equals(req.get("defaultAddress"))) {
            Map<String, String[]> rest = new LinkedHashMap<>(a.addresses);
            a.addresses.clear();
            a.addresses.put(aid, rest.remove(aid));
            a.addresses.putAll(rest);
        }
    }

    // ---- goods the user may like --------------------------------------------------------------

    private void registerYouLike() {
        // the goods of the categories the user keeps or looked at, best sellers first; without
        // records, the best sellers
        endpoints.mall.put("shop-goods-api/v1/usMemberGoodsSearch/mobile/getYouLikeMobileGoodsList", (req, a) -> {
            require(a != null, "请先登录");
            List<String> cats = new ArrayList<>();
            for (Map<String, Map<String, String>> records : List.of(shop.collects, shop.browsed)) {
                for (String goodsId : records.getOrDefault(a.userid, new HashMap<>()).values()) {
                    cats.add(shop.goodsOf(goodsId)[7]);
                }
            }
            List<String[]> found = new ArrayList<>();
            for (String[] g : shop.goods) {
                if (cats.isEmpty() || cats.contains(g[7])) {
                    found.add(g);
                }
            }
            found.sort((x, y) -> Integer.parseInt(y[4]) - Integer.parseInt(x[4]));
            return FeatureEndpoints.mallPage(found, req, shop::goodsRow);
        });
    }

    // ---- parcels ------------------------------------------------------------------------------

    /** The user's shipped order whose parcel has that company and number, else a failure. */
    private String[] shippedOrder(Account a, String company, String number) {
        require(a != null, "请先登录");
        for (Map.Entry<String, String[]> e : shop.expresses.entrySet()) {
            String[] o = shop.orders.get(e.getKey());
            if (o != null && o[1].equals(a.userid) && e.getValue()[0].equals(company) && e.getValue()[1].equals(number)) {
                return o;
            }
        }
        throw new Reply.Fail("未查到物流信息");
    }

    private void registerExpress() {
        endpoints.mall.put("shop-express-api/v1/logisticsExpress/express/logistics/", (req, a) -> {
            String[] path = req.api.split("/");
            require(path.length >= 2, "未查到物流信息");
            String number = path[path.length - 1];
            shippedOrder(a, path[path.length - 2], number);
            List<String[]> stations = parcels.get(number);
            JsonArray traces = new JsonArray();
            for (String[] s : stations) {
                String time = Instant.ofEpochMilli(Long.parseLong(s[0])).atZone(ZoneId.systemDefault()).format(TIME);
                traces.add(Reply.object("acceptTime", time, "acceptStation", s[1]));
            }
            JsonObject data = Reply.object("state", stations.isEmpty() ? "0" : "2", "logisticCode", number,
                    "shipperCode", path[path.length - 2]);
            data.addProperty("success", true);
            data.add("traces", traces);
            return FeatureEndpoints.mallReply(200, "", data);
        });

        // the stations the parcel of an order passed, "lat,lng"
        endpoints.mall.put("shop-express-api/v1/ShopExpress/getShopExpressTrajectory/", (req, a) -> {
            String orderId = req.api.substring(req.api.lastIndexOf('/') + 1);
            String[] parcel = shop.expresses.get(orderId);
            require(parcel != null, "订单尚未发货");
            shippedOrder(a, parcel[0], parcel[1]);
            JsonArray data = new JsonArray();
            for (String[] s : parcels.get(parcel[1])) {
                data.add(s[2]);
            }
            return FeatureEndpoints.mallReply(200, "", data);
        });
    }

    // ---- seek medical -------------------------------------------------------------------------

    private void registerMedical() {
        // pharmacies near the user, nearest first; only in the city they are in, when one is named
        endpoints.secure.put("business/getPositionInfo", (req, a) -> {
            String city = req.get("city");
            List<String[]> found = new ArrayList<>();
            for (String[] s : pharmacies()) {
                String cityCode = store.regions.get(places.get(s[0])[2])[1];
                if (city.isEmpty() || store.regions.get(cityCode)[0].equals(city)) {
                    found.add(s);
                }
            }
            String lng = req.get("strlongitude");
            String lat = req.get("strlatitude");
            found.sort((x, y) -> Double.compare(km(distance(lng, lat, x[0])), km(distance(lng, lat, y[0]))));
            JsonArray result = new JsonArray();
            for (String[] s : found) {
                result.add(Reply.object("name", s[1], "address", s[3], "telphone", s[4], "distance", distance(lng, lat, s[0]),
                        "jgbh", s[0], "qybh", places.get(s[0])[2]));
            }
            return Reply.ok().put("result", result);
        });

        // a pharmacy's goods by category, with the counts in the user's medicine cart
        endpoints.secure.put("business/queryDrugstoreInfo", (req, a) -> {
            String[] s = pharmacy(req);
            Map<String, Integer> cart = cartOf(a);
            Map<String, JsonArray> byCategory = new LinkedHashMap<>();
            for (String[] g : shop.goods) {
                if (g[5].equals(s[0])) {
                    byCategory.computeIfAbsent(g[7], c -> new JsonArray()).add(drug(g, cart.getOrDefault(s[0] + "/" + g[0], 0)));
                }
            }
            JsonArray ypmlds = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byCategory.entrySet()) {
                String name = "";
                for (String[] c : shop.categories) {
                    name = c[0].equals(e.getKey()) ? c[1] : name;
                }
                ypmlds.add(Reply.object("yplbdm", e.getKey(), "yplb", name, "ypds", e.getValue().toString()));
            }
            int count = 0;
            for (Map.Entry<String, Integer> line : cart.entrySet()) {
                count += line.getKey().startsWith(s[0] + "/") ? line.getValue() : 0;
            }
            return Reply.ok().put("ypsl", count).put("ypmlds", ypmlds);
        });
    }

    /** The pharmacy of jgbh and qybh. */
    private String[] pharmacy(Req req) {
        for (String[] s : pharmacies()) {
            if (s[0].equals(req.get("jgbh")) && places.get(s[0])[2].equals(req.get("qybh"))) {
                return s;
            }
        }
        throw new Reply.Fail("药店不存在");
    }

    /** A goods of the catalogue as the pharmacy's drug. */
    private JsonObject drug(String[] g, int count) {
        String[] s = shop.storeOf(g[5]);
        return Reply.object("ypid", g[0], "ypmc", g[1], "yptymc", g[1], "jg", g[2], "ypsl", g[3], "count", String.valueOf(count),
                "yptp", endpoints.fileUrl("module-" + g[0] + ".png"), "yptpds", "", "ypgg", "1盒", "jgsm", "",
                "yplbdm", g[7], "ppmc", s[1], "sccs", s[1], "pzwh", "", "syz", "", "cf", "", "jj", "", "zysx", "",
                "ywxhzy", "", "yfyl", "", "zcff", "", "yxq", "", "bz", "", "jx", "", "blfy", "", "spxq", "", "wxts", "");
    }

    private Map<String, Integer> cartOf(Account a) {
        return medicineCarts.computeIfAbsent(a.userid, k -> new LinkedHashMap<>());
    }

    private void registerMedicineCart() {
        endpoints.secure.put("business/saveBuyDrugsInfo", (req, a) -> {
            String[] s = pharmacy(req);
            String[] g = shop.goodsOf(req.get("ypid"));
            require(g != null && g[5].equals(s[0]), "药品不存在");
            int count = cartOf(a).getOrDefault(s[0] + "/" + g[0], 0) + 1;
            require(count <= Integer.parseInt(g[3]), "库存不足");
            cartOf(a).put(s[0] + "/" + g[0], count);
            return Reply.ok();
        });

        // type "0" takes one away, "1" the whole line
        endpoints.secure.put("business/deleteBuyDrugsInfo", (req, a) -> {
            String key = pharmacy(req)[0] + "/" + req.get("ypid");
            Integer count = cartOf(a).get(key);
            require(count != null, "购物车中没有该药品");
            if ("0".equals(req.get("type")) && count > 1) {
                cartOf(a).put(key, count - 1);
            } else {
                cartOf(a).remove(key);
            }
            return Reply.ok();
        });

        endpoints.secure.put("business/queryBuyDrugsInfo", (req, a) -> {
            JsonArray vds = new JsonArray();
            for (String[] s : pharmacies()) {
                JsonArray ypds = new JsonArray();
                for (Map.Entry<String, Integer> line : cartOf(a).entrySet()) {
                    if (line.getKey().startsWith(s[0] + "/")) {
                        ypds.add(drug(shop.goodsOf(line.getKey().substring(s[0].length() + 1)), line.getValue()));
                    }
                }
                if (ypds.size() > 0) {
                    vds.add(Reply.object("jgbh", s[0], "qybh", places.get(s[0])[2], "name", s[1],
                            "cover", endpoints.fileUrl("module-" + s[0] + ".png"), "ypds", ypds.toString()));
                }
            }
            return Reply.ok().put("vds", vds);
        });

        // orders the chosen lines of the cart, at the pharmacy's prices, and takes them out of it
        endpoints.secure.put("business/saveDrugOrder", (req, a) -> {
            require(!req.get("shrxm").isEmpty(), "请输入收货人");
            require(req.get("phone").matches("1\\d{10}"), "收货人电话不正确");
            require(!req.get("shdz").isEmpty(), "请输入收货地址");
            Map<String, Integer> cart = cartOf(a);
            List<String> keys = new ArrayList<>();
            BigDecimal amount = BigDecimal.ZERO;
            StringBuilder lines = new StringBuilder();
            JsonElement ydds;
            try {
                ydds = JsonParser.parseString(req.get("ydds"));
            } catch (RuntimeException e) {
                throw new Reply.Fail("请选择药品");
            }
            for (JsonElement yd : ydds.isJsonArray() ? ydds.getAsJsonArray() : new JsonArray()) {
                JsonObject shopLine = yd.getAsJsonObject();
                String storeId = shopLine.has("jgbh") ? shopLine.get("jgbh").getAsString() : "";
                for (JsonElement yp : shopLine.has("ypds") ? shopLine.getAsJsonArray("ypds") : new JsonArray()) {
                    String key = storeId + "/" + yp.getAsJsonObject().get("ypid").getAsString();
                    Integer count = cart.get(key);
                    require(count != null, "购物车中没有该药品");
                    amount = amount.add(new BigDecimal(shop.goodsOf(key.substring(storeId.length() + 1))[2]).multiply(BigDecimal.valueOf(count)));
                    lines.append(key).append(':').append(count).append(';');
                    keys.add(key);
                }
            }
            require(!keys.isEmpty(), "请选择药品");
            keys.forEach(cart::remove);
            String orderId = store.newId("D");
            drugOrders.add(new String[]{orderId, a.userid, req.get("shrxm"), req.get("phone"), req.get("shdz"),
                    amount.toPlainString(), lines.toString()});
            return Reply.ok().put("ddbh", orderId).put("ddje", amount.toPlainString());
        });
    }
}
