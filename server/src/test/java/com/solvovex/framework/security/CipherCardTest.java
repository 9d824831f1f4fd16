package com.solvovex.framework.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * CipherCard: what doEncrypt gives, doDecrypt of the same version turns back.
 */
public class CipherCardTest {

	@Test
	public void decryptUndoesEncrypt() throws Exception {
		String value = "张三 370102197005050028";
		assertEquals(value, CipherCard.doDecrypt("1.0", CipherCard.doEncrypt("1.0", value)));
		String v0 = CipherCard.DEFAULT_CIPHER_CARD_VERSION;
		assertEquals(value, CipherCard.doDecrypt(v0, CipherCard.doEncrypt(v0, value)));
	}
}
