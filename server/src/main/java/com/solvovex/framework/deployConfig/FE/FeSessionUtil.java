/*
 * Sends each session operation to the backend endpoint beSessionUtil.do through
 * HttpClientUtil.executeBeMethod rather than using a local session. Each method builds a
 * DataObject whose "method" entry names the backend operation and adds a key entry whose name
 * varies by operation. The reply bytes are decoded as GBK. A reply is either the literal text true
 * or false, or a SerializeUtil string holding a stored object; any other reply is taken as an
 * error message and raised as an AppException. Stored values pass through SerializeUtil in both
 * directions, and the class keeps no state of its own.
 */
package com.solvovex.framework.deployConfig.FE;

import com.solvovex.framework.deployConfig.SerializeUtil;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.CurrentUser;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SessionUtilInterface;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;

public class FeSessionUtil implements SessionUtilInterface{


	@Override
	public boolean isUserExist(HttpServletRequest request) throws AppException {
		try {
			DataObject prodata = new DataObject();
			prodata.put("method", "isUserExist");
			// The incoming request and the parameter map go to HttpClientUtil; the second argument
			// is null in every call in this class.
			byte[] ret = HttpClientUtil.executeBeMethod(request, null, "beSessionUtil.do", prodata);
			String  str= new String(ret,"GBK");
			boolean flag=true;
			try{
				// Only the exact strings true and false count as answers; anything else, including
				// an empty reply, becomes the message of the thrown exception.
				if(!str.equals("true") && !str.equals("false")){
					throw new AppException(str);
				}
				flag= str.equals("true");
			}catch(Exception e){
				throw new AppException(str);
			}
			return flag;	
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e1) {
			// Raised only if the JVM lacks the GBK charset.
			throw new AppException(e1);
		}
	}

	@Override
	public CurrentUser getUser(HttpServletRequest request) throws AppException {
		try {
			DataObject prodata = new DataObject();
			prodata.put("method", "getUser");
			byte[] ret = HttpClientUtil.executeBeMethod(request, null, "beSessionUtil.do", prodata);
			String  str= new String(ret,"GBK");
			Object obj=null;
			try{
				// Only an AppException from deserialization is turned into an exception carrying
				// the raw reply; runtime exceptions propagate as they are.
				obj=SerializeUtil.deserialize(str);
				
			}catch (AppException e1) {
				throw new AppException(str);
			}
			// If the reply deserializes to a type other than CurrentUser, this cast throws
			// ClassCastException; a null result is returned as null.
			return (CurrentUser) obj;
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e1) {
			throw new AppException(e1);
		}
	}

	@Override
	public void putObject(HttpServletRequest request, String objKey, Object value) throws AppException {
		try {
			// Validation and serialization run before the request is built, so an exception from
			// either means no backend call was made.
			SerializeUtil.validObjectSerializable(value,null);
			DataObject prodata = new DataObject();
			prodata.put("objBase64Str", SerializeUtil.serialize(value));
			prodata.put("method", "putObject");
			// Key parameter names differ by operation (objPutKey, getObjkey, containsObjectKey,
			// removeObjKey and the Alone variants), so a new operation cannot assume a shared
			// name.
			prodata.put("objPutKey", objKey);
			byte[] ret = HttpClientUtil.executeBeMethod(request, null, "beSessionUtil.do", prodata);
			String  str= new String(ret,"GBK");
			// Success is signalled only by the exact reply true; any other reply is raised as the
			// error text.
			if(!str.equals("true")){
				throw new AppException(str);
			}
			return ;	
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e1) {
			throw new AppException(e1);
		}
	}

	@Override
	public Object getObject(HttpServletRequest request, String objKey) throws AppException {
		try {
			DataObject prodata = new DataObject();
			prodata.put("method", "getObject");
			prodata.put("getObjkey", objKey);
			byte[] ret = HttpClientUtil.executeBeMethod(request, null,"beSessionUtil.do", prodata);
			String  str= new String(ret,"GBK");
			Object obj=null;
			try{
				obj=SerializeUtil.deserialize(str);
				
			}catch(Exception e1){
				throw new AppException(str);
			}
			
			return obj;
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e1) {
			throw new AppException(e1);
		}
	}

