/*
 * Sends one plain HTTP GET and returns the body as a string, or null when the status is not 200. A
 * new client is created per call and closed in finally, and I/O errors become ServletException.
 */
package com.solvovex.framework.hxca;

import java.io.IOException;

import javax.servlet.ServletException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HXHttpUtil {
	public static String request(String url) throws ServletException {
		DefaultHttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
	        HttpGet httpget = new HttpGet(url);
	        HttpResponse response;
			response = httpClient.execute(httpget);
	        String httpEntityContent = null;
	        // Redirects, errors and empty replies all yield null, which callers treat as an empty
	        // result.
	        if (response.getStatusLine().getStatusCode() == 200) {
		        httpEntityContent = EntityUtils.toString(response.getEntity());	        	
	        }
	        return httpEntityContent;
		} catch (IOException e) {
			throw new ServletException(e);
		} finally {
            // An exception thrown while closing replaces whatever the try block returned or threw.
            if (httpClient != null) {
            	try {
            		httpClient.close();
            	} catch (IOException e) {
            		throw new ServletException(e);
            	}
			}
		}		
	}
}
