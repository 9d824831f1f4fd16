/*
 * Checks the pay state that iPayController answers from bpzone.ws_ipay_order alone. A new order
 * row without a paystate is reported as payState 1, and once paystate is set to 3 the same request
 * reports 3. Each piid is built from nanoTime, so every run inserts a new row.
 */
package com.solvovex.apps.process.component.iPay.iPayProcess;

import static com.solvovex.apps.process.ProcessFixture.update;
import static org.junit.Assert.assertEquals;

import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pay state of a net-bank order as the waiting page asks it, from the database alone: its given
 * SQL calls Oracle's nvl, which the database's orafce extension provides.
 */
public class IPayStateWebTest {

    private static EmbeddedWebapp web;

    @BeforeClass
    public static void start() throws Exception {
        web = EmbeddedWebapp.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        web.close();
    }

    @Test
    public void theStateComesFromTheOrderRowAndAnOrderWithoutOneIsUnpaid() throws Exception {
        String piid = "PAY" + System.nanoTime();
        update("insert into bpzone.ws_ipay_order (piid, orderid) values (?, ?)", piid, "O" + piid);
        Http browser = new Http();
        String uuid = web.logon(browser, "admin", "admin123");
        // The same form is posted twice, before and after the row's paystate is changed.
        String[][] form = {{"method", "checkPayStateOnlyFromLocalDB"}, {"piid", piid}, {"__usersession_uuid", uuid}};

        Http.Response r = browser.post(web.url("/iPayController.do"), form);
        // The raw body is the message, so a wrong JSON answer is shown in full.
        assertEquals(r.body, "{\"payState\":\"1\"}", r.body.trim());
        update("update bpzone.ws_ipay_order set paystate = '3' where piid = ?", piid);
        assertEquals("{\"payState\":\"3\"}", browser.post(web.url("/iPayController.do"), form).body.trim());
    }
}
