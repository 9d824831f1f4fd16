/*
 * Forwards a web request to the BE application in two halves that meet through a remote service
 * call. On the calling side, executeBeMethodViaLesb packs the character encoding, the DataObject
 * params, the relative url, the request headers, the form parameters and any uploaded files (as
 * base64 inside JSON) into one DataObject, and invokes the service through LocalServiceClient. The
 * reply's base64 body is decoded, and its headers are copied to the response. On the receiving
 * side, executeBeMethodInBe rebuilds an HTTP POST to this same web app with commons-httpclient and
 * returns the body, the BE JSESSIONID and the other headers. Between calls the BE session id lives
 * in the session attribute "__bejsessionid_save_key": it is stored after each call and substituted
 * into the Cookie header on the next.
 */
package com.solvovex.framework.deployConfig.LESBFE;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.custom.BusinessCustomHandler;
import com.solvovex.framework.deployConfig.DeployPluginNames;
import com.solvovex.framework.deployConfig.FE.CustomFilePart;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SecUtil;
import com.solvovex.lesb.AppInstanceConfig;
import com.solvovex.lesb.serviceclient.LocalServiceClient;
import com.solvovex.lesb.serviceengine.ServiceClient;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.MultiValueMap;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

public class HttpClientUtilViaLesb {
	/**
	 * Sizes the file-part array in genMultiPartParametersFromRequest. JSONObject.accumulate stores
	 * one file under a key as a plain object and two or more as an array, so an array counts its
	 * length and anything else counts 1. Example: {"a":[f1,f2],"b":f3} gives 3.
	 */
	private static int countUploadFiles(JSONObject uploadFileParameters) {
		int count = 0;
		Iterator keys = uploadFileParameters.keys();
		while(keys.hasNext()){
			JSONArray files = uploadFileParameters.optJSONArray((String) keys.next());
			count += files == null ? 1 : files.length();
		}
		return count;
	}

	/**
	 * 通过arameter.do的方式访问be端
	 * @param url 相对路径如：test.do;param.do
	 * @param params 根据url的不同向be端发送不同的DataObject
	 * @return 返回be端的处理结果字节流byte数组
	 */
	public static byte[] executeBeMethodViaLesb(HttpServletRequest request,HttpServletResponse response,String url,DataObject params) throws AppException {
		// A null url becomes "", so the BE side posts to the web app root plus "/".
		if(url == null){
			url = "";
		}
		try {
			// An empty DataObject is needed because genServicePara calls params.toJSON()
			// unconditionally.
			if(params == null){
				params = new DataObject();
			}
			String app_version = BusinessCustomHandler.getAppVersion();
			// Fails before any remote call when no app version is configured; a null or empty
			// version is rejected alike.
			if(app_version == null || "".equals(app_version)){
				throw new AppException("FE、BE分离模式下，必须实现【BusinessCustomHandler的getAppVersion()】接口，请检查！");
			}
			// Every forwarded parameter set carries the version under this key, whatever the url.
			params.put("__app_version_key", BusinessCustomHandler.getAppVersion());
			String serviceName = DeployPluginNames.getLesbBeServiceName();
			DataObject ret= new DataObject(); 
			
			DataObject servicePara = genServicePara(request, response,  url, params);
			String address = DeployPluginNames.getLesbAddress();
			// Changes the process-wide AppInstanceConfig singleton on every call, not a
			// per-request setting.
			AppInstanceConfig.getInstance().setNetAble(false);
			// The timeout is SERVICE_INVOKE_TIMEOUT in seconds times 1000, giving milliseconds.
			// The keys read below (beJsessionId, responseHeader, resultStr) match those
			// executeBeMethodInBe puts in its reply.
			ret = LocalServiceClient.invokeServiceByUddiAddress(
					address,
					serviceName, "executeBeMethodViaLesb" , servicePara, ServiceClient.getSERVICE_INVOKE_TIMEOUT()*1000);
			
			String beJsessionId = ret.getString("beJsessionId"); 
			// The BE id is saved only when the reply has one and a request exists.
			// replaceJsessionid reads it back on the next forwarded call. getSession() creates a
			// session if none exists yet.
			if(beJsessionId != null){
				if(request != null){
					request.getSession().setAttribute("__bejsessionid_save_key", beJsessionId);
				}
			}
			
			// Callers that pass a null response, such as LesbFeSessionUtil, get only the body, and
			// no headers are copied.
			if(response != null){
				String responseHeader = ret.getString("responseHeader", "");
				setResponseHeaders(response,new JSONObject(responseHeader));
			}
			
			// The body crossed the service call as base64 text; this restores the raw bytes
			// exactly as the BE produced them.
			return SecUtil.base64Decode(ret.getString("resultStr"));
		} 
		
		catch (AppException e) {
			 // Each failure type is logged once here and rethrown as a fresh AppException with the
			 // same message and cause.
			 LogHandler.saveException(e);
			throw new AppException(e.getMessage(), e);

		}catch (BusinessException e) {
			LogHandler.saveException(e);
			throw new AppException(e.getMessage(), e);
		}
		
		catch (Exception e) {
			LogHandler.saveException(e);
			throw new AppException(e.getMessage(), e);

		}
	}

