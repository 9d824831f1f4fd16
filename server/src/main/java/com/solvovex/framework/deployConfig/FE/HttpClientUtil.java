/*
 * Forwards a front-end servlet call to the back-end (BE) server as an HTTP POST and returns the
 * BE's response body as bytes. executeBeMethod adds the app version to the parameters, builds the
 * URL, and picks one of three private senders depending on which of request and response are null.
 * Each sender builds a fresh HttpClient, fills the body through setRequestParameters (form pairs
 * or multipart parts), and may copy the incoming headers with the cookie's JSESSIONID swapped. It
 * then rejects any reply other than 200 and reads the body. The session attribute
 * "__bejsessionid_save_key" is the state they share: saveBeJsessionidToFeSession writes it after
 * each reply, and setRequestHeaders and replaceJsessionid read it on later calls, so one front-end
 * session keeps reusing one BE session.
 */
package com.solvovex.framework.deployConfig.FE;

import com.solvovex.framework.common.GlobalNames;
import com.solvovex.framework.custom.BusinessCustomHandler;
import com.solvovex.framework.deployConfig.DeployPluginNames;
import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.exception.BusinessException;
import com.solvovex.framework.log.LogHandler;
import com.solvovex.framework.util.DataObject;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.springframework.util.MultiValueMap;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * All members are static. The two limits below are public and not final, and each sender reads
 * them when it builds its connection manager, so a change only affects calls made after it.
 */
public class HttpClientUtil {
    //每个主机的最大并行链接数
    public static int MAX_CONNECTIONS_PER_HOST = 400;
    //客户端总并行链接最大数
    public static int MAX_TOTAL_CONNECTIONS = 4000;

    /**
     * 向BE端发送请求，返回BE端的响应内容。
     * <p>
     * 1、必须实现【BusinessCustomHandler的getAppVersion()】接口，否则抛出异常。
     * </p>
     * <p>
     * 2、request和response都为null时：只传递params中的参数，不传递Cookie和用户的SESSION。
     * </p>
     * <p>
     * 3、request不为null、response为null时：传递params和request中的参数以及request的请求头，
     * Cookie中的JSESSIONID替换为会话中保存的BE端JSESSIONID，并把BE端返回的JSESSIONID保存到会话中。
     * </p>
     * <p>
     * 4、其他情况：在3的基础上，把BE端的响应头（含JSESSIONID的Set-Cookie除外）写回response。
     * </p>
     *
     * @param request 原始请求对象
     * @param response 原始响应对象
     * @param actionPath BE端的请求路径
     * @param params 请求参数，为null时使用空的DataObject
     * @return 用于后续处理（文件的下载、对象的转换、封装为Message对象等）
     * @throws AppException
     * @see BusinessCustomHandler#getAppVersion()
     */
    public static byte[] executeBeMethod(
            HttpServletRequest request,
            HttpServletResponse response,
            String actionPath,
            DataObject params
    ) throws AppException {
        // Every exception, including an AppException raised inside, is logged again here and
        // rewrapped as a new AppException with the same message, so callers only ever see
        // AppException.
        try {
            // A null path becomes empty, so the URL ends in "/" instead of the text "null".
            if (actionPath == null) {
                actionPath = "";
            }

            // When the caller does pass a DataObject, that same object gains the
            // "__app_version_key" entry put below.
            if (params == null) {
                params = new DataObject();
            }
            // A null or empty version aborts before any network work is done.
            String appVersion = BusinessCustomHandler.getAppVersion();
            if(appVersion==null||"".equals(appVersion)){
                throw new AppException("分离模式下，必须实现【BusinessCustomHandler的getAppVersion()】接口，请检查！");
            }else{
                // getAppVersion is called a second time here, and the value stored is whatever
                // that second call returns.
                params.put("__app_version_key",BusinessCustomHandler.getAppVersion());
            }

            // Plain concatenation with no slash handling. The BE address and WEB_APP must already
            // join correctly, and a leading "/" in actionPath produces a doubled slash.
            String url = DeployPluginNames.getBeAddress()
                    + GlobalNames.WEB_APP
                    + "/"
                    + actionPath;
            // Only the both-null case and the request-only case get their own branch; every call
            // whose response is non-null goes to the last sender.
            if (request == null && response == null) {
                return executeBeMethodWithoutRequestAndResponse(url,params);
            } else if (request != null && response == null) {
                return executeBeMethodWithRequest(request,url,params);
            } else {
                return executeBeMethodWithReqAndRes(request,response,url,params);
            }
        } catch (AppException e) {
            LogHandler.saveException(e);
            throw new AppException(e.getMessage(),e);
        } catch (BusinessException e) {
            LogHandler.saveException(e);
            throw new AppException(e.getMessage(),e);
        } catch (Exception e) {
            LogHandler.saveException(e);
            throw new AppException(e.getMessage(),e);
        }
    }

