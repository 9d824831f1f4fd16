/*
 * Intercepts requests that carry a non-empty __swfjsessionid parameter and replays them as an HTTP
 * POST to this same server, then copies that reply back to the caller. doFilter has genServicePara
 * pack the request's encoding, headers (with the cookie's JSESSIONID swapped for the parameter
 * value), ordinary parameters and, for multipart bodies, form fields and Base64 file bytes into a
 * DataObject. executeBeMethodInBe rebuilds a PostMethod from that DataObject, sends it, and
 * returns the Base64 body, the session id from Set-Cookie and the remaining headers. doFilter then
 * writes those headers and the decoded body. executeBeMethodInBe reads the current request through
 * Spring's RequestContextHolder, so it must run on a thread where request attributes are bound.
 */
package com.solvovex.framework.taglib.multiFileUpload;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.deployConfig.FE.CustomFilePart;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.SecUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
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
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class SWFUploadFilter implements Filter {
    /**
     * Set by init and cleared by destroy.
     */
    protected FilterConfig config = null;

    public void init(FilterConfig filterConfig) throws ServletException {
        this.config = filterConfig;
    }

    /**
     * Produces the DataObject that executeBeMethodInBe reads. With a null request, only
     * characterEncoding (defaulting to GBK), params and url are set. Otherwise the headers and
     * parameters are added, plus the multipart map for multipart bodies.
     */
    private static DataObject genServicePara(HttpServletRequest request, HttpServletResponse response,
            String uploadActionNameFetchFromBe, DataObject inputData) throws AppException {
        DataObject servicePara = new DataObject();
        servicePara.put("characterEncoding", request != null ? request.getCharacterEncoding() : "GBK");
        // Stored as JSON text; executeBeMethodInBe turns it back into a DataObject with
        // DataObject.parseJSON.
        servicePara.put("params", inputData.toJSON());
        servicePara.put("url", uploadActionNameFetchFromBe);

        if (request == null)
            return servicePara;
        servicePara.put("requestHeaders", genRequestHeaders(request).toString());
        servicePara.put("requestParameters", getNormalRequestStr(request));
        // Only multipart requests get this key. Without it, executeBeMethodInBe sees an empty file
        // map and sends a url-encoded body instead of a multipart one.
        if (request != null && ServletFileUpload.isMultipartContent(request))
            servicePara.put("fileUploadRequestParameters", getMultiRequestStr(request));
        return servicePara;
    }

    /**
     * Copies every incoming header into a JSONObject. Content-Length is always dropped.
     * Content-Type is dropped for multipart requests because MultipartRequestEntity builds a new
     * body with its own boundary, so the old type would not match it.
     */
    private static JSONObject genRequestHeaders(HttpServletRequest request) throws AppException {
        JSONObject result = new JSONObject();
        Enumeration headerNames = request.getHeaderNames();
        boolean cookieExists = false;
        while (headerNames.hasMoreElements()) {
            String headerName = (String) headerNames.nextElement();
            // Repeated headers are merged into one value. For example, two Cookie headers "a=1"
            // and "b=2" become "a=1; b=2", while two Accept headers "x" and "y" become "x, y".
            String headerValue = String.join(headerName.equalsIgnoreCase("cookie") ? "; " : ", ", Collections.list(request.getHeaders(headerName)));
            if (headerName.equalsIgnoreCase("content-length") || (ServletFileUpload.isMultipartContent(request)
                    && headerName.equalsIgnoreCase("content-type"))) {
                continue;
            }else if (headerName.equalsIgnoreCase("cookie")) {
                cookieExists = true;
                headerValue=replaceJsessionid(request, headerValue);
            }
            try {
                result.put(headerName, headerValue);
            } catch (JSONException e) {
                throw new AppException(e);
            }
        }

        // With no Cookie header at all, a cookie is built from the parameter under the lowercase
        // name "cookie". For example, __swfjsessionid=ABC yields "JSESSIONID=ABC".
        if (cookieExists == false) {
            String beJsessionid=request.getParameter("__swfjsessionid");
            try {
                result.put("cookie","JSESSIONID="+beJsessionid );
            } catch (JSONException e) {
                throw new AppException(e);
            }
        }
        return result;
    }

    /**
     * Flattens the parameter map into a JSON object of strings, leaving out __swfjsessionid so it
     * is not forwarded. Multi-valued parameters are joined with commas, so id=1&id=2 becomes
     * "1,2".
     */
    private static String getNormalRequestStr(HttpServletRequest request) throws AppException {
        JSONObject result = new JSONObject();
        try {
            Map map = request.getParameterMap();
            Object keys[] = map.keySet().toArray();
            for (int i = 0; i < map.size(); i++) {
                String key = (String) keys[i];
                if("__swfjsessionid".equals(key))
                    continue;
                String value = request.getParameter(key);
                String[] strs = request.getParameterValues(key);
                if (strs == null || strs.length == 0) {
                    result.put(key, strs);
                } else if (strs.length == 1) {
                    result.put(key, value);
                } else {
                    StringBuffer valueAll = new StringBuffer();
                    for (int j = 0; j < strs.length; j++) {
                        valueAll.append(strs[j]);
                        if (j != strs.length - 1)
                            valueAll.append(",");
                    }
                    result.put(key, valueAll.toString());
                }
            }
        } catch (JSONException e) {
            throw new AppException(e);
        }
        return result.toString();
    }

    /**
     * Parses the multipart body with commons-fileupload. Each field name maps to an object holding
     * isFormField and either fieldValue or originalName plus fileByteStr. When two items share a
     * field name, the later one replaces the earlier, because put overwrites.
     */
    private static String getMultiRequestStr(HttpServletRequest request) throws AppException {
        JSONObject result = new JSONObject();

        try {
            DiskFileItemFactory factory = new DiskFileItemFactory();
            ServletFileUpload upload = new ServletFileUpload(factory);
            if (!ServletFileUpload.isMultipartContent(request)) {
                return null;
            }

            List<FileItem> items = upload.parseRequest(request);
            for (FileItem item : items) {
                if (item.isFormField()) {
                    String fieldName = item.getFieldName();
                    String fieldValue = item.getString();
                    JSONObject fieldValueObj = new JSONObject();
                    fieldValueObj.put("isFormField", true);
                    fieldValueObj.put("fieldValue", fieldValue);
                    result.put(fieldName, fieldValueObj);
                } else {
                    String fieldName = item.getFieldName();
                    String fileName = item.getName();
                    // item.get() loads the whole file content into memory before it is encoded.
                    byte[] data = item.get();
                    JSONObject fileValueObj = new JSONObject();
                    fileValueObj.put("isFormField", false);
                    fileValueObj.put("originalName", fileName);
                    // Base64 keeps the binary data intact inside a JSON string;
                    // genMultiPartParametersFromRequest decodes it again.
                    fileValueObj.put("fileByteStr", SecUtil.base64Encode(data));
                    result.put(fieldName, fileValueObj);
                }
            }
        } catch (FileUploadException e) {
            throw new AppException(e);
        } catch (JSONException e) {
            throw new AppException(e);
        }
        return result.toString();
    }

    /**
     * Returns the cookie unchanged when the parameter is absent. Otherwise it replaces the
     * cookie's JSESSIONID value with the parameter, or appends one if none exists. For example,
     * "a=1; JSESSIONID=X" with parameter Y gives "a=1; JSESSIONID=Y". String.replace changes every
     * occurrence of the old value text, not just the one in JSESSIONID.
     */
    private static String replaceJsessionid(HttpServletRequest request, String cookie) throws AppException {
        String beJsessionid=request.getParameter("__swfjsessionid");
        if (beJsessionid == null) {
            return cookie;
        }
        String jsessionidOfFE=getFeJsessionid(cookie);
        return jsessionidOfFE==null?
                cookie+"; JSESSIONID="+beJsessionid:
                    cookie.replace(jsessionidOfFE, beJsessionid);
    }

    /**
     * Splits on ';' and takes the first part that contains "JSESSIONID" anywhere, returning the
     * text after its first '='. For example, " JSESSIONID=X" gives "X". Returns null when no part
     * matches.
     */
    private static String getFeJsessionid(String cookie) throws AppException {
        String jsessionid=null;
        String[] parts=cookie.split(";");
        for(int i=0;i<parts.length;i++){
            if(parts[i].indexOf("JSESSIONID")>-1){
                int index=parts[i].indexOf("=");
                jsessionid=parts[i].substring(index + 1);
                break;
            }
        }
        return jsessionid;
    }

    /**
     * Optional keys missing from servicePara default to "" and become empty JSON objects, which
     * steers setRequestParameters to the simpler body forms. Returns resultStr, beJsessionId and
     * responseHeader. JSON, HTTP and IO failures are all wrapped in AppException.
     */
    public static DataObject executeBeMethodInBe(DataObject servicePara) throws AppException {
        try {
            // 获取前端数据
            String characterEncoding = servicePara.getString("characterEncoding");
            String actionName = servicePara.getString("url");
            String inputDataStr = servicePara.getString("params", "");
            String requestHeadersStr=servicePara.getString("requestHeaders", "");
            String requestParametersStr=servicePara.getString("requestParameters", "");
            String fileUploadParametersStr=servicePara.getString("fileUploadRequestParameters", "");

            // 解析前端数据
            JSONObject requestHeaders =new JSONObject();
            if(!requestHeadersStr.equals("")){
                requestHeaders=new JSONObject(requestHeadersStr);
            }
            DataObject inputData = DataObject.parseJSON(inputDataStr);
            JSONObject requestParameters = new JSONObject();
            if(!requestParametersStr.equals(""))
                 requestParameters=new JSONObject(requestParametersStr);
            JSONObject fileUploadParameters = new JSONObject();
            if(!fileUploadParametersStr.equals(""))
                fileUploadParameters=new JSONObject(fileUploadParametersStr);

            // 获取当前请求
            HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes())
                    .getRequest();

            // 构造BE端访问路径
            checkActionName(actionName);
            String url = request.getScheme() + "://" + request.getLocalAddr() + ":" + request.getLocalPort()
                    + GlobalNames.WEB_APP + "/" + actionName;

            HttpClient client = new HttpClient();
            PostMethod method = new PostMethod(url);
            // The forwarded request's encoding is used as the charset for the POST body
            // parameters.
            method.getParams().setContentCharset(characterEncoding);

            method=setRequestHeaders(method, requestHeaders);
            // Headers are set first, then the body is chosen from what genServicePara collected.
            method=setRequestParameters(method,inputData,requestParameters,fileUploadParameters);

            client.executeMethod(method);
            // Any status other than 200, including redirects, counts as failure. The response body
            // is logged and included in the thrown message.
            if (method.getStatusCode() != 200) {
                String errMsg = method.getResponseBodyAsString();
                LogHandler.saveException("向BE端发请求【" + url + "】时出错，返回结果为：" + errMsg);
                throw new AppException("向BE端发请求时出错，返回结果为：" + errMsg);
            }

            // The session id comes from the first Set-Cookie header that mentions JSESSIONID.
            // getResponseHeadersObj leaves those headers out, so the id travels only in
            // beJsessionId.
            String beJsessionidFromResponse=getBeJsessionidFromResponse(method);
            JSONObject responseHeadersObj=getResponseHeadersObj(method);

            // 响应体以Base64编码传回
            String resultStr = SecUtil.base64Encode(IOUtils.toByteArray(method.getResponseBodyAsStream()));
            DataObject result = new DataObject();
            result.put("resultStr", resultStr);
            // This value is null when no Set-Cookie header carried JSESSIONID.
            result.put("beJsessionId", beJsessionidFromResponse);
            result.put("responseHeader", responseHeadersObj.toString());
            return result;
        } catch (JSONException e) {
            throw new AppException(e);
        } catch (HttpException e) {
            throw new AppException(e);
        } catch (IOException e) {
            throw new AppException(e);
        }
    }

    /**
     * A null action passes. Otherwise the query and fragment are cut off, the rest is URL-decoded
     * as UTF-8 and split on '/' or '\'. Any segment that equals ".." after removing ';' parameters
     * and trimming is rejected. For example, "a/%2e%2e/b.do?x=1" decodes to "a/../b.do" and fails.
     * A malformed escape such as "%zz" raises IllegalArgumentException, which is wrapped.
     */
    private static void checkActionName(String actionName) throws AppException {
        if (actionName == null) {
            return;
        }
        String path = actionName;
        int end = path.indexOf('?');
        if (end > -1) {
            path = path.substring(0, end);
        }
        end = path.indexOf('#');
        if (end > -1) {
            path = path.substring(0, end);
        }
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AppException(e);
        } catch (IllegalArgumentException e) {
            throw new AppException(e);
        }
        // The character class matches either a forward slash or a backslash, so both count as
        // separators.
        String[] segments = path.split("[/\\\\]");
        for (int i = 0; i < segments.length; i++) {
            String segment = segments[i];
            int paramIndex = segment.indexOf(';');
            if (paramIndex > -1) {
                segment = segment.substring(0, paramIndex);
            }
            // Trimming and the earlier ';' cut mean that " .. " and "..;x" are both treated as
            // "..".
            if ("..".equals(segment.trim())) {
                throw new AppException("BE端访问路径不合法：" + actionName);
            }
        }
    }

    /**
     * setRequestHeader replaces any header with the same name, so each JSON key yields exactly one
     * header carrying the joined value.
     */
    private static PostMethod setRequestHeaders(PostMethod method,JSONObject requestHeaders) throws AppException{
        try {
            Iterator<String> keys=requestHeaders.keys();
            while(keys.hasNext()){
                String key=keys.next();
                method.setRequestHeader(key, requestHeaders.getString(key));
            }
            return method;
        } catch (JSONException e) {
            throw new AppException(e);
        }
    }

    /**
     * There are three cases. With no request parameters, the body holds only the DataObject pairs
     * and any file data is not sent. With parameters but no multipart map, it holds the DataObject
     * pairs followed by the parameters. Otherwise it is multipart. The casts work because
     * ArrayUtils.addAll builds its result with the first array's component type.
     */
    private static PostMethod setRequestParameters(PostMethod method,DataObject appDataObject,JSONObject normalParameters,JSONObject fileUploadParameters) throws AppException{
        try {
            if(normalParameters.length()==0){
                method.setRequestBody(genNormalParametersFromDataObject(appDataObject));
                return method;
            }
            if(fileUploadParameters.length()==0){
                method.setRequestBody((NameValuePair[])ArrayUtils.addAll(
                        genNormalParametersFromDataObject(appDataObject),
                        genNormalParametersFromJSONObject(normalParameters)));
                return method;
            }

            Part[] parts=(Part[])ArrayUtils.addAll(
                        genMultiPartParametersFromDataObject(appDataObject),
                        genMultiPartParametersFromRequest(normalParameters,fileUploadParameters));
            method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
            return method;
        } catch (JSONException e) {
            throw new AppException(e);
        }
    }

    /**
     * Makes one pair per entry in entrySet order, reading each value through getString. A null
     * DataObject is rejected, and an empty one yields an empty array.
     */
    private static NameValuePair[] genNormalParametersFromDataObject(DataObject appDataObject) throws AppException{
        if(appDataObject==null)
            throw new AppException("入参DataObject不能为空！");
        NameValuePair[] parameters=new NameValuePair[appDataObject.size()];
        int index=0;
        for (Map.Entry entry : (Set<Map.Entry>) appDataObject.entrySet()) {
            String key=(String)(entry.getKey());
            String value=appDataObject.getString(key);
            parameters[index]=new NameValuePair(key, value);
            index++;
        }
        return parameters;
    }

    /**
     * The JSON counterpart of genNormalParametersFromDataObject: one pair per key, in the order
     * keys() returns them.
     */
    private static NameValuePair[] genNormalParametersFromJSONObject(JSONObject normalParameters) throws AppException, JSONException{
        if(normalParameters==null)
            throw new AppException("入参DataObject不能为空！");
        NameValuePair[] parameters=new NameValuePair[normalParameters.length()];
        int index=0;
        for (Iterator<String> iterator = normalParameters.keys();iterator.hasNext();) {
            String key=iterator.next();
            String value=normalParameters.getString(key);
            parameters[index]=new NameValuePair(key, value);
            index++;
        }
        return parameters;
    }

    /**
     * The multipart counterpart of genNormalParametersFromDataObject: one StringPart per
     * DataObject entry.
     */
    private static Part[] genMultiPartParametersFromDataObject(DataObject appDataObject) throws AppException{
        if(appDataObject==null)
            throw new AppException("入参DataObject不能为空！");
        Part[] parts=new Part[appDataObject.size()];
        int index=0;
        for (Map.Entry entry : (Set<Map.Entry>) appDataObject.entrySet()) {
            String key=(String)(entry.getKey());
            String value=appDataObject.getString(key);
            parts[index]=new StringPart(key, value);
            index++;
        }
        return parts;
    }

    /**
     * The array is sized for all entries and filled in three passes: request parameters, then file
     * parts, then multipart form fields. Every map entry is either a form field or a file, so the
     * last two passes together fill exactly the map's length. For example, 2 parameters, 1 file
     * and 1 form field fill slots 0–1, 2 and 3.
     */
    private static Part[] genMultiPartParametersFromRequest(JSONObject normalParameters,JSONObject fileUploadParameters) throws AppException{
        Part[] parts=new Part[normalParameters.length()+fileUploadParameters.length()];
        try {
            int index=0;
            for (Iterator<String> iterator = normalParameters.keys();iterator.hasNext();) {
                String key=iterator.next();
                String value=normalParameters.getString(key);
                parts[index]=new StringPart(key, value);
                index++;
            }
            for (Iterator<String> iterator = fileUploadParameters.keys();iterator.hasNext();) {
                String key=iterator.next();
                JSONObject fieldValue=fileUploadParameters.getJSONObject(key);
                if(fieldValue.getBoolean("isFormField")){
                    continue;
                }
                String fileName=fieldValue.getString("originalName");
                byte[] fileData=SecUtil.base64Decode(fieldValue.getString("fileByteStr"));
                ByteArrayPartSource source = new ByteArrayPartSource(fileName,
                        fileData);
                // CustomFilePart wraps the decoded bytes under the original file name and the form
                // field name.
                parts[index]=new CustomFilePart(key,source);
                index++;
            }
            for (Iterator<String> iterator = fileUploadParameters.keys();iterator.hasNext();) {
                String key=iterator.next();
                JSONObject fieldValue=fileUploadParameters.getJSONObject(key);
                if(!fieldValue.getBoolean("isFormField")){
                    continue;
                }
                String formValue=fieldValue.getString("fieldValue");
                parts[index]=new StringPart(key, formValue);
                index++;
            }
        } catch (JSONException e) {
            throw new AppException(e);
        } catch (Exception e) {
            throw new AppException(e);
        }

        return parts;
    }

    /**
     * Matches the header name "Set-Cookie" exactly, with that case. Within the first matching
     * header, the last part containing JSESSIONID wins, because the inner loop does not break. For
     * example, "JSESSIONID=ABC; Path=/app" gives "ABC". Returns null when no header matches.
     */
    private static String getBeJsessionidFromResponse(PostMethod method) throws AppException{
        String beJsessionid=null;
        Header[] headers=method.getResponseHeaders();
        for(Header header:headers){
            if(header.getName().equals("Set-Cookie")&&header.getValue().indexOf("JSESSIONID")>-1){
                String value=header.getValue();
                String[] parts=value.split(";");
                for(int i=0;i<parts.length;i++){
                    if(parts[i].indexOf("JSESSIONID")>-1){
                        int index=parts[i].indexOf("=");
                        beJsessionid=parts[i].substring(index + 1);
                    }
                }
                break;
            }
        }
        return beJsessionid;
    }

    /**
     * Collects every response header except Set-Cookie headers that carry JSESSIONID. accumulate
     * keeps a single value as a string and turns repeats into a JSONArray, so two Set-Cookie
     * headers "a=1" and "b=2" become ["a=1","b=2"].
     */
    private static JSONObject getResponseHeadersObj(PostMethod method) throws AppException{
        JSONObject result=new JSONObject();
        for(Header header:method.getResponseHeaders()){
            if(header.getName().equals("Set-Cookie")&&header.getValue().indexOf("JSESSIONID")>-1){
                continue;
            }
            else{
                try {
                    result.accumulate(header.getName(), header.getValue());
                } catch (JSONException e) {
                    throw new AppException(e);
                }
            }
        }
        return result;
    }

    /**
     * Accepts both shapes that accumulate produces, a plain string or a JSONArray. It skips
     * JSESSIONID cookies once more and uses addHeader, so each array item becomes a separate
     * header.
     */
    private static void setResponseHeaders(HttpServletResponse response,JSONObject responseHeaders) throws AppException{
        try {
            Iterator<String> keys=responseHeaders.keys();
            while(keys.hasNext()){
                String key=keys.next();
                Object raw=responseHeaders.get(key);
                if(raw instanceof JSONArray){
                    JSONArray values=(JSONArray)raw;
                    for(int i=0;i<values.length();i++){
                        String item=values.getString(i);
                        if(key.equals("Set-Cookie")&&item.indexOf("JSESSIONID")>-1){
                            continue;
                        }
                        response.addHeader(key,item);
                    }
                    continue;
                }
                String value=responseHeaders.getString(key);
                if(key.equals("Set-Cookie")&&value.indexOf("JSESSIONID")>-1){
                    continue;
                }
                response.addHeader(key,value);
            }
        } catch (JSONException e) {
            throw new AppException(e);
        }

    }

    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        HttpServletRequest request = (HttpServletRequest) servletRequest;
        HttpServletResponse response = (HttpServletResponse) servletResponse;

        // Requests without __swfjsessionid pass through unchanged
        if (request.getParameter("__swfjsessionid")==null||"".equals(request.getParameter("__swfjsessionid"))
                ) {
            filterChain.doFilter(request, response);
            return;
        }

        // __action must contain a '?'. The part before it is the forwarded action, and the part
        // after it is read for a session id.
        String uploadActionName = request.getParameter("__action");
        String uploadActionNameFetchFromBe=uploadActionName.split("\\?")[0];
        String path=uploadActionName.split("\\?")[1];
        String beJsessionid="";
        // Takes the text from offset 7 up to the first '&', or to the end. For example, the query
        // "abcdefgXYZ&k=v" gives "XYZ".
        if(path.indexOf("&")<0){
            beJsessionid = path.substring(7);
        }else{
            beJsessionid = path.substring(7, path.indexOf("&"));
        }

        // inputData stays empty, so the DataObject contributes no pairs or parts to the forwarded
        // body.
        DataObject inputData = new DataObject();
        DataObject servicePara;

        try {
            servicePara = genServicePara(request,response,uploadActionNameFetchFromBe, inputData);
            DataObject beResult = executeBeMethodInBe(servicePara);

            // Headers are written before the body, because once output starts the response may be
            // committed and later headers would be lost.
            String responseHeaderStr=beResult.getString("responseHeader", "");
            JSONObject responseHeaders=new JSONObject(responseHeaderStr);
            setResponseHeaders(response,responseHeaders);

            String resultStr = beResult.getString("resultStr");
            byte[] result = SecUtil.base64Decode(resultStr);
            response.getOutputStream().write(result);
        } catch (AppException e) {
            e.printStackTrace();
            throw new ServletException(e);
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ServletException(e);
        }

    }

    /**
     * Drops the reference stored by init.
     */
    public void destroy() {
        config = null;
    }

}