	/**
	 * With a null request only characterEncoding, params and url are sent. executeBeMethodInBe
	 * then treats the absent headers, form parameters and files as empty and posts params alone.
	 */
	private static DataObject genServicePara(HttpServletRequest request,HttpServletResponse response,String url,DataObject params) throws AppException {
		DataObject servicePara = new DataObject();
		
		// Falls back to "GBK" only when there is no request at all.
		servicePara.put("characterEncoding",request!=null?request.getCharacterEncoding():"GBK");
		servicePara.put("params", params.toJSON());
		servicePara.put("url", url);
		if(request==null)
			return servicePara;
		servicePara.put("requestHeaders", genRequestHeaders(request).toString());	
			
		servicePara.put("requestParameters", getNormalRequestStr(request));
		// Files are collected only from Spring multipart requests; other requests never send this
		// key.
		if(request!=null && request instanceof MultipartHttpServletRequest)
			servicePara.put("fileUploadRequestParameters", getMultiRequestStr(request));
		return servicePara;
	}
	
	/**
	 * Keeps one value per header name, because getHeader returns only the first value of a
	 * repeated header.
	 */
	private static JSONObject genRequestHeaders(HttpServletRequest request) throws AppException{
		JSONObject requestHeaders = new JSONObject();
		Enumeration headerNames =  request.getHeaderNames();
		while (headerNames.hasMoreElements()) {
			String name = (String)headerNames.nextElement();
			String value = request.getHeader(name);
			// Content-Length is dropped because the BE side builds a new body. For multipart
			// requests Content-Type is dropped too, since the rebuilt multipart entity carries its
			// own boundary, and the old header would conflict with it.
			if(name.equalsIgnoreCase("content-length")||(ServletFileUpload.isMultipartContent(request)&&name.equalsIgnoreCase("content-type"))){
				continue;
			}
			
			if(name.equalsIgnoreCase("cookie")){
			
				// Points the cookie at the BE session, so the BE sees the same session across
				// forwarded calls.
				value = replaceJsessionid(request, value);
				
			}
		
			try {
				requestHeaders.put(name, value);
			} catch (JSONException e) {				
				throw new AppException(e);
			}
		}
		return requestHeaders;
	}

	/**
	 * Flattens request parameters into a JSON string. A single value is kept as is, and several
	 * values are joined with commas and no escaping. Example: a=1&a=2 becomes {"a":"1,2"}.
	 */
	private static String getNormalRequestStr(HttpServletRequest request) throws AppException {
		JSONObject mapStrObj = new JSONObject();
		try
		{
		    Map parameterMap = request.getParameterMap();
		    Object keys[] = parameterMap.keySet().toArray();
		    for(int i = 0; i < parameterMap.size(); i++)
		    {
		    	String parameterName = (String)keys[i];
		        String valueStr = request.getParameter(parameterName);
		        String parameterValues[] = request.getParameterValues(parameterName);
		        if(parameterValues == null || parameterValues.length == 0)
		            mapStrObj.put(parameterName, parameterValues);
		        else
		        if(parameterValues.length == 1)
		        {
		            mapStrObj.put(parameterName, valueStr);
		        } else
		        {
		            StringBuffer sbuf = new StringBuffer();
		            for(int j = 0; j < parameterValues.length; j++)
		            {
		                sbuf.append(parameterValues[j]);
		                if(j != parameterValues.length - 1)
		                    sbuf.append(",");
		            }
		         
		            mapStrObj.put(parameterName, sbuf.toString());
		        }
		    }
		} 
		catch(JSONException e){
		    throw new AppException(e);
		}
		return mapStrObj.toString();
	}
	
