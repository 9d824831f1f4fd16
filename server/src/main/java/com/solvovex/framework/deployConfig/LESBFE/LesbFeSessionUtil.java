/*
 * Implements SessionUtilInterface by running every session operation on the BE side. Each method
 * posts "beSessionUtil.do" through executeBeMethodViaLesb with a "method" name and an
 * operation-specific key parameter. The forwarded Cookie carries the stored BE JSESSIONID, so the
 * BE session is the one used. The reply body is decoded as GBK text. Boolean and void operations
 * expect "true" or "false", and object reads expect text that SerializeUtil.deserialize accepts.
 * Any other reply text is thrown as an AppException message. The response is passed as null, so no
 * BE headers reach the client.
 */
package com.solvovex.framework.deployConfig.LESBFE;

import com.solvovex.framework.deployConfig.SerializeUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SessionUtilInterface;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

public class LesbFeSessionUtil implements SessionUtilInterface {


	/**
	 * The reply is matched ignoring case here, unlike containsObject and containsObjectAlone,
	 * which need exact "true" or "false".
	 */
	@Override
	public boolean isUserExist(HttpServletRequest request) throws AppException {

		try {

			DataObject params = new DataObject();
			params.put("method", "isUserExist");
			// Passing the live request means its headers, form parameters and any uploaded files
			// are forwarded with every session call.
			byte[] retStr = HttpClientUtilViaLesb.executeBeMethodViaLesb(request,null, "beSessionUtil.do", params);
			String ret = new String(retStr, "GBK");
			if(ret.equalsIgnoreCase("true"))
				return true;
			else if(ret.equalsIgnoreCase("false"))
				return false;
			else
				 throw new AppException(ret);
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e) {
			throw new AppException(e);
		}
	}

	
	@Override
	public CurrentUser getUser(HttpServletRequest request) throws AppException {
		try {

			DataObject params = new DataObject();
			params.put("method", "getUser");
			byte[] retStr = HttpClientUtilViaLesb.executeBeMethodViaLesb(request,null, "beSessionUtil.do", params);
			String ret = new String(retStr, "GBK");
			try {
				// A reply that fails to deserialize is taken as a BE error text and becomes the
				// exception message. A ClassCastException from the cast is not caught here.
				return (CurrentUser) SerializeUtil.deserialize(ret);
			} catch (AppException e) {
				throw new AppException(ret);
			}
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e) {
			throw new AppException(e);
		}
	}

	
	@Override
	public void putObject(HttpServletRequest request, String key, Object obj) throws AppException {
		try {
			// The object is checked and serialized on this side, and only its serialized string is
			// sent under "objBase64Str".
			SerializeUtil.validObjectSerializable(obj, null);

			DataObject params = new DataObject();
			params.put("objBase64Str", SerializeUtil.serialize(obj));
			params.put("method", "putObject");
			params.put("objPutKey", key);
			byte[] retStr = HttpClientUtilViaLesb.executeBeMethodViaLesb(request,null, "beSessionUtil.do", params);
			String ret = new String(retStr, "GBK");
			// Any reply other than exactly "true" is treated as an error message.
			if(!ret.equals("true"))
				 throw new AppException(ret);
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e) {
			throw new AppException(e);
		}

	}

	
	@Override
	public Object getObject(HttpServletRequest request, String key) throws AppException {
		try {

			DataObject params = new DataObject();
			params.put("method", "getObject");
			params.put("getObjkey", key);
			byte[] retStr = HttpClientUtilViaLesb.executeBeMethodViaLesb(request,null, "beSessionUtil.do", params);
			String ret = new String(retStr, "GBK");
			try {
				// Unlike getUser, any exception from deserializing turns the reply text into the
				// AppException message.
				return SerializeUtil.deserialize(ret);
			} catch (Exception e) {
				throw new AppException(ret);
			}
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e) {
			throw new AppException(e);
		}
	}

	
	@Override
	public boolean containsObject(HttpServletRequest request, String key) throws AppException {
		try {

			DataObject params = new DataObject();
			params.put("method", "containsObject");
			// Each operation uses its own parameter key name, which the BE handler must read under
			// the same name.
			params.put("containsObjectKey", key);
			byte[] retStr = HttpClientUtilViaLesb.executeBeMethodViaLesb(request,null, "beSessionUtil.do", params);
			String ret = new String(retStr, "GBK");
			if(ret.equals("true"))
				return true;
			else if(ret.equals("false"))
				return false;
			else
				 throw new AppException(ret);
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e) {
			throw new AppException(e);
		}
	}

	
	@Override
	public void removeObject(HttpServletRequest request, String key) throws AppException {
		try {

			DataObject params = new DataObject();
			params.put("method", "removeObject");
			// Success requires the exact reply "true"; anything else becomes the exception
			// message.
			params.put("removeObjKey", key);
			byte[] retStr = HttpClientUtilViaLesb.executeBeMethodViaLesb(request,null, "beSessionUtil.do", params);
			String ret = new String(retStr, "GBK");
			if(!ret.equals("true"))
				 throw new AppException(ret);
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e) {
			throw new AppException(e);
		}
	}

	
	@Override
	public void putObjectAlone(HttpServletRequest request, String key, Object obj)throws AppException {
		try {
			// Same flow as putObject, but with method name "putObjectAlone".
			SerializeUtil.validObjectSerializable(obj, null);

			DataObject params = new DataObject();
			params.put("objBase64Str", SerializeUtil.serialize(obj));
			params.put("method", "putObjectAlone");
			params.put("objPutKey", key);
			byte[] retStr = HttpClientUtilViaLesb.executeBeMethodViaLesb(request,null, "beSessionUtil.do", params);
			String ret = new String(retStr, "GBK");
			if(!ret.equals("true"))
				 throw new AppException(ret);
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e) {
			throw new AppException(e);
		}
	}

	
	@Override
	public Object getObjectAlone(HttpServletRequest request, String key)throws AppException {
		try {

			DataObject params = new DataObject();
			params.put("method", "getObjectAlone");
			params.put("getObjkey", key);
			byte[] retStr = HttpClientUtilViaLesb.executeBeMethodViaLesb(request,null, "beSessionUtil.do", params);
			String ret = new String(retStr, "GBK");
			try {
				// Same decoding as getObject; a reply that fails to deserialize becomes the
				// exception message.
				return SerializeUtil.deserialize(ret);
			} catch (Exception e) {
				throw new AppException(ret);
			}
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e) {
			throw new AppException(e);
		}
	}

	
	@Override
	public boolean containsObjectAlone(HttpServletRequest request, String key)throws AppException {
		try {

			DataObject params = new DataObject();
			params.put("method", "containsObjectAlone");
			// Uses "containsObjAloneKey", a key name different from the one containsObject sends.
			params.put("containsObjAloneKey", key);
			byte[] retStr = HttpClientUtilViaLesb.executeBeMethodViaLesb(request,null, "beSessionUtil.do", params);
			String ret = new String(retStr, "GBK");
			if(ret.equals("true"))
				return true;
			else if(ret.equals("false"))
				return false;
			else
				 throw new AppException(ret);
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e) {
			throw new AppException(e);
		}
	}

	
	@Override
	public void removeObjectAlone(HttpServletRequest request, String key) throws AppException {
		try {

			DataObject params = new DataObject();
			params.put("method", "removeObjectAlone");
			// Uses "removeObjAloneKey"; success requires the exact reply "true".
			params.put("removeObjAloneKey", key);
			byte[] retStr = HttpClientUtilViaLesb.executeBeMethodViaLesb(request,null, "beSessionUtil.do", params);
			String ret = new String(retStr, "GBK");
			if(!ret.equals("true"))
				 throw new AppException(ret);
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e) {
			throw new AppException(e);
		}
	}

}
