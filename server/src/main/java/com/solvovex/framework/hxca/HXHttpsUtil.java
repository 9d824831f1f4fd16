/*
 * Sends one GET over a client built for each call, with TLS and HTTP schemes registered on a
 * pooling connection manager, and returns the body as a string. Unlike HXHttpUtil it does not
 * check the status code, so error bodies come back as content. Setup and I/O failures become
 * ServletException. Close failures are only printed, so they never replace the result.
 */
package com.solvovex.framework.hxca;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.servlet.ServletException;

import org.apache.http.client.config.AuthSchemes;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class HXHttpsUtil {
	public static String request(String url) throws ServletException {
        CloseableHttpClient httpClient = null;
        CloseableHttpResponse httpResponse = null;
        try {

            // 使用默认的证书校验和主机名校验
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null for all three arguments makes the context use the JVM's default key
            // managers, trust managers and random source, so the server certificate is checked
            // against the default trust store.
            sslContext.init(null, null, null);
            SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslContext);
            
            // Cookies follow the strict standard spec. A server challenge is answered with NTLM
            // first and then Digest, and a proxy challenge with Basic. These settings matter only
            // when a challenge arrives.
            RequestConfig requestConfig = RequestConfig.custom()  
                    .setCookieSpec(CookieSpecs.STANDARD_STRICT)  
                    .setExpectContinueEnabled(true)  
                    .setTargetPreferredAuthSchemes(Arrays.asList(AuthSchemes.NTLM, AuthSchemes.DIGEST))  
                    .setProxyPreferredAuthSchemes(Arrays.asList(AuthSchemes.BASIC))  
                    .build();
            
            // Plain http is registered as well, so this client can also fetch non-TLS URLs.
            Registry<ConnectionSocketFactory> socketFactoryRegistry = RegistryBuilder.<ConnectionSocketFactory> create()  
                    .register("http", PlainConnectionSocketFactory.INSTANCE)  
                    .register("https", sslsf)  
                    .build();
            
            // The pool lives only for this call and is shut down when httpClient is closed.
            PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(socketFactoryRegistry);

            httpClient = HttpClients.custom().setConnectionManager(connManager).setDefaultRequestConfig(requestConfig).build();
            HttpGet httpget = new HttpGet(url);

            httpResponse = httpClient.execute(httpget);
            
            // The whole entity is read into a string before the finally block closes the
            // connection.
            return EntityUtils.toString(httpResponse.getEntity());
        } catch (IOException e) {
			throw new ServletException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new ServletException(e);
		} catch (KeyManagementException e) {
			throw new ServletException(e);
		} finally {
            if (httpClient != null) {
                try {
					httpClient.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }
            if (httpResponse != null) {  
                try {
					httpResponse.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            } 			
		}		
	}
}