	/**
	 * 获取上传文件
	 * @param request
	 * @return
	 * @throws AppException 
	 */
	private static String getMultiRequestStr(HttpServletRequest request) throws AppException{
		// Each uploaded file becomes {originalName, fileByteStr}, with the bytes base64-encoded
		// and held fully in memory. accumulate makes a key with one file a plain object and a key
		// with several files an array, which countUploadFiles and
		// genMultiPartParametersFromRequest both rely on.
		JSONObject multiPartJson = new JSONObject();
		ByteArrayPartSource byteArrayPartSource = null;
		try {
			MultiValueMap multiValueMap = ((MultipartHttpServletRequest) request).getMultiFileMap();//获取上传文件的Map集合
			if (multiValueMap != null) {
				Set set = multiValueMap.entrySet();//获取多个上传控件的value集合
				for (Map.Entry entry : (Set<Map.Entry>) set) {
					JSONObject fileJson = null;
					String key = (String) entry.getKey();//获取多个上传控件的名字
					for (Object item : (List) entry.getValue()) {
						// The cast assumes the Commons multipart resolver; another MultipartFile
						// implementation throws ClassCastException here.
						CommonsMultipartFile file = (CommonsMultipartFile) item;
						byteArrayPartSource = new ByteArrayPartSource(file.getOriginalFilename(), file.getBytes());
						//最终我们只上传的了它的名字和二进制的字节流
						fileJson = new JSONObject();
						fileJson.put("originalName", file.getOriginalFilename());
						fileJson.put("fileByteStr", SecUtil.base64Encode(file.getBytes()));
						multiPartJson.accumulate(key, fileJson);
					}
				}
			}
		} catch (JSONException e) {
			throw new AppException(e);
		}
		return multiPartJson.toString();
	}
	
	/**
	 * 将bejsesssonid给用sesssionid
	 * @param request 
	 * @param cookie
	 * @return
	 * @throws AppException 
	 */
	private static String replaceJsessionid(HttpServletRequest request, String cookie) throws AppException {
		// Without a saved BE id the cookie passes through unchanged. Otherwise the FE JSESSIONID
		// value is swapped for the BE one, or appended when absent. Example: "a=1; JSESSIONID=ABC"
		// with saved "XYZ" becomes "a=1; JSESSIONID=XYZ".
		String bejsessid = (String) request.getSession().getAttribute("__bejsessionid_save_key");
		if(bejsessid == null){
			return cookie;
		}else{
			String orginalFeJessionId = getFeJsessionid(cookie);
			if(orginalFeJessionId == null){
				cookie += "; JSESSIONID="+bejsessid;
			}else{
				// String.replace swaps every occurrence of the FE id text anywhere in the cookie
				// string, not only in the JSESSIONID pair.
				cookie = cookie.replace(orginalFeJessionId, bejsessid);
			}
			
			return cookie;
		}
		
	}
	
	/**
	 * 获取fe端的jessionid
	 * @param cookie
	 * @return
	 * @throws AppException 
	 */
	private static String getFeJsessionid(String cookie) throws AppException {
		// Returns the text after the first "=" in the first ";"-separated segment that contains
		// JSESSIONID, or null if none does. Example: "a=1; JSESSIONID=ABC" gives "ABC". A matching
		// segment with no "=" is returned whole, because indexOf gives -1 and substring starts at
		// 0.
		String[] str = cookie.split(";");
		String restr = null;
		int index = 0;
		for(int i=0;i<str.length;i++){
		   if(str[i].indexOf("JSESSIONID")>-1){
			   index = str[i].indexOf("=");
			   restr = str[i].substring(index+1);
			   break;
		   }
		}
		return restr;
	}
	
	/**
	 * 设置响应头
	 * @param response
	 * @param responseHeader
	 * @throws AppException 
	 */
	private static void setResponseHeaders(HttpServletResponse response,JSONObject responseHeader) throws AppException {
		try {
			Iterator names =  responseHeader.keys();
			String headerName = null;
			String headerVal = null;
			while(names.hasNext()){
				headerName = (String) names.next();
				JSONArray headerVals = responseHeader.optJSONArray(headerName);
				// Mirrors accumulate in getResponseHeadersObj: a repeated header arrives as an
				// array, and each value is added with addHeader so none is lost.
				int valCount = headerVals == null ? 1 : headerVals.length();
				for(int i = 0; i < valCount; i++){
					headerVal = headerVals == null ? responseHeader.getString(headerName) : headerVals.getString(i);
					// JSESSIONID cookies from the BE are never set on the client, so the browser
					// keeps its own FE session cookie.
					if(headerName.equals("Set-Cookie")&&headerVal.indexOf("JSESSIONID")>-1)
						continue;
					response.addHeader(headerName, headerVal);
				}
			}
		} catch (JSONException e) {
			throw new AppException(e);
		}
	}

