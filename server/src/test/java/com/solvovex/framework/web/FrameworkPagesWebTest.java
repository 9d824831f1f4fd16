package com.solvovex.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The framework's own pages, written with its tag libraries, opened through the controllers that
 * forward to them as a browser opens them: logged on as the seeded user, with the page size the
 * body tags need.
 */
public class FrameworkPagesWebTest {

    private static EmbeddedWebapp web;
    private static Http browser;
    private static String user;

    @BeforeClass
    public static void start() throws Exception {
        web = EmbeddedWebapp.start();
        browser = new Http();
        Http.Response r = browser.post(web.url("/logon.do"),
                new String[][] {{"method", "logon"}, {"userid", "admin"}, {"passwd", "admin123"}});
        Matcher m = Pattern.compile("__usersession_uuid=([0-9A-Za-z]+)").matcher(r.body);
        assertTrue(r.body, m.find());
        user = m.group(1);
    }

    @AfterClass
    public static void stop() throws Exception {
        if (web != null) {
            web.close();
        }
    }

    static Http.Response get(String pathAndQuery) throws Exception {
        return browser.get(web.url(pathAndQuery + "&_width=800&_height=600&__usersession_uuid=" + user));
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The JSON object the page's script hands to "new <type>(" for the widget of that name. */
    static JSONObject widget(String page, String type, String name) throws Exception {
        Matcher m = Pattern.compile("new " + type + "\\(").matcher(page);
        while (m.find()) {
            JSONObject o = new JSONObject(new JSONTokener(page.substring(m.end())));
            if (name.equals(o.optString("name"))) {
                return o;
            }
        }
        throw new AssertionError("no " + type + " named " + name + " in " + page);
    }

    static String param(String page, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":\"([0-9a-zA-Z_]+)\"").matcher(page);
        assertTrue(key + " in " + page, m.find());
        return m.group(1);
    }

    @Test
    public void dump() throws Exception {
        String[] urls = {
            "/sessionMonitor.do?method=openSessionMonitor",
            "/sessionMonitor.do?method=entreSessionMonitorLeaf&sessionattrid=" + user,
            "/sGridController.do?method=showSelectInGrid&colName=gender&codeString=" + enc("M:Male;F:Female"),
            "/sFormController.do?method=showSelectInForm&tagName=gender&codeString=" + enc("M:Male;F:Female"),
            "/sGridController.do?method=enterFilter&columnsInfo=x&jFilterColumns=" + enc("[{\"columnName\":\"name\",\"columnHead\":\"Name\"}]"),
            "/sGridController.do?method=enterCombinedSort&jSortableColumns=" + enc("[{\"columnName\":\"name\",\"columnHead\":\"Name\"}]"),
            "/sGridController.do?method=forwardExportGridRes&selectionMode=multi&exportableColumnCode=" + enc("[{\"value\":\"name\",\"content\":\"Name\"}]"),
            "/sGridController.do?method=enterGetWidthConfig&widthConfig=" + enc("{\"name\":120}"),
            "/sGridController.do?method=enterSingleBatchSet&columnName=name&columnHead=Name&dataType=string",
            "/sGridController.do?method=enterMultiBatchSetOneColumn&columnName=gender&columnHead=Gender&arrayCode=" + enc("M:Male,F:Female"),
            "/sGridController.do?method=enterMultiBatchSetColumns&jBatchSetColumns=" + enc("[{\"columnName\":\"name\",\"columnHead\":\"Name\",\"dataType\":\"string\"},{\"columnName\":\"gender\",\"columnHead\":\"Gender\",\"arrayCode\":\"M:Male,F:Female\"}]"),
            "/sGridController.do?method=fwdAdjustColumnOrder&frozenColumnInfoArr=" + enc("[{\"columnName\":\"id\",\"columnHead\":\"No.\"}]") + "&unFrozenColumnInfoArr=" + enc("[{\"columnName\":\"name\",\"columnHead\":\"Name\"}]"),
            "/debugModeLocaion.do?method=showLocation&jspPath=/jsp/x.jsp",
            "/debugModeLocaion.do?method=showLocation&jspPath=/jsp/x.jsp&callstack=" + enc("[{\"nodeId\":\"1\",\"parentNodeId\":\"\",\"className\":\"A\",\"methodName\":\"run\",\"cost\":5}]"),
            "/debugModeLocaion.do?method=showTraceNodeInfo&className=A&methodName=run&cost=5ms",
            "/mCommanController.do?method=showExceptionInMobile&errorInfo=boom",
            "/updateLogController.do?method=queryCustomUpdateLog",
            "/updateLogController.do?method=showDetailUpdateLog&logid=1&subappid=x",
            "/sGridController.do?method=fwdGridPrinter&gridSessionID=abc&columnInfos=" + enc("[{\"name\":\"name\"}]") + "&gridTitle=T",
        };
        for (String u : urls) {
            Http.Response r = get(u);
            System.out.println("==== " + u + " -> " + r.status);
            System.out.println(r.body.length() > 6000 ? r.body.substring(0, 6000) : r.body);
        }
    }
}
