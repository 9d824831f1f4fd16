/*
 * Wraps and unwraps values for a given cipher version. The version in DEFAULT_CIPHER_CARD_VERSION
 * passes text through untouched in both directions. Any other version IDEA-encrypts the text with
 * IDEAEncrypt and stores the result, together with the version, in an XML document built by
 * XMLUtil.
 */
package com.solvovex.framework.security;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.XMLUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class CipherCard {

    //版本为此值时不加密
	public static String DEFAULT_CIPHER_CARD_VERSION ="0.0";

	public static String doDecrypt(String version, String rawValue) throws AppException, IOException {
        if ( DEFAULT_CIPHER_CARD_VERSION.equalsIgnoreCase(version) ){
        	return rawValue;
        }
        // The stored version field is not read back; the version argument alone decides whether to
        // decrypt.
        return IDEAEncrypt.DecryptData(XMLUtil.xmlStringToDataObject(rawValue).getString("__xml__encrypt__info__"));
    }
   
	public static String doEncrypt(String version, String rawValue)throws AppException, UnsupportedEncodingException {
		DataObject obj;
        if ( DEFAULT_CIPHER_CARD_VERSION.equalsIgnoreCase(version) ){
        	return rawValue;
        }
        rawValue = IDEAEncrypt.EncryptData(rawValue);
        obj = new DataObject();
        obj.put("__xml__encrypt__version__",version);
        obj.put("__xml__encrypt__info__",rawValue);
        return XMLUtil.DataObjectToXmlString(obj);
	}
	
	public static void main(String[] args) throws AppException, IOException {
	}

}