	/*
	 * AB分离、FE发往BE
	 * 
	 * 参数需要包含的字段：
	 * 
	 * 1、requestParameters
	 * 2、params
	 * 3、url 
	 * 4、characterEncoding
	 *5、fileUploadRequestParameters(可以不传)
	 *6、requestHeaders(可以不传)
	 * 
	 */
	public static DataObject executeBeMethodInBe(DataObject params) throws AppException {
		
		// Reads the DataObject built by genServicePara; the last four fields default to "" and
		// become empty JSON below.
		String characterEncoding = params.getString("characterEncoding");
		String url = params.getString("url");
		String requestHeaders = params.getString("requestHeaders","");
		String paramsStr = params.getString("params","");
		String requestParameters = params.getString("requestParameters","");
		String fileUploadRequestParameters = params.getString("fileUploadRequestParameters","");
		JSONObject reHeaders = new JSONObject();  
		try {
			reHeaders = requestHeaders.equals("")?reHeaders:new JSONObject(requestHeaders);
			DataObject paramsObj = DataObject.parseJSON(paramsStr); 
			JSONObject reParameters = new JSONObject();
			reParameters =  requestParameters.equals("")?reParameters:new JSONObject(requestParameters);
			JSONObject uploadFileParameters = new JSONObject();
			uploadFileParameters =  fileUploadRequestParameters.equals("")?uploadFileParameters:new JSONObject(fileUploadRequestParameters);
			
			

			// Needs a servlet request bound to the current thread by Spring; without one
			// getRequestAttributes returns null and this line throws NullPointerException.
			HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();

			String httpurl = "http://"+request.getLocalAddr()+":"+request.getLocalPort();


			String urlStr = httpurl + GlobalNames.WEB_APP +"/"+url;
			HttpClient httpClient = null;
			PostMethod method = null;
			httpClient = new HttpClient();
			method = new PostMethod(urlStr); 
			method.getParams().setContentCharset(characterEncoding);
			// Headers are set before the body. The multipart Content-Type comes from the entity
			// because the sending side stripped the original one.
			setRequestHeaders(method, reHeaders);
			setRequestParameters(method, paramsObj,reParameters,uploadFileParameters);

			
			//发送请求
			httpClient.executeMethod(method); 
			
			// Only status 200 counts as success. Any other status, including a redirect, is logged
			// with the body text and thrown.
			if (method.getStatusCode() == 200) { 
				String bejessionid = getBeJsessionidFromResponse(method);
				JSONObject responseHeaders = getResponseHeadersObj(method);
				// The whole BE response body is read into memory and base64-encoded for the trip
				// back.
				String retStr = SecUtil.base64Encode(IOUtils.toByteArray(method.getResponseBodyAsStream()));
				DataObject ret = new DataObject();
				ret.put("resultStr", retStr);
				ret.put("beJsessionId", bejessionid);
				ret.put("responseHeader", responseHeaders.toString());
				return ret; 
			} else { 
				String retMsg = method.getResponseBodyAsString();
				LogHandler.saveException("向BE端发请求【"+urlStr+"】时出错，返回结果为："+retMsg);
				throw new AppException("向BE端发请求时出错，返回结果为："+retMsg);
			}
		} catch (JSONException e) {
			throw new AppException(e);  
		} catch (HttpException e) {
			throw new AppException(e);
		} catch (IOException e) {
			throw new AppException(e);
		}
	} 
	
	/**
	 * 设置需要转发到BE端的请求头
	 * @param method
	 * @param reHeaders
	 * @return
	 * @throws AppException 
	 */
	private static PostMethod setRequestHeaders(PostMethod method, JSONObject reHeaders) throws AppException {
		// setRequestHeader replaces rather than adds, so each name gets exactly the one value
		// genRequestHeaders kept.
		try {
			Iterator names = reHeaders.keys();
			String headername = null;
			String headerValue = null;
			
			while(names.hasNext()){
				headername = (String) names.next();
				headerValue = reHeaders.getString(headername);
				method.setRequestHeader(headername, headerValue);
			}
		} catch (JSONException e) {
			throw new AppException(e);
		}
		return method;
	}
	
