package stubs.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Talks to the server over HTTP the way the app does: form POSTs to unicorn_aged/{common|secure}/...,
 * "Cookie: TOKEN=<short token>", the password as an MD5 hex string.
 */
public class BackendServerTest {

    private static final String ID_CARD = "110101195001010017";
    private static final String PHONE = "13800000000";

    private final AtomicLong clock = new AtomicLong(1_700_000_000_000L);
    private final HttpClient client = HttpClient.newHttpClient();
    private Store.Config config;
    private BackendServer server;

    @Before
    public void start() throws IOException {
        config = new Store.Config();
        server = new BackendServer(config, clock::get).start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static final class Answer {
        JsonObject json;
        List<String> setCookies;

        String code() {
            return json.get("errorcode").getAsString();
        }

        String cookie(String name) {
            for (String c : setCookies) {
                if (c.startsWith(name + "=")) {
                    return c.substring(name.length() + 1);
                }
            }
            return null;
        }
    }

    private Answer post(String path, String token, String... fields) throws Exception {
        StringBuilder form = new StringBuilder("os=android&appid=unicorn_aged&version=1.0.83");
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.getBaseUrl() + "unicorn_aged/" + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form.toString()));
        b.header("Cookie", "TOKEN=" + (token == null ? "" : token));
        HttpResponse<String> r = client.send(b.build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, r.statusCode());
        Answer a = new Answer();
        a.json = JsonParser.parseString(r.body()).getAsJsonObject();
        a.setCookies = r.headers().allValues("Set-Cookie");
        return a;
    }

    @Test
    public void loginFlowWithShortTokenRefresh() throws Exception {
        Answer init = post("common/system/getInitConfig", null, "appversion", "1.0.83");
        assertEquals("0", init.code());
        assertEquals(server.getBaseUrl(), init.json.get("serveraddress").getAsString());
        assertEquals("logout", post("common/system/getCustomerState", null, "longtoken", "").json.get("customerstate").getAsString());

        Answer login = post("common/accountLogon", null, "logonname", ID_CARD, "password", Store.md5("abc123"));
        assertEquals("0", login.code());
        assertEquals(PHONE, login.json.get("cellphone").getAsString());
        String longToken = login.cookie("LONG_TOKEN");
        String shortToken = login.cookie("SHORT_TOKEN");
        assertNotNull(longToken);
        assertNotNull(shortToken);

        Answer state = post("common/system/getCustomerState", null, "longtoken", longToken);
        assertEquals("logon", state.json.get("customerstate").getAsString());
        Answer info = post("secure/business/queryUserInfo", shortToken);
        assertEquals("0", info.code());
        assertEquals(ID_CARD, info.json.getAsJsonArray("vds").get(0).getAsJsonObject().get("sfzhm").getAsString());

        clock.addAndGet(config.shortTokenTtlMillis + 1);
        assertEquals("8888", post("secure/business/queryUserInfo", shortToken).code());
        Answer refresh = post("common/requestShortTokenByLongToken", null, "longtoken", longToken);
        assertEquals("0", refresh.code());
        String newShort = refresh.cookie("SHORT_TOKEN");
        assertNotEquals(shortToken, newShort);
        assertEquals("0", post("secure/business/queryUserInfo", newShort).code());

        clock.addAndGet(config.longTokenTtlMillis);
        assertEquals("9999", post("common/requestShortTokenByLongToken", null, "longtoken", longToken).code());
        assertEquals("8888", post("secure/business/queryUserInfo", newShort).code());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Answer login = post("common/accountLogon", null, "logonname", ID_CARD, "password", Store.md5("abc124"));
        assertEquals("1", login.code());
        assertTrue(login.setCookies.isEmpty());
        assertEquals("8888", post("secure/business/queryUserInfo", "").code());
    }

    @Test
    public void smsLoginUsesTheCodeOnce() throws Exception {
        Answer sent = post("common/sms/sendYZMSMS", null, "cellphone", PHONE, "uniqueid", "device", "fwbh", "SEND_YZM_DL");
        assertEquals("0", sent.code());
        String id = sent.json.get("id").getAsString();
        String code = server.smsCode(PHONE);
        String wrong = code.equals("000000") ? "000001" : "000000";

        assertEquals("1", post("common/accountLogonwithSMS", null, "phone", PHONE, "verCode", wrong, "id", id).code());
        Answer login = post("common/accountLogonwithSMS", null, "phone", PHONE, "verCode", code, "id", id);
        assertEquals("0", login.code());
        assertEquals("0", post("secure/business/queryMessageUnread", login.cookie("SHORT_TOKEN")).code());
        assertEquals("1", post("common/accountLogonwithSMS", null, "phone", PHONE, "verCode", code, "id", id).code());
    }

    @Test
    public void bloodPressureIsSavedAndQueriedByDay() throws Exception {
        String token = post("common/accountLogon", null, "logonname", ID_CARD, "password", Store.md5("abc123")).cookie("SHORT_TOKEN");
        long t = clock.get();
        String bpdata = "[{\"dbp\":\"78\",\"sbp\":\"118\",\"time_begin\":\"" + (t - 60_000) + "\"},"
                + "{\"dbp\":\"95\",\"sbp\":\"150\",\"time_begin\":\"" + t + "\"}]";
        assertEquals("0", post("secure/blood/saveBloodPressure", token, "bpdata", bpdata).code());
        assertEquals("0", post("secure/blood/saveBloodPressure", token, "bpdata", bpdata).code());

        JsonArray vds = post("secure/blood/queryBloodPressure", token).json.getAsJsonArray("vds");
        assertEquals(1, vds.size());
        JsonObject day = vds.get(0).getAsJsonObject();
        assertEquals("150", day.get("highpressure").getAsString());
        assertEquals("6", day.get("bplevel").getAsString());
        JsonArray bds = day.getAsJsonArray("bds");
        assertEquals(2, bds.size());
        assertEquals("3", bds.get(1).getAsJsonObject().get("bplevel").getAsString());
    }
}