    @SuppressWarnings("Duplicates")
    private static byte[] executeBeMethodWithoutRequestAndResponse(String url, DataObject params) throws AppException {
        // Both checks guard direct callers; from executeBeMethod the URL is never empty and params
        // are never null.
        if(url==null||"".equals(url)){
            throw new AppException("请求参数url不能为空！");
        }
        if(params==null){
            throw new AppException("请求参数params不能为空！");
        }
        PostMethod postMethod = null;
        InputStream responseStream = null;
        HttpClient client = null;
        try {
            // A new manager is created on each call, so the pool limits apply only to this one
            // client and its single request.
            MultiThreadedHttpConnectionManager httpClientManager = new MultiThreadedHttpConnectionManager();
            HttpConnectionManagerParams httpManagerParams = httpClientManager.getParams();
            //设置每一个host的最大连接数
            httpManagerParams.setDefaultMaxConnectionsPerHost(MAX_CONNECTIONS_PER_HOST);
            //设置客户端总并行链接最大数
            httpManagerParams.setMaxTotalConnections(MAX_TOTAL_CONNECTIONS);
            client = new HttpClient(httpClientManager);

            postMethod = new PostMethod(url);
            // Without an incoming request there is no encoding to copy, so the form body is always
            // encoded as GBK on this path.
            postMethod.getParams().setContentCharset("GBK");

            // Passing a null request makes setRequestParameters send only the params entries as
            // name-value pairs.
            postMethod = setRequestParameters(null, params,postMethod);

            client.executeMethod(postMethod);

            //判断HTTP响应状态码是否为200
            int status = postMethod.getStatusCode();
            // Any status other than 200 counts as a failure, redirects and 204 included. The BE's
            // body text goes into both the log line and the exception message.
            if(status!= HttpStatus.SC_OK){
                String errorMsg = postMethod.getResponseBodyAsString();
                LogHandler.saveException("向BE端发请求【"+url+"】时出错，返回结果为："+errorMsg);
                throw new AppException("向BE端发请求时出错，返回结果为："+errorMsg);
            }

            //获取BE响应内容
            responseStream = postMethod.getResponseBodyAsStream();

            // The whole body is read into memory before the connection is released in the finally
            // block.
            return IOUtils.toByteArray(responseStream);
        } catch (AppException e) {
            LogHandler.saveException(e);
            throw new AppException(e.getMessage(),e);
        } catch (HttpException e) {
            LogHandler.saveException(e);
            throw new AppException(e.getMessage(),e);
        } catch (IOException e) {
            LogHandler.saveException(e);
            throw new AppException(e.getMessage(),e);
        } finally {
            // An IOException on close is thrown from the finally block, and it then replaces both
            // the return value and any exception coming from the try block.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    LogHandler.saveException(e);
                    throw new AppException(e.getMessage(),e);
                }
            }
            // releaseConnection hands the connection back to the manager. It must run after the
            // body has been fully read.
            if (postMethod != null) {
                //释放连接
                postMethod.releaseConnection();
            }
            // 释放连接管理器持有的连接对象（不用等待连接超时）
            if(client!=null){
                // An idle timeout of 0 closes every idle connection at once; the manager is local
                // and dropped after this call, so its sockets are freed now rather than left open.
                client.getHttpConnectionManager().closeIdleConnections(0);
            }
        }
    }

    /**
     * 携带原始请求的参数、请求头向BE端发请求，并把BE端的JSESSIONID保存到会话中
     */
    @SuppressWarnings("Duplicates")
    private static byte[] executeBeMethodWithRequest(
            HttpServletRequest request,
            String url,
            DataObject params
    ) throws AppException {
        if(url==null||"".equals(url)){
            throw new AppException("请求参数url不能为空！");
        }
        if(params==null){
            throw new AppException("请求参数params不能为空！");
        }
        PostMethod postMethod = null;
        InputStream responseStream = null;
        HttpClient client = null;
        try {
            MultiThreadedHttpConnectionManager httpClientManager = new MultiThreadedHttpConnectionManager();
            HttpConnectionManagerParams httpManagerParams = httpClientManager.getParams();
            //设置每一个host的最大连接数
            httpManagerParams.setDefaultMaxConnectionsPerHost(MAX_CONNECTIONS_PER_HOST);
            //设置客户端总并行链接最大数
            httpManagerParams.setMaxTotalConnections(MAX_TOTAL_CONNECTIONS);
            client = new HttpClient(httpClientManager);

            postMethod = new PostMethod(url);
            // Form values are re-encoded in the encoding of the incoming request, so the BE
            // decodes what the browser sent.
            postMethod.getParams()
                    .setContentCharset(request.getCharacterEncoding());

            // The body is rebuilt from params plus the incoming parameters. That is why
            // setRequestHeaders must drop the original Content-Length, and for multipart the
            // original Content-Type, whose boundary no longer matches.
            postMethod = setRequestParameters(request, params,postMethod);

            postMethod = setRequestHeaders(request, postMethod);

            client.executeMethod(postMethod);

            //判断HTTP响应状态码是否为200
            int status = postMethod.getStatusCode();
            if(status!=HttpStatus.SC_OK){
                String errorMsg = postMethod.getResponseBodyAsString();
                LogHandler.saveException("向BE端发请求【"+url+"】时出错，返回结果为："+errorMsg);
                throw new AppException("向BE端发请求时出错，返回结果为："+errorMsg);
            }

            // The BE session id is stored only after a 200 reply. A failed call leaves any earlier
            // saved id in place.
            saveBeJsessionidToFeSession(request, postMethod);

            //获取BE响应内容
            responseStream = postMethod.getResponseBodyAsStream();

            return IOUtils.toByteArray(responseStream);
        } catch (AppException e) {
            LogHandler.saveException(e);
            throw new AppException(e.getMessage(),e);
        } catch (HttpException e) {
            LogHandler.saveException(e);
            throw new AppException(e.getMessage(),e);
        } catch (IOException e) {
            LogHandler.saveException(e);
            throw new AppException(e.getMessage(),e);
        } finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    LogHandler.saveException(e);
                    throw new AppException(e.getMessage(),e);
                }
            }
            if (postMethod != null) {
                //释放连接
                postMethod.releaseConnection();
            }
            // 释放连接管理器持有的连接对象（不用等待连接超时）
            if(client!=null){
                client.getHttpConnectionManager().closeIdleConnections(0);
            }
        }
    }

    /**
     * Same steps as executeBeMethodWithRequest, plus copying the BE's response headers into the
     * front-end response.
     */
    @SuppressWarnings("Duplicates")
    private static byte[] executeBeMethodWithReqAndRes(
            HttpServletRequest request,
            HttpServletResponse response,
            String url,
            DataObject params
    ) throws AppException {
        if(url==null||"".equals(url)){
            throw new AppException("请求参数url不能为空！");
        }
        if(params==null){
            throw new AppException("请求参数params不能为空！");
        }
        PostMethod postMethod = null;
        InputStream responseStream = null;
        HttpClient client = null;
        try {
            MultiThreadedHttpConnectionManager httpClientManager = new MultiThreadedHttpConnectionManager();
            HttpConnectionManagerParams httpManagerParams = httpClientManager.getParams();
            //设置每一个host的最大连接数
            httpManagerParams.setDefaultMaxConnectionsPerHost(MAX_CONNECTIONS_PER_HOST);
            //设置客户端总并行链接最大数
            httpManagerParams.setMaxTotalConnections(MAX_TOTAL_CONNECTIONS);
            client = new HttpClient(httpClientManager);

            postMethod = new PostMethod(url);
            // getCharacterEncoding is called on the request with no null check, so this path needs
            // a non-null request.
            postMethod.getParams()
                    .setContentCharset(request.getCharacterEncoding());

            postMethod = setRequestParameters(request, params,postMethod);

            postMethod = setRequestHeaders(request, postMethod);

            client.executeMethod(postMethod);

            //判断HTTP响应状态码是否为200
            int status = postMethod.getStatusCode();
            if(status!=HttpStatus.SC_OK){
                String errorMsg = postMethod.getResponseBodyAsString();
                LogHandler.saveException("向BE端发请求【"+url+"】时出错，返回结果为："+errorMsg);
                throw new AppException("向BE端发请求时出错，返回结果为："+errorMsg);
            }

            saveBeJsessionidToFeSession(request, postMethod);

            // Headers are copied before the body is read. The caller writes the returned bytes
            // itself, after these headers are already set.
            setResponseHeaders(response, postMethod);

            //获取BE响应内容
            responseStream = postMethod.getResponseBodyAsStream();

            return IOUtils.toByteArray(responseStream);
        } catch (AppException e) {
            LogHandler.saveException(e);
            throw new AppException(e.getMessage(),e);
        } catch (HttpException e) {
            LogHandler.saveException(e);
            throw new AppException(e.getMessage(),e);
        } catch (IOException e) {
            LogHandler.saveException(e);
            throw new AppException(e.getMessage(),e);
        } finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                    LogHandler.saveException(e);
                    throw new AppException(e.getMessage(),e);
                }
            }
            if (postMethod != null) {
                //释放连接
                postMethod.releaseConnection();
            }
            // 释放连接管理器持有的连接对象（不用等待连接超时）
            if(client!=null){
                client.getHttpConnectionManager().closeIdleConnections(0);
            }
        }
    }

    /**
     * 设置PostMethod的请求参数。<br/>
     *  <p>
     *      1)如果request为null：使用PostMethod的{@code setRequestBody(NameValuePair[])}接口，只设置params中的参数。<br/>
     *      2)如果request是MultipartHttpServletRequest类型：使用PostMethod的
     *        {@code setRequestEntity(new MultipartRequestEntity(Part[], getParams()))}接口，
     *        设置params中的参数、request中的参数以及上传的文件。<br/>
     *      3)其他情况：使用PostMethod的{@code setRequestBody(NameValuePair[])}接口，
     *        设置params中的参数和request中的参数。
     *  </p>
     */
    private static PostMethod setRequestParameters(HttpServletRequest request, DataObject params,PostMethod postMethod) throws AppException {
        // Without a request the body is always a plain form; files can only be forwarded when a
        // multipart request is given.
        if(request==null){
            postMethod.setRequestBody(genNormalParametersFromDataObject(params));
            return postMethod;
        }

        // The incoming request's type, not the data in params, decides between a multipart body
        // and a form body.
        if (request instanceof MultipartHttpServletRequest) {
            //包装业务参数
            Part[] businessParts = genMultiPartParametersFromDataObject(params);
            //包装原始请求中的参数和文件
            Part[] enhanceParts = genMultiPartParametersFromRequest(request);
            // addAll returns a new array with business entries first. A name present in both is
            // sent twice: params a=1 plus request a=2 gives body parts a=1 and a=2.
            Part[] parts = (Part[]) ArrayUtils.addAll(businessParts, enhanceParts);
            postMethod.setRequestEntity(
                    new MultipartRequestEntity(parts
                            , postMethod.getParams())
            );
        }else{
            // Same merge order as the multipart branch, with name-value pairs in place of parts.
            NameValuePair[] businessNVPs = genNormalParametersFromDataObject(params);
            NameValuePair[] enhanceNVPs = genNormalParametersFromRequest(request);
            NameValuePair[] nvps = (NameValuePair[]) ArrayUtils.addAll(businessNVPs, enhanceNVPs);
            postMethod.setRequestBody(nvps);
        }

        return postMethod;
    }

    /**
     * 从DataObject中获取参数值，并包装成在PostMethod中使用的NameValuePair数组 <br/>
     */
    private static NameValuePair[] genNormalParametersFromDataObject(DataObject params) throws AppException {
        if(params==null){
            throw new AppException("入参DataObject不能为空！");
        }

        //从业务的入参中包装参数（NameValuePair数组）
        NameValuePair[] businessParameters = new NameValuePair[params.size()];
        int k = 0;
        for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) params.entrySet()) {
            String name = entry.getKey();
            // The value comes from params.getString(name), not from entry.getValue(), so the
            // string conversion is DataObject's own.
            String value = params.getString(name);
            businessParameters[k] = new NameValuePair(name, value);
            k++;
        }
        return businessParameters;
    }

    /**
     * 从DataObject中获取参数值，并包装成在PostMethod中使用的Part数组 <br/>
     */
    private static Part[] genMultiPartParametersFromDataObject(DataObject params) throws AppException {
        if(params==null){
            throw new AppException("入参DataObject不能为空！");
        }

        //从业务的入参中包装参数（Part数组）
        Part[] partsBusiness = new Part[params.size()];
        int k = 0;
        for (Map.Entry<String, Object> entry : (Set<Map.Entry<String, Object>>) params.entrySet()) {
            String name = entry.getKey();
            String value = params.getString(name);
            partsBusiness[k] = new StringPart(name, value);
            k++;
        }
        return partsBusiness;
    }

    /**
     * 从HttpServletRequest中获取参数并包装为在PostMethod中使用的Part数组
     */
    private static Part[] genMultiPartParametersFromRequest(HttpServletRequest request) throws AppException {
        try {
            // One slot per request parameter name plus one per uploaded file. This matches the
            // fills below, since getRequestParameterMap yields one entry per name and each file
            // gets one part.
            int fileCount = 0;
            // getMultiFileMap lists every uploaded file under its field name. Two files under
            // field "docs" count as 2 here.
            for (List<MultipartFile> files : ((MultipartHttpServletRequest) request).getMultiFileMap().values()) {
                fileCount += files.size();
            }
            Part[] parts = new Part[request.getParameterMap()
                    .size()
                    + fileCount];
            int i = 0;

            // Multi-valued parameters arrive already joined by commas, one part per name.
            Map<String, String> requestParameterMap = getRequestParameterMap(request);
            for (Map.Entry<String, String> entry : requestParameterMap.entrySet()) {
                String name = entry.getKey();
                String value = entry.getValue();

                parts[i] = new StringPart(name, value);

                i++;
            }

            //将上传的文件添加到Part数组中
            MultiValueMap<String, MultipartFile> parameterMap = ((MultipartHttpServletRequest) request).getMultiFileMap();
            if (parameterMap != null) {
                for (Map.Entry<String, List<MultipartFile>> entry : parameterMap.entrySet())
                for (MultipartFile file : entry.getValue()) {
                    String fileName = entry.getKey();
                    // The request's files must be CommonsMultipartFile, otherwise this cast throws
                    // ClassCastException. Each file of a field is forwarded under the field's name.
                    CommonsMultipartFile commonsMultipartFile = (CommonsMultipartFile) file;
                    // getBytes loads each uploaded file fully into memory. The part keeps the
                    // file's original client-side name.
                    ByteArrayPartSource filePartSource = new ByteArrayPartSource(commonsMultipartFile.getOriginalFilename(), commonsMultipartFile.getBytes());

                    // The first argument is the form field name from the map key, so the BE sees
                    // the same field name the browser used.
                    FilePart filePart = new CustomFilePart(fileName, filePartSource);

                    parts[i] = filePart;

                    i++;
                }
            }
            return parts;
        } catch (FileNotFoundException e) {
            throw new AppException(e.getMessage(),e);
        }
    }

    /**
     * 从HttpServletRequest中获取参数并包装为在PostMethod中使用的NamePairValue数组
     */
    private static NameValuePair[] genNormalParametersFromRequest(HttpServletRequest request) throws AppException {
        // The array is sized by getParameterMap, and getRequestParameterMap returns one entry per
        // name of that same map, so every slot is filled.
        NameValuePair[] nvps = new NameValuePair[request.getParameterMap()
                .size()];
        int i = 0;
        Map<String, String> requestParameterMap = getRequestParameterMap(request);
        for (Map.Entry<String, String> entry : requestParameterMap.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();

            nvps[i] = new NameValuePair(name, value);

            i++;
        }
        return nvps;
    }

    /**
     * 从原request中提取数据，然后组装成Map
     */
    private static Map<String, String> getRequestParameterMap(HttpServletRequest request) throws AppException {
        // A HashMap is used, so the forwarded parameters follow hash order, not the order of the
        // original request.
        Map<String, String> parameters = new HashMap<String, String>();
        Map tempParameters = request.getParameterMap();
        Object[] obj = tempParameters.keySet()
                .toArray();
        // The key array is taken once and indexed by the map size, so both come from the same
        // snapshot of the names.
        for (int i = 0; i < tempParameters.size(); i++) {
            String name = (String) obj[i];
            // getParameter gives the first value; it is used only when the name has exactly one
            // value.
            String value = request.getParameter(name);
            String[] values = request.getParameterValues(name);

            if (values == null || values.length == 0) {// 参数没有值
                parameters.put(name, null);
            } else if (values.length == 1) {// 参数只有一个值
                parameters.put(name, value);
            } else {// 参数有多个值，用逗号拼接
                StringBuffer sb = new StringBuffer();
                for (int k = 0; k < values.length; k++) {
                    sb.append(values[k]);
                    if (k != values.length - 1) {
                        sb.append(",");
                    }
                }
                parameters.put(name, sb.toString());
            }
        }
        return parameters;
    }

    private static PostMethod setRequestHeaders(HttpServletRequest request, PostMethod postMethod) throws AppException {
        // Every incoming header is copied unless it is skipped below; the Cookie header gets its
        // JSESSIONID swapped.
        Enumeration<String> headerNames = request.getHeaderNames();
        while (headerNames.hasMoreElements()) {
            // setRequestHeader replaces rather than adds, so all values of a header are joined
            // into the one value forwarded.
            String headerName = headerNames.nextElement();
            // Example: two Cookie headers "a=1" and "b=2" become "a=1; b=2", while two Accept
            // headers are joined as "x, y".
            String headerValue = String.join(headerName.equalsIgnoreCase("cookie") ? "; " : ", ", Collections.list(request.getHeaders(headerName)));

            //忽略Content-Length请求头；文件上传时还忽略Content-Type请求头
            // Accept-Encoding too: the BE's reply is read as it comes, so it must not come compressed.
            if (headerName.equalsIgnoreCase("content-length")
                    || headerName.equalsIgnoreCase("accept-encoding")
                    || (ServletFileUpload.isMultipartContent(request) && headerName.equalsIgnoreCase("content-type"))) {
                continue;
            }

            if (headerName.equalsIgnoreCase("cookie")) {
                // The front-end session id would mean nothing to the BE, so it is swapped for the
                // BE id saved in this session.
                headerValue = replaceJsessionid(request, headerValue);
            }

            // Header names keep the case given by the servlet container.
            postMethod.setRequestHeader(headerName, headerValue);
        }
        // A request without cookies (the one that made this node's session) names the BE's session alone.
        Object beJsessionid = request.getSession(false) == null ? null : request.getSession().getAttribute("__bejsessionid_save_key");
        if (request.getHeader("cookie") == null && beJsessionid != null) {
            // For example, a request with no cookies but a saved id "abc" sends "Cookie:
            // JSESSIONID=abc".
            postMethod.setRequestHeader("Cookie", "JSESSIONID=" + beJsessionid);
        }

        return postMethod;
    }

    /**
     * 把Cookie中JSESSIONID的值替换为会话中保存的后端JSESSIONID的值。
     * 会话中没有保存后端JSESSIONID时，原样返回；Cookie中没有JSESSIONID时，追加后端的JSESSIONID。
     *
     * @return 替换后的Cookie值
     */
    private static String replaceJsessionid(HttpServletRequest request,String cookieStr) throws AppException {
        // 后端JSESSIONID在收到后端响应后保存在会话的__bejsessionid_save_key中
        String feSessionBeJsessionid = (String) request.getSession().getAttribute("__bejsessionid_save_key");
        if(feSessionBeJsessionid==null){
            return cookieStr;
        }else{
        String feJsessionid = getFeJsessionid(cookieStr);
        if(feJsessionid!=null){
            // String.replace swaps every occurrence of the front-end id text anywhere in the
            // cookie string, not only inside the JSESSIONID pair.
            return cookieStr.replace(feJsessionid, feSessionBeJsessionid);
        }else{
            // Example: cookie "lang=zh" with saved id "abc" becomes "lang=zh; JSESSIONID=abc".
            return cookieStr+"; "+"JSESSIONID="+feSessionBeJsessionid;
        }
        }
    }

    /**
     * 根据cookie字符串取出其中的JSESSIONID的值
     */
    private static String getFeJsessionid(String cookieStr) throws AppException {
        // Pairs are split on ";" and the first segment containing "JSESSIONID" anywhere wins. The
        // value is everything after its first "=", so " JSESSIONID=xyz" yields "xyz".
        String[] str = cookieStr.split(";");
        String feJsessionid = null;
        for (int i = 0; i < str.length; i++) {
            if (str[i].indexOf("JSESSIONID") > -1) {
                int index = str[i].indexOf("=");
                feJsessionid = str[i].substring(index + 1);
                break;
            }
        }

        return feJsessionid;
    }

    /**
     * 从后端response中取出JSESSIONID，并保存到会话中
     */
    private static void saveBeJsessionidToFeSession(HttpServletRequest request, PostMethod postMethod) throws AppException {
        // When the reply carries no JSESSIONID the session keeps its previous value, so the id is
        // only ever overwritten, never cleared here.
        String bejsessionid = getBeJsessionidFromResponse(postMethod);
        if(bejsessionid != null){
            // getSession() creates a front-end session if none exists yet, so the first forwarded
            // call can start one.
            request.getSession().setAttribute("__bejsessionid_save_key",bejsessionid);
        }
    }

    /**
     * 从返回中取出JSESSIONID
     */
    @SuppressWarnings("UnusedAssignment")
    private static String getBeJsessionidFromResponse(PostMethod postMethod) throws AppException {
        // The header name match is case-sensitive, so only "Set-Cookie" written exactly that way
        // is examined.
        Header[] headers = postMethod.getResponseHeaders();
        for (Header header : headers) {
            if (header.getName().equals("Set-Cookie")) {
                // The first Set-Cookie header containing JSESSIONID decides the result; later
                // Set-Cookie headers are not examined.
                if (header.getValue().indexOf("JSESSIONID") > -1) {
                    String[] str = header.getValue()
                            .split(";");
                    String bejsessionid = null;
                    // Unlike getFeJsessionid, this loop does not stop at the first match, so the
                    // last segment containing JSESSIONID wins. "JSESSIONID=xyz; Path=/app;
                    // HttpOnly" gives "xyz".
                    for (int i = 0; i < str.length; i++) {
                        if (str[i].indexOf("JSESSIONID") > -1) {
                            int index = str[i].indexOf("=");
                            bejsessionid = str[i].substring(index + 1);
                        }
                    }
                    return bejsessionid;
                }
            }
        }

        // Null means the reply set no session cookie, which tells saveBeJsessionidToFeSession to
        // leave the session untouched.
        return null;
    }

    private static void setResponseHeaders(HttpServletResponse response, PostMethod postMethod) throws AppException {
        for (Header header : postMethod.getResponseHeaders()) {
            // The BE's session cookie is kept from the browser so it does not replace the
            // front-end's own JSESSIONID cookie; the BE id lives only in the session attribute.
            if (header.getName().equals("Set-Cookie")&&header.getValue().indexOf("JSESSIONID")>-1) {
                continue;
            }
            // addHeader, not setHeader, is used, so repeated BE headers such as several other
            // Set-Cookie lines all reach the browser.
            response.addHeader(header.getName(), header.getValue());
        }
    }
}
