package com.solvovex.framework.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvovex.framework.common.BusinessNames;
import com.solvovex.framework.dda.ForgedAuthorisation;
import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The licence certificate through its controller in the running web app: the issue info page and
 * the warning report the licence state, and an upload is stored only when it verifies against the
 * embedded root key.
 */
public class CertManageWebTest {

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
	 * The APPID of framePlugin.xml, which the web app's plugin gives its CertManageBPO; this JVM's own
	 * BusinessNames.APPID is whatever an earlier test left there, if any.
	 */
	private static final String APPID = "sef";

	/** The row of this system (framePlugin.xml APPID, no DBID), as CertManageBPO addresses it. */
	private static int certRows() throws Exception {
		try (Connection c = EmbeddedWebapp.db(); PreparedStatement ps = c.prepareStatement(
				"select count(*) from sep.digitalcertinfo where upper(apptypeid) = ? and upper(dsid) = ?")) {
			ps.setString(1, APPID.toUpperCase());
			ps.setString(2, BusinessNames.DBID.toUpperCase());
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}

	@After
	public void removeCertificate() throws Exception {
		try (Connection c = EmbeddedWebapp.db(); PreparedStatement ps = c.prepareStatement(
				"delete from sep.digitalcertinfo where upper(apptypeid) = ? and upper(dsid) = ?")) {
			ps.setString(1, APPID.toUpperCase());
			ps.setString(2, BusinessNames.DBID.toUpperCase());
			ps.executeUpdate();
		}
	}

	@Test
	public void withoutValidCertificateTheSystemShowsItselfUnlicensed() throws Exception {
		Http browser = new Http();
		String uuid = web.logon(browser, "admin", "admin123");
		String page = "/certManageController.do?method=openCertIssueInfoPage&__usersession_uuid=" + uuid;
		String warn = "/certManageController.do?method=isShowCertWarn&__usersession_uuid=" + uuid;

		Http.Response r = browser.get(web.url(page));
		assertEquals(r.body, 200, r.status);
		assertTrue(r.body, r.body.contains("<td id=\"sqm\"></td>"));
		assertTrue(r.body, r.body.contains("软件未授权，请及时联系示例公司申请软件授权"));
		assertEquals("true", browser.get(web.url(warn)).body);

		// a stored certificate that does not verify counts as none
		try (Connection c = EmbeddedWebapp.db(); PreparedStatement ps = c.prepareStatement(
				"insert into sep.digitalcertinfo (apptypeid, dsid, digitalcert) values (?, ?, ?)")) {
			ps.setString(1, APPID.toUpperCase());
			ps.setString(2, BusinessNames.DBID.toUpperCase());
			ps.setBytes(3, ForgedAuthorisation.forged("TEST_CERT", "{\"sqxtId\":\"sef\"}").getBytes(StandardCharsets.UTF_8));
			ps.executeUpdate();
		}
		assertTrue(browser.get(web.url(page)).body.contains("软件未授权"));
		assertEquals("true", browser.get(web.url(warn)).body);
	}

	/**
	 * A BusinessException answers a browser with no view (no custom handler is registered); a CS
	 * client (_invoke_type=c) gets its message as XML in GBK, so these uploads come from one.
	 */
	@Test
	public void aForgedCertificateUploadIsRefusedAndNotStored() throws Exception {
		Http browser = new Http(Charset.forName("GBK"));
		String uuid = web.logon(browser, "admin", "admin123");
		byte[] forged = ForgedAuthorisation.forged("TEST_CERT", "{\"sqxtId\":\"sef\"}").getBytes(StandardCharsets.UTF_8);
		Http.Response r = browser.postMultipart(web.url("/certManageController.do?method=importDigitalCert&_invoke_type=c&__usersession_uuid=" + uuid),
				new String[0][], "licence.DAT", forged);
		assertEquals(r.body, 200, r.status);
		assertTrue(r.body, r.body.contains("__error__code__") && r.body.contains("证书异常，请上传正确的数字证书!")
				&& r.body.contains("根证书验证失败"));
		assertFalse(r.body, r.body.contains("上传成功"));
		assertEquals(0, certRows());
	}

	@Test
	public void onlyDatFilesAreTakenAsCertificates() throws Exception {
		Http browser = new Http(Charset.forName("GBK"));
		String uuid = web.logon(browser, "admin", "admin123");
		for (String name : new String[] {"licence.txt", "cert"}) {
			Http.Response r = browser.postMultipart(web.url("/certManageController.do?method=importDigitalCert&_invoke_type=c&__usersession_uuid=" + uuid),
					new String[0][], name, "x".getBytes(StandardCharsets.UTF_8));
			assertTrue(name + ": " + r.body, r.body.contains("上传的数字证书类型必须为【.dat】！"));
		}
		assertEquals(0, certRows());
	}
}