	@Override
	public boolean containsObject(HttpServletRequest request, String objKey) throws AppException {
		try {
			DataObject prodata = new DataObject();
			prodata.put("method", "containsObject");
			prodata.put("containsObjectKey", objKey);
			byte[] ret = HttpClientUtil.executeBeMethod(request, null, "beSessionUtil.do",prodata);
			String  str= new String(ret,"GBK");
			boolean flag=true;
			// Three-way check: true, false, or otherwise the reply is an error message.
			if(str.equals("true")){
				flag=true;
			}else if(str.equals("false")){
				flag=false;
			}else{
				throw new AppException(str);
			}
			return flag;
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e1) {
			throw new AppException(e1);
		}
	}

	@Override
	public void removeObject(HttpServletRequest request, String objKey) throws AppException {
		try {
			DataObject prodata = new DataObject();
			prodata.put("method", "removeObject");
			prodata.put("removeObjKey", objKey);
			byte[] ret = HttpClientUtil.executeBeMethod(request, null,"beSessionUtil.do", prodata);
			String  str= new String(ret,"GBK");
			if(!str.equals("true")){
				throw new AppException(str);
			}	
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e1) {
			throw new AppException(e1);
		}		
	}

	@Override
	public void putObjectAlone(HttpServletRequest request, String objKey, Object value) throws AppException {
		try {
			SerializeUtil.validObjectSerializable(value,null);
			DataObject prodata = new DataObject();
			prodata.put("objBase64Str", SerializeUtil.serialize(value));
			// The Alone operations mirror their plain counterparts, differing only in the method
			// name sent and, for contains and remove, the key parameter name.
			prodata.put("method", "putObjectAlone");
			prodata.put("objPutKey", objKey);
			byte[] ret = HttpClientUtil.executeBeMethod(request, null, "beSessionUtil.do", prodata);
			String  str= new String(ret,"GBK");
			if(!str.equals("true")){
				throw new AppException(str);
			}
			return ;	
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e1) {
			throw new AppException(e1);
		}
	}

	@Override
	public Object getObjectAlone(HttpServletRequest request, String objKey) throws AppException {
		try {
			DataObject prodata = new DataObject();
			prodata.put("method", "getObjectAlone");
			prodata.put("getObjkey", objKey);
			byte[] ret = HttpClientUtil.executeBeMethod(request, null,"beSessionUtil.do", prodata);
			String  str= new String(ret,"GBK");
			Object obj=null;
			try{
				obj=SerializeUtil.deserialize(str);
				
			}catch(Exception e1){
				throw new AppException(str);
			}
			
			return obj;
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e1) {
			throw new AppException(e1);
		}
	}

	@Override
	public boolean containsObjectAlone(HttpServletRequest request, String objKey) throws AppException {
		try {
			DataObject prodata = new DataObject();
			prodata.put("method", "containsObjectAlone");
			prodata.put("containsObjAloneKey", objKey);
			byte[] ret = HttpClientUtil.executeBeMethod(request, null, "beSessionUtil.do",prodata);
			String  str= new String(ret,"GBK");
			boolean flag=true;
			if(str.equals("true")){
				flag=true;
			}else if(str.equals("false")){
				flag=false;
			}else{
				throw new AppException(str);
			}
			return flag;
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e1) {
			throw new AppException(e1);
		}
		
	}

	@Override
	public void removeObjectAlone(HttpServletRequest request, String objKey) throws AppException {
		try {
			DataObject prodata = new DataObject();
			prodata.put("method", "removeObjectAlone");
			prodata.put("removeObjAloneKey", objKey);
			byte[] ret = HttpClientUtil.executeBeMethod(request, null,"beSessionUtil.do", prodata);
			String  str= new String(ret,"GBK");
			if(!str.equals("true")){
				throw new AppException(str);
			}	
		} catch (AppException e) {
			throw new AppException(e);
		} catch (UnsupportedEncodingException e1) {
			throw new AppException(e1);
		}
		
	}

}
