/*
 * Sets iBankNames.iBankVersion to 2.0 before each test and clears it after, because without it
 * iBankUtil refuses to make an order. A new order is read back by its id, check code (jym) and
 * amount in fen, and is then given the first bank from its options. Afterwards it stays in state 1
 * with no payment time. Reading it with a different amount or check code ends in an AppException.
 */
package com.solvovex.framework.iBank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Payment orders through iBankUtil on the payment platform of iBank 2.0 (over the bus; here its
 * stand-in, behind which no bank pays): an order is made, offered to a bank and stays unpaid.
 */
public class IBankPaymentTest {

    @Before
    public void platform() {
        iBankNames.iBankVersion = "2.0";
    }

    @After
    public void noPlatform() {
        // Cleared so the static value does not carry into other test classes run in the same JVM.
        iBankNames.iBankVersion = null;
    }

    @Test
    public void anOrderIsMadeOfferedToABankAndStaysUnpaid() throws Exception {
        // The amount goes in as the text 1050 and is read back as 1050 fen.
        ShopOrderHeadBean head = iBankUtil.generateOrder("sef", "", "0001", "YW01", "1050", "1", "c01", "Ann", "fee");
        ShopOrderBean order = iBankUtil.queryOrderState(head.getOrderid(), head.getJym(), "sef", 1050);
        assertEquals(head.getOrderid(), order.getOrderid());
        assertEquals(1050, order.getJfjeFen());
        assertEquals("waiting", order.getStatecontent());

        DataStore banks = iBankUtil.getOrderOptionalBanks(head.getOrderid(), head.getJym());
        // Takes the first offered bank, so the test needs at least one.
        String yhid = banks.getString(0, "yhid");
        iBankUtil.setSelectedBank(head.getOrderid(), yhid, head.getJym());
        order = iBankUtil.queryOrderState(head.getOrderid(), head.getJym(), "sef", 1050);
        assertEquals(yhid, order.getYhid());
        assertEquals("1", order.getStatecode());
        // An empty jfdzsj means no payment time was recorded, so the order is unpaid.
        assertEquals("", order.getJfdzsj());
    }

    @Test
    public void anOrderReadWithAnotherAmountOrCheckCodeIsRefused() throws Exception {
        ShopOrderHeadBean head = iBankUtil.generateOrder("sef", "", "0001", "YW01", "200", "1", "c01", "Ann", "fee");
        try {
            // Same order and check code, but 300 fen against the 200 stored, which triggers the
            // mismatch message.
            iBankUtil.queryOrderState(head.getOrderid(), head.getJym(), "sef", 300);
            fail("an order of 200 fen was read as one of 300");
        } catch (AppException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("不一致"));
        }
        try {
            // A leading 0 changes the check code; the message names the order id.
            iBankUtil.queryOrderState(head.getOrderid(), "0" + head.getJym(), "sef", 200);
            fail("an order was read with a wrong check code");
        } catch (AppException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(head.getOrderid()));
        }
    }

    @Test
    public void withoutAConfiguredPlatformVersionNoOrderIsMade() throws Exception {
        // Cleared inside the test, overriding the value set by @Before.
        iBankNames.iBankVersion = null;
        try {
            iBankUtil.generateOrder("sef", "", "0001", "YW01", "100", "1", "c01", "Ann", "fee");
            fail("an order was made without a platform");
        } catch (AppException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("iBank版本号"));
        }
    }
}
