/*
 * Derives short numeric codes from a product string. Each method appends its own fixed suffix,
 * folds the characters into a bounded integer and returns it zero-padded as decimal digits. Empty
 * or null input throws BusinessException.
 */
package com.solvovex.framework.security;

import com.solvovex.framework.exception.BusinessException;

/**
 * decription: 产生注册码，生成密文机特征码和授权码
 */

public class RegCodeComputer {
	
	static public String getCiphercardEfinger(String product) throws Exception
	{

		String tmpReg;
		int i, v;

		if ("".equals(product)||product==null) {
			throw new BusinessException("getCiphercardEfinger error");
		}

		tmpReg = product + "DWJB_CIPHERCARD_EFINGER";
		v = 0;
		i = 0;

		for (i = 0; i < tmpReg.length(); i++) {
			int h = tmpReg.charAt(i);
			// v stays below 86579, so v*256 plus a char fits in an int. The result is cut to
			// 0..9999 and padded to 4 digits, e.g. 42 gives "0042".
			v = (v * 256 + h) % 86579;
		}
		v = v % 10000;
		String r="" + v;
		if(r.length()<4){
			return  "0000".substring(r.length())+r;
		}
		return r;

	}
	
	/**************************************************************
	 * 根据给定的产品标识，获取对产品的授权校验码
	 **************************************************************/
	static public String getAuthkey(String product) throws Exception
	{
		
		String tmpReg;
		int i, v, lp1, lp2;
		char p;

		if ("".equals(product)||product==null) {
			throw new BusinessException("getAhthkey error");
		}

		tmpReg = product + "DWJB_CIPHERCARD_AUTHKEY1";
		
		lp1 = 0;
		lp2 = tmpReg.length();
		v = 0;
		
		for (i = 1; i <= lp2; i++) {
			p = tmpReg.charAt(i - 1);
			// Adding lp1 256 times equals adding 256*lp1 modulo 6359723. The final value is cut to
			// six digits and padded, e.g. 1234 gives "001234".
			for (int j = 1; j <= 256; j++)
				v = (v + lp1) % 6359723;
			lp1 = (int)((p + v) % 6359723);
		}
		
		lp1 = lp1 % 1000000;
		String r=""+lp1;
		if(r.length()<6){
			return  "000000".substring(r.length())+r;
		}
		return r;
		

	}
	
	

}
