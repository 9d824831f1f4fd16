package com.solvovex.framework.dda;

import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;

/**
 * Digital authorisation documents in the form DdaUtil reads, made in the tests with keys generated
 * here: the second-level certificate (signerII) is signed by a key that is not the root, so every
 * document made here is a forgery that the embedded root key must refuse.
 */
public final class ForgedAuthorisation {

	private static final Charset GBK = Charset.forName("GBK");

	private ForgedAuthorisation() {
	}

	/** Base64 of the document with the given id and authorisation text, its root signature forged. */
	public static String forged(String id, String authText) throws Exception {
		return document(id, authText, true);
	}

	/** Base64 of the document with an empty root signature. */
	public static String unsigned(String id, String authText) throws Exception {
		return document(id, authText, false);
	}

	private static String document(String id, String authText, boolean signRoot) throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair fakeRoot = gen.generateKeyPair();
		KeyPair signer = gen.generateKeyPair();

		// the second-level public key without its 22-byte X.509 header, as DdaUtil prepends it
		byte[] x509 = signer.getPublic().getEncoded();
		String signerII = "{\"publickey\":\"" + Base64.getEncoder().encodeToString(Arrays.copyOfRange(x509, 22, x509.length)) + "\"}";
		String signerIISign = signRoot ? sign(fakeRoot.getPrivate(), "SHA256withRSA", sha256(signerII)) : "";

		String[] fields = {"1.0", id, "SMARTAPP", "sef", "SmartApp", "", "Example licensee", "{}", authText};
		String signed = String.join("|", fields);
		String sign = sign(signer.getPrivate(), "SHA1withRSA", sha256(signed));

		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dwDigitalAuthRoot>\n"
				+ "<dwDigitalAuthVersion>1.0</dwDigitalAuthVersion>\n"
				+ "<dwDigitalAuthId>" + id + "</dwDigitalAuthId>\n"
				+ "<authTypeId>SMARTAPP</authTypeId>\n"
				+ "<licenseeTypeCode>sef</licenseeTypeCode>\n"
				+ "<licenseeTypeName>SmartApp</licenseeTypeName>\n"
				+ "<licenseeId></licenseeId>\n"
				+ "<licenseeName>Example licensee</licenseeName>\n"
				+ "<licenseeAdditionalInfor>{}</licenseeAdditionalInfor>\n"
				+ "<authText>" + escape(authText) + "</authText>\n"
				+ "<digitalSignature>" + sign + "</digitalSignature>\n"
				+ "<signerII>" + escape(signerII) + "</signerII>\n"
				+ "<signerIIDigitalSignature>" + signerIISign + "</signerIIDigitalSignature>\n"
				+ "</dwDigitalAuthRoot>\n";
		return Base64.getMimeEncoder().encodeToString(xml.getBytes("UTF-8"));
	}

	private static byte[] sha256(String text) throws Exception {
		return MessageDigest.getInstance("SHA-256").digest(text.getBytes(GBK));
	}

	private static String sign(PrivateKey key, String algorithm, byte[] data) throws Exception {
		Signature s = Signature.getInstance(algorithm);
		s.initSign(key);
		s.update(data);
		return Base64.getEncoder().encodeToString(s.sign());
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
