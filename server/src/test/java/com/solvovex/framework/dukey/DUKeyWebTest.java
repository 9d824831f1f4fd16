/*
 * Imports RSA public keys into sep.dukey_info through DUKeyService, then drives DUKeySController
 * over HTTP as a CS client (_invoke_type=c, GBK). It reads a key's size, fetches a challenge and
 * submits a signed answer. The private half of each imported key is dropped, so every answer here
 * is signed by a different key and must get "f". The impflag values checked are 2 on a first
 * import, 1 when the id already exists, and 0 when the insert adds no row. The row under the
 * test's id is deleted after each test.
 */
package com.solvovex.framework.dukey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.Sql;
import com.solvovex.framework.util.StringUtil;
import com.solvovex.framework.web.EmbeddedWebapp;
import com.solvovex.framework.web.Http;

import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The USB key (DUKey) check: a key's public key is imported into sep.dukey_info through
 * DUKeyService, the browser asks DUKeySController for a challenge, and the key's answer is checked
 * against the stored public key. No key device is here: answers come from keys that are not the
 * imported one, and the check must refuse them.
 */
public class DUKeyWebTest {

	private static EmbeddedWebapp web;
	/**
	 * Per instance, so each test has its own key id.
	 */
	private final String dukeyid = "TEST_" + StringUtil.getUUID();

	@BeforeClass
	public static void start() throws Exception {
		web = EmbeddedWebapp.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		web.close();
	}

	@After
	public void removeKey() throws Exception {
		Sql sql = new Sql();
		sql.setSql("delete from sep.dukey_info where dukeyid = ?");
		sql.setString(1, dukeyid);
		sql.executeUpdate();
	}

	/**
	 * 1024-bit RSA, whose X.509 encoding has the 22-byte header that importKey strips.
	 */
	private static KeyPair newKeyPair() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		return gen.generateKeyPair();
	}

	/** Imports the public half of a new key pair (the private half is dropped) through the service. */
	private DataObject importKey(String id) throws Exception {
		byte[] x509 = newKeyPair().getPublic().getEncoded();
		String publicKey = Base64.getEncoder().encodeToString(Arrays.copyOfRange(x509, 22, x509.length));
		DataObject in = new DataObject();
		in.put("dukeyid", id);
		// The service is handed the very insert statement to run; the filesize of 2048 is what
		// getDUKeySize must report later.
		in.put("dukimpsql", "insert into sep.dukey_info (dukeyid, publickey, filesize) values ('" + id + "', '" + publicKey + "', 2048)");
		return new DUKeyService().doMethod(GlobalNames.DEFAULT_BIZ, "importDUKeyToSep", in, null);
	}

	private String call(Http browser, String query) throws Exception {
		return browser.get(web.url("/DUKeySController.do?_invoke_type=c&" + query)).body;
	}

	@Test
	public void anAnswerNotMadeByTheImportedKeyIsRefused() throws Exception {
		assertEquals("2", importKey(dukeyid).getString("impflag"));
		Http browser = new Http(Charset.forName("GBK"));
		// The reply body is the stored filesize as text.
		assertEquals("2048", call(browser, "method=getDUKeySize&dukeyid=" + dukeyid));

		String challenge = call(browser, "method=getChallengeNumber");
		byte[] challengeBytes = Base64.getDecoder().decode(challenge);
		// The challenge is Base64 of 16 bytes. The answer is sent with the same Http because the
		// session that asked for the challenge is the one checked.
		assertEquals(16, challengeBytes.length);

		// Signs the raw challenge bytes with SHA1withRSA using a fresh key, so the signature is
		// well formed but cannot verify against the imported public key.
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(newKeyPair().getPrivate());
		s.update(challengeBytes);
		String answer = Base64.getEncoder().encodeToString(s.sign());
		// URL-encoded because Base64 can contain +, / and =; "f" is the refusal.
		assertEquals("f", call(browser, "method=assertDUKeyValid&dukeyid=" + dukeyid + "&battleNumber=" + java.net.URLEncoder.encode(answer, "UTF-8")));
	}

	@Test
	public void aKeyIsImportedOnce() throws Exception {
		assertEquals("2", importKey(dukeyid).getString("impflag"));
		// A second import of the same id reports 1.
		assertEquals("1", importKey(dukeyid).getString("impflag"));

		DataObject in = new DataObject();
		in.put("dukeyid", dukeyid + "_NONE");
		// where false makes the insert add no row, which the service reports as 0.
		in.put("dukimpsql", "insert into sep.dukey_info (dukeyid, publickey, filesize) select dukeyid, publickey, filesize from sep.dukey_info where false");
		assertEquals("0", new DUKeyService().doMethod(GlobalNames.DEFAULT_BIZ, "importDUKeyToSep", in, null).getString("impflag"));
	}

	@Test
	public void checksWithoutKeyAnswerOrChallengeAreRefused() throws Exception {
		Http browser = new Http(Charset.forName("GBK"));
		// Nothing has been imported yet, so the id is unknown.
		String unknown = call(browser, "method=getDUKeySize&dukeyid=" + dukeyid);
		assertTrue(unknown, unknown.contains("__error__code__") && unknown.contains("对应的DUKEY信息【sep.dukey_info】不存在"));

		// The key is still not imported, yet the message is about the empty answer, so that check
		// comes before the key lookup.
		String noAnswer = call(browser, "method=assertDUKeyValid&dukeyid=" + dukeyid + "&battleNumber=");
		assertTrue(noAnswer, noAnswer.contains("应战数不能为空"));

		// a session that was never given a challenge
		importKey(dukeyid);
		// A fresh Http never asked for a challenge, so the check fails even though the key now
		// exists.
		String noChallenge = call(new Http(Charset.forName("GBK")), "method=assertDUKeyValid&dukeyid=" + dukeyid + "&battleNumber=AAAA");
		assertTrue(noChallenge, noChallenge.contains("__error__code__"));

		// Now the first browser holds a challenge, so only the unknown id can make this call fail.
		call(browser, "method=getChallengeNumber");
		String unknownKey = call(browser, "method=assertDUKeyValid&dukeyid=" + dukeyid + "_NONE&battleNumber=AAAA");
		assertTrue(unknownKey, unknownKey.contains("对应的公钥信息在表【sep.dukey_info】中不存在"));
	}
}
