/*
 * Gets sign-on tickets from appEntryController.do, either with a user's id and password or for a
 * logged-on user's session. It then opens logonDialog.jsp with fromsso=1 and the ticket, and
 * checks that the main page names the administrator. A ticket used a second time, or a made-up
 * one, must get the invalid-ticket message without any exception text. With an entryid, the user
 * is sent to that entry's link.
 */
package com.solvovex.framework.dwsso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import java.nio.charset.Charset;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Single sign-on in the web app booted in Jetty: a ticket of the sign-on centre (the ODSSUService
 * stand-in, asked through appEntryController.do) signs its user on at any page of the app
 * (DwssoFilter, fromsso=1), at the main page or an entry point; a used ticket is refused.
 */
public class DwssoWebTest {

	private static EmbeddedWebapp web;

	@BeforeClass
	public static void start() throws Exception {
		web = EmbeddedWebapp.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		web.close();
	}

	/**
	 * Asks for a ticket with the user's credentials; the reply body, read as GBK, is the ticket
	 * itself.
	 */
	private static String ticket(String user, String password) throws Exception {
		Http.Response r = new Http(Charset.forName("GBK")).get(web.url("/appEntryController.do?method=getSlaveLoginSSOTicketWithUser&appid=sef&userId="
				+ user + "&passWord=" + password));
		assertEquals(r.body, 200, r.status);
		return r.body;
	}

	@Test
	public void aTicketSignsItsUserOnOnce() throws Exception {
		String ticket = ticket("ADMIN", "admin123");
		// Tickets are lowercase hex of 2 to 32 characters.
		assertTrue(ticket, ticket.matches("[0-9a-f]{2,32}"));
		Http browser = new Http();
		Http.Response main = browser.get(web.url("/logonDialog.jsp?fromsso=1&ssoticket=" + ticket));
		assertTrue(main.body, main.body.contains("系统管理员 (ADMIN)"));

		// A new client with no session, so only the already-used ticket decides the outcome.
		Http.Response again = new Http(Charset.forName("GBK")).get(web.url("/logonDialog.jsp?fromsso=1&ssoticket=" + ticket));
		assertFalse(again.body, again.body.contains("系统管理员 (ADMIN)"));
		assertTrue(again.body, again.body.contains("单点登录票据【" + ticket + "】无效"));

		// with an entry point (entranceConfig.json) the user enters there
		Http.Response entry = new Http().get(web.url("/logonDialog.jsp?fromsso=1&entryid=updateLog&ssoticket=" + ticket("ADMIN", "admin123")));
		// The &amp; shows the link is rendered into HTML; it is followed by the new session's
		// uuid.
		assertTrue(entry.body, entry.body.contains("href=\"updateLogController.do?method=queryCustomUpdateLog&amp;_width=1000&amp;_height=700&amp;__usersession_uuid="));
	}

	@Test
	public void aRefusedTicketShowsWhyWithoutTheStackTrace() throws Exception {
		Http.Response r = new Http(Charset.forName("GBK")).get(web.url("/logonDialog.jsp?fromsso=1&ssoticket=0"));
		assertTrue(r.body, r.body.contains("单点登录票据【0】无效"));
		// Neither an exception name nor the filter's class may reach the page.
		assertFalse(r.body, r.body.contains("Exception") || r.body.contains("DwssoFilter"));
	}

	@Test
	public void aLoggedOnUserGetsATicketForAnotherApplication() throws Exception {
		Http browser = new Http(Charset.forName("GBK"));
		String uuid = web.logon(browser, "admin", "admin123");
		Http.Response r = browser.get(web.url("/appEntryController.do?method=getSlaveLoginSSOTicket&appid=sef&__usersession_uuid=" + uuid));
		assertEquals(r.body, 200, r.status);
		// trim drops the whitespace around the ticket in the reply before it goes into the URL.
		assertTrue(new Http().get(web.url("/logonDialog.jsp?fromsso=1&ssoticket=" + r.body.trim())).body.contains("系统管理员 (ADMIN)"));
	}
}
