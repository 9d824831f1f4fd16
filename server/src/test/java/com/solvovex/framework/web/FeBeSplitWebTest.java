package com.solvovex.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.springframework.util.LinkedMultiValueMap;

import com.solvovex.framework.deployConfig.SerializeUtil;

/**
 * The FE/BE split on one database: a BE as shipped and an FE node whose deployPlugin.xml (in a jar
 * before its classes) says DEPLOY_AS_FE and names the BE (BE_ADDRESS). The user logs on at the FE,
 * which keeps him, and the trees of its pages, in the BE's session (SessionUtil in FE mode,
 * beSessionUtil.do).
 */
public class FeBeSplitWebTest {

    @Test
    public void theFeKeepsItsUserInTheBesSession() throws Exception {
        try (EmbeddedWebapp be = EmbeddedWebapp.start()) {
            try (EmbeddedWebapp fe = EmbeddedWebapp.start("deployPlugin.xml", "<deployPlugin><param name=\"DEPLOY_AS_FE\" value=\"true\"/>"
                    + "<param name=\"BE_ADDRESS\" value=\"" + be.url("").replace(EmbeddedWebapp.CONTEXT, "") + "\"/></deployPlugin>")) {
                Http browser = new Http();
                String uuid = fe.logon(browser, "admin", "admin123");
                String main = browser.get(fe.url("/mainFrame.jsp?__usersession_uuid=" + uuid)).body;
                assertTrue(main, main.contains("系统管理员 (ADMIN)") && main.contains("__usersession_uuid=" + uuid));

                Http.Response date = browser.get(fe.url(FrameworkPagesWebTest.link(main, "数据库时间")));
                assertTrue(date.body, date.body.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

                Http.Response page = browser.get(fe.url(FrameworkPagesWebTest.link(main, "SESSION监控")));
                JSONObject tree = EmbeddedWebapp.widget(page.body, "SmartTree", "sessionTree");
                JSONArray roots = new JSONArray(browser.get(fe.url("/smartTreeController.do?method=getChildNodesByNodeId&treeSessionId="
                        + tree.getString("treeSessionId") + "&className=" + tree.getString("className")
                        + "&initMethod=init&__usersession_uuid=" + uuid)).body);
                assertEquals("SESSION监控", roots.getJSONObject(0).getString("name"));
            }
        }
    }

    @Test
    public void theBeReadsNoObjectOfAClassOutsideTheFrameworkAndTheJdk() throws Exception {
        try (EmbeddedWebapp be = EmbeddedWebapp.start()) {
            Http browser = new Http();
            String uuid = be.logon(browser, "admin", "admin123");
            // a Serializable class of a library, which no FE sends
            String obj = SerializeUtil.serialize(new LinkedMultiValueMap<String, String>());
            Http.Response r = browser.post(be.url("/beSessionUtil.do"), new String[][] {{"method", "putObject"},
                    {"__usersession_uuid", uuid}, {"objPutKey", "k"}, {"objBase64Str", obj}});
            assertTrue(r.body, r.body.contains("java.io.InvalidClassException: filter status: REJECTED"));
        }
    }
}
