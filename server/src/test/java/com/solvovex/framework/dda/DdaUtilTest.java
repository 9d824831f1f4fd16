/*
 * Feeds DdaUtil.importDDA a series of bad documents: ones made by ForgedAuthorisation (forged, or
 * without a root signature), blank text, non-XML, and XML with the wrong root element. Each time
 * it checks the exception type and message, and that sep.dda_info holds no row for the test's id.
 * It also writes a forged document straight into the table and checks that getDDAInfo refuses it
 * when reading. Every test instance has its own random id, and the row under it is deleted after
 * each test.
 */
package com.solvovex.framework.dda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.StringUtil;

import java.util.Base64;

import org.junit.After;
import org.junit.Test;

/**
 * DdaUtil accepts only authorisation documents whose second-level certificate the embedded root
 * key signed; everything else is refused before anything is stored, and a stored document is
 * verified again when it is read.
 */
public class DdaUtilTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets a fresh id.
	 */
	private final String id = "TEST_" + StringUtil.getUUID();

	@After
	public void removeRows() throws Exception {
		Sql sql = new Sql();
		sql.setSql("delete from sep.dda_info where dwdigitalauthid = ?");
		sql.setString(1, id);
		sql.executeUpdate();
	}

	/**
	 * Counts rows under the test's id; 0 shows that a refused import stored nothing.
	 */
	private int storedRows() throws Exception {
		Sql sql = new Sql();
		sql.setSql("select 1 from sep.dda_info where dwdigitalauthid = ?");
		sql.setString(1, id);
		return sql.executeQuery().rowCount();
	}

	@Test
	public void aDocumentNotSignedByTheRootKeyIsRefusedAndNotStored() throws Exception {
		try {
			DdaUtil.importDDA(ForgedAuthorisation.forged(id, "{\"sqxtId\":\"sef\"}"));
			fail("a forged authorisation was imported");
		} catch (BusinessException e) {
			// Compared with equals, not contains, so the message must be exactly this text,
			// including the full-width exclamation mark.
			assertEquals("根证书验证失败！", e.getMessage());
		}
		assertEquals(0, storedRows());
	}

	@Test
	public void aDocumentWithoutRootSignatureIsRefused() throws Exception {
		try {
			DdaUtil.importDDA(ForgedAuthorisation.unsigned(id, "{}"));
			fail("an unsigned authorisation was imported");
		} catch (AppException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("CA认证数字证书异常"));
		}
		assertEquals(0, storedRows());
	}

	@Test
	public void emptyAndMalformedDocumentsAreRefused() throws Exception {
		try {
			DdaUtil.importDDA(" ");
			fail("an empty authorisation was imported");
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("数字授权书为空"));
		}
		try {
			// Valid Base64 whose text is not XML, so decoding succeeds and parsing fails.
			DdaUtil.importDDA(Base64.getEncoder().encodeToString("not xml".getBytes("UTF-8")));
			fail("text that is no XML was imported");
		} catch (AppException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("XML串解析异常"));
		}
		try {
			// Well-formed XML whose root is licence, not the dwDigitalAuthRoot of a real document.
			DdaUtil.importDDA(Base64.getEncoder().encodeToString("<licence><authText>x</authText></licence>".getBytes("UTF-8")));
			fail("a document with another root was imported");
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("XML文件解析错误"));
		}
	}

	@Test
	public void aStoredDocumentIsVerifiedAgainWhenRead() throws Exception {
		try {
			// No row has this id yet, so the read fails with a not-found message rather than a
			// verification error.
			DdaUtil.getDDAInfo(id);
			fail("information of an authorisation that is not stored");
		} catch (BusinessException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("对应的信息不存在"));
		}

		// a row written past importDDA, holding a forged document
		Sql sql = new Sql();
		// Inserted with plain SQL so the import checks never run; only the check on reading can
		// catch the forgery.
		sql.setSql("insert into sep.dda_info (dwdigitalauthid, authtypeid, licenseetypecode, licenseetypename, licenseeid,"
				+ " licenseename, licenseeadditionalinfor, authtext, ddabasestr, dwdigitalauthversion)"
				+ " values (?, 'SMARTAPP', 'sef', 'SmartApp', '', 'Example licensee', '{}', '{}', ?, '1.0')");
		sql.setString(1, id);
		sql.setString(2, ForgedAuthorisation.forged(id, "{}"));
		sql.executeUpdate();
		try {
			DdaUtil.getDDAInfo(id);
			fail("a stored forged authorisation was read as valid");
		} catch (BusinessException e) {
			// Same exact message as a refused import, so reading runs the same root check.
			assertEquals("根证书验证失败！", e.getMessage());
		}
	}
}