	/**
	 * 设置需要转发到BE端的请求参数
	 * @param method
	 * @param reParameters
	 * @param paramsObj
	 * @param uploadFileParameters
	 * @return
	 * @throws AppException 
	 */
	private static PostMethod setRequestParameters(PostMethod method,DataObject paramsObj,JSONObject reParameters, JSONObject uploadFileParameters) throws AppException {
		try {
			// Picks the body format. With no form parameters and no files, only paramsObj is sent
			// url-encoded. With form parameters but no files, paramsObj pairs are followed by the
			// form pairs, and a name present in both is sent twice. Any file switches the body to
			// multipart.
			if(reParameters.length() == 0 && uploadFileParameters.length() == 0){ 
				//转发普通的form表单请求
				method.setRequestBody(genNormalParametersFromDataObject(paramsObj));
			}else{
				if(uploadFileParameters.length() == 0){
					//转发普通的form表单请求
					method.setRequestBody((NameValuePair[])ArrayUtils.addAll(genNormalParametersFromDataObject(paramsObj), genNormalParametersFromJSONObject(reParameters)));
				}else{//含有附件上传的form表单请求
					// ArrayUtils.addAll builds its result with the first array's component type,
					// so the Part[] and NameValuePair[] casts hold even when that first array is
					// empty.
					Part[] parts = (Part[]) ArrayUtils.addAll(genMultiPartParametersFromDataObject(paramsObj),genMultiPartParametersFromRequest(reParameters,uploadFileParameters));
					method.setRequestEntity(new MultipartRequestEntity(parts,method.getParams()));
				}
			}
		} catch (JSONException e) {
			throw new AppException(e);
		}
		return method;
		
	}
	
	/**
	 * 将dataobject转化成普通的name-value对
	 * @param paramsObj
	 * @return
	 * @throws AppException 
	 */
	private static NameValuePair[] genNormalParametersFromDataObject(
			DataObject paramsObj) throws AppException {
		// The array is sized from size() and filled in entrySet order; each value goes through
		// DataObject.getString.
		if(paramsObj == null){
			throw new AppException("入参DataObject不能为空！");
		}
		NameValuePair[] nvp = new NameValuePair[paramsObj.size()];
		int index = 0;
		Set set = paramsObj.entrySet();
		for ( Iterator it = set.iterator(); it.hasNext();) {
			Map.Entry obj = (Map.Entry)it.next();
			String key = (String)obj.getKey();
			String value = paramsObj.getString(key);
			nvp[index] = new NameValuePair(key, value);
			index++;
		}
		return nvp;
	}
	
