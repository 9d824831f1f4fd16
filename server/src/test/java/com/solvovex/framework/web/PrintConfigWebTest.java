package com.solvovex.framework.web;

import static com.solvovex.apps.process.ProcessFixture.one;
import static com.solvovex.apps.process.ProcessFixture.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The printers of a machine, one per printing type (printConfigController.do): its page and the
 * checks of the configuration it loads.
 */
public class PrintConfigWebTest {

    private static EmbeddedWebapp web;
    private static Http browser;
    private static String uuid;

    @BeforeClass
    public static void start() throws Exception {
        web = EmbeddedWebapp.start();
        browser = new Http();
        uuid = web.logon(browser, "admin", "admin123");
    }

    @AfterClass
    public static void stop() throws Exception {
        web.close();
    }

    private static String call(String... params) throws Exception {
        String[][] form = new String[params.length / 2 + 3][];
        for (int i = 0; i < params.length; i += 2) {
            form[i / 2] = new String[] {params[i], params[i + 1]};
        }
        form[form.length - 3] = new String[] {"_width", "1000"};
        form[form.length - 2] = new String[] {"_height", "700"};
        form[form.length - 1] = new String[] {"__usersession_uuid", uuid};
        Http.Response r = browser.post(web.url("/printConfigController.do"), form);
        assertEquals(r.body, 200, r.status);
        return r.body;
    }

    /**
     * The page, and what its buttons do: the printers are kept per system, named by the web
     * application's context (framePlugin.xml WEB_APP, "/sef"), and per machine (jqid, biosid, as the
     * window that opens the page hands them); a saved printer is what the machine's printing type
     * reloads.
     */
    @Test
    public void thePrintersOfAMachineAreSavedAndReloaded() throws Exception {
        String sfx = Long.toString(System.nanoTime(), 36);
        String jqid = "M" + sfx, biosid = "B" + sfx, dylx = "T" + sfx;
        update("insert into sep.syscode (dmbh, code) values ('DYLX', ?)", dylx);

        String page = call("method", "fwdCommonResPrintConfig", "jqid", jqid, "biosid", biosid);
        assertEquals(jqid, EmbeddedWebapp.widget(page, "STextInput", "jqid").getString("value"));
        assertEquals(biosid, EmbeddedWebapp.widget(page, "STextInput", "biosid").getString("value"));
        EmbeddedWebapp.widget(page, "Grid", "gridPrintConfig");

        assertTrue(call("method", "getPrintConfig", "jqid", jqid, "biosid", "").contains("入参biosid为空"));
        call("method", "savePrintConfig", "jqid", jqid, "biosid", biosid,
                "gridPrintConfig", "[{\"dylx\":\"" + dylx + "\",\"dyjxh\":\"Printer " + sfx + "\"}]");
        assertEquals("sef", one("select systemtype from sep.printconfig where jqid = ?", jqid));
        assertEquals("Printer " + sfx, call("method", "getPrinterNameByDylx", "jqid", jqid, "biosid", biosid, "dylx", dylx));
        // the load button's answer: the key of the types with their printers, kept in the session
        assertTrue(call("method", "getPrintConfig", "jqid", jqid, "biosid", biosid).matches("[0-9a-zA-Z]{32}"));
    }
}