	/**
	 * 将jsonobject转化成普通的name-value对
	 * @param reParameters
	 * @return
	 * @throws AppException 
	 * @throws JSONException 
	 */
	private static NameValuePair[] genNormalParametersFromJSONObject(
			JSONObject reParameters) throws AppException, JSONException {
		// Values go through JSONObject.getString; genNormalRequestStr already flattened
		// multi-valued parameters to single strings.
		if(reParameters == null){
			throw new AppException("入参DataObject不能为空！");
		}
		NameValuePair[] nvp = new NameValuePair[reParameters.length()];
		int index = 0;
		Iterator keys = reParameters.keys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			String value = reParameters.getString(key);
			nvp[index] = new NameValuePair(key, value);
			index++;
		}
		return nvp;
	}

	/**
	 * 将dataobject转化成parts的name-value对(主要用于在含有附件的情况下使用)
	 * @param paramsObj
	 * @return
	 * @throws AppException 
	 */
	private static Part[] genMultiPartParametersFromDataObject(
			DataObject paramsObj) throws AppException {
		if(paramsObj == null){
			throw new AppException("入参DataObject不能为空！");
		}
		Part[] nvp = new Part[paramsObj.size()];
		int index = 0;
		Set set = paramsObj.entrySet();
		for ( Iterator it = set.iterator(); it.hasNext();) {
			Map.Entry obj = (Map.Entry)it.next();
			String key = (String)obj.getKey();
			String value = paramsObj.getString(key);
			nvp[index] = new StringPart(key, value);
			index++;
		}
		return nvp;
	}
	
	/**
	 * 将从fe端请求得到的request请求参数转化成一部分为附件，一部分为普通参数的parts的name-value对(主要用于在含有附件的情况下使用)
	 * @param reParameters
	 * @param uploadFileParameters
	 * @return
	 * @throws AppException 
	 */
	private static Part[] genMultiPartParametersFromRequest(JSONObject reParameters,
			JSONObject uploadFileParameters) throws AppException {
		// Holds exactly one slot per form parameter plus one per file. Form string parts come
		// first, then file parts in key order. countUploadFiles must agree with the loop below, or
		// an index overruns or a slot stays null.
		Part[] parts = new Part[reParameters.length()+countUploadFiles(uploadFileParameters)];
		try{
			int partsIndex = 0;
			
			//genNormalPart
			Iterator normalParameterKeys = reParameters.keys();
			while(normalParameterKeys.hasNext()){
				String normalParameterKey = (String) normalParameterKeys.next();
				String value = reParameters.getString(normalParameterKey);
				parts[partsIndex] = new StringPart(normalParameterKey, value);
				partsIndex++;
			}
			
			//genFilePart
			Iterator uploadFileParameterKeys = uploadFileParameters.keys();
			while(uploadFileParameterKeys.hasNext()){
				String uploadFileParameterKey = (String) uploadFileParameterKeys.next();
				JSONArray fileJsons = uploadFileParameters.optJSONArray(uploadFileParameterKey);
				int fileCount = fileJsons == null ? 1 : fileJsons.length();
				for(int k = 0; k < fileCount; k++){
					// A key holding one file stores the object itself rather than a one-element
					// array.
					JSONObject fileIsJson = fileJsons == null ? uploadFileParameters.getJSONObject(uploadFileParameterKey) : fileJsons.getJSONObject(k);
					String fileOriginalName = fileIsJson.getString("originalName");
					byte[] fileBytes = SecUtil.base64Decode(fileIsJson.getString("fileByteStr"));
					ByteArrayPartSource byteArrayPartSource = new ByteArrayPartSource(fileOriginalName, fileBytes);
					// Every file part uses its upload field name as the part name, so several
					// files under one field share that name.
					parts[partsIndex] = new CustomFilePart(uploadFileParameterKey, byteArrayPartSource);
					partsIndex++;
				}
			}
		}catch (JSONException e) {
			throw new AppException(e);
		} catch (FileNotFoundException e) {
			throw new AppException(e);
		} catch (Exception e) {
			throw new AppException(e);
		}
		return parts;
	}
	
	/**
	 * 从be端的返回响应参数中获取jsessionid参数
	 * @param method
	 * @return
	 * @throws AppException 
	 */
	private static String getBeJsessionidFromResponse(PostMethod method) throws AppException {
		// Uses only the first Set-Cookie header that mentions JSESSIONID, and within it the last
		// segment that does. Example: "JSESSIONID=XYZ; Path=/app" gives "XYZ". When no such header
		// exists the result is null.
		Header returnHeaders[] = method.getResponseHeaders();
		String bejessionid = null;
		for (Header head : returnHeaders) {
			if(head.getName().equals("Set-Cookie")&&head.getValue().indexOf("JSESSIONID")>-1){
				String[] str = head.getValue().split(";");
				int index = 0;
				for(int i=0;i<str.length;i++){
				   if(str[i].indexOf("JSESSIONID")>-1){
					   index = str[i].indexOf("=");
					   bejessionid = str[i].substring(index+1);
				   }
				}
				break;
			}
		}
		return bejessionid;
	}

	/**
	 * 从be端的返回响应参数中获取其他headers参数
	 * @param method
	 * @return
	 * @throws AppException 
	 */
	private static JSONObject getResponseHeadersObj(PostMethod method) throws AppException {
		
		// Repeated header names become JSON arrays through accumulate; setResponseHeaders unpacks
		// both forms. JSESSIONID cookies are left out because they travel separately as
		// beJsessionId.
		JSONObject responseHeaders = new JSONObject();
		Header returnHeaders[] = method.getResponseHeaders();
		for(Header header:returnHeaders){
			if(header.getName().equals("Set-Cookie")&&header.getValue().indexOf("JSESSIONID")>-1)
				continue;
			try {
				responseHeaders.accumulate(header.getName(), header.getValue());
			} catch (JSONException e) {
				throw new AppException(e);
			}
		}
		return responseHeaders;
	}
	
	
}
