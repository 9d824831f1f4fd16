/*
 * Sends cloud search, POI detail and reverse geocoding requests over asynchronous HTTP and reports
 * each outcome to the one registered CloudListener. Each public request method stores its request
 * kind in b and sets d. Then e builds the final URL, and d issues a GET with a new b(this) as the
 * handler. f takes a JSON response string, parses it and picks the callback by b, while a(int)
 * sends an empty result with an error status instead. The lock a guards the listener c, and every
 * callback runs while it is held, so setting a new listener waits for a running callback to
 * finish.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class a implements ICloudCenter {
	private CloudListener c;
	/**
	 * Kind of the latest request: 10001 for search, 10002 for detail, 10003 for reverse geocoding.
	 * Both a(int) and f dispatch on it, and any other value delivers nothing. One field serves all
	 * requests, so each new request overwrites it.
	 */
	private int b;
	protected final Lock a = new ReentrantLock();
	private AsyncHttpClient f;
	/**
	 * When true, e appends the auth token to the URL; each request method sets it before the URL
	 * is built.
	 */
	private boolean d = true;
	/**
	 * When true, e appends a sign parameter; nothing shown sets it to false.
	 */
	private boolean e = true;

	Handler g = new Handler(Looper.getMainLooper());
	String h;

    public a() {
    	f = new AsyncHttpClient();
	}

	/**
	 * Reports a failure by building an empty result of the kind named by b and passing it with the
	 * given status, for example -4 when no token is available and -1 when the response is not
	 * JSON.
	 */
	private void a(int status) {
		switch (this.b) {
		case 10001:
			final CloudSearchResult searchresult = new CloudSearchResult();
			this.a.lock();
			try{
				this.c.onGetSearchResult(searchresult, status);
			}finally {
				this.a.unlock();
			}
			break;
		case 10002:
			final DetailSearchResult detailsearchresult = new DetailSearchResult();
			this.a.lock();
			try{
				this.c.onGetDetailSearchResult(detailsearchresult, status);
			}finally{
				this.a.unlock();
			}
			break;
		case 10003:
			final CloudRgcResult cloudRgcResult = new CloudRgcResult();
			this.a.lock();
			try{
				this.c.onGetCloudRgcResult(cloudRgcResult, status);
			}finally{
				this.a.unlock();
			}
			break;
		}
	}
	
	/**
	 * True only when called on the main thread's looper.
	 */
	final boolean a() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * Returns false for a null URL, which is what e returns when it cannot build one; true means
	 * the GET was issued, not that it succeeded.
	 */
	private boolean d(String requestUrl) {
		if(requestUrl == null) return false;
		b resHandler = new b(this);
        f.get(requestUrl, resHandler);
		return true;
	}

	/**
	 * Builds the URL in a fixed order: base URL, optional token, phone info, then a signature over
	 * the encoded query of all of that, so the signature covers every earlier part. For example,
	 * with d and e true, "...?q=x" becomes "...?q=x&token=" plus the encoded token, then the phone
	 * info, then "&sign=" plus the MD5 string. A null or empty base URL returns null without any
	 * callback, and a missing token reports -4 even when d is false.
	 */
	private String e(String baseUrl) {
		if (baseUrl == null || baseUrl.equals("")) return null;
		String url = null;
		String token = HttpClient.getAuthToken();
		/**
		 * 云检索首先检查key是否通过鉴权
		 */
		if (token == null) {
			a(-4);
			return null;
		}
		if (d){
			url =  baseUrl + "&token=" + AppMD5.encodeUrlParamsValue(token);
		} else {
			url = baseUrl;
		}

		url += HttpClient.getPhoneInfo();

		if (e) {
			final Uri uri = Uri.parse(url);
			url += "&sign=" + AppMD5.getSignMD5String(uri.buildUpon().build()
					.getEncodedQuery());
		}

		return url;
	}

	/**
	 * Parses a response body and delivers it to the listener for the kind in b. Unparsable text
	 * reports status -1 through a(int). A JSONException inside parseFromJSON is only printed, and
	 * the partly filled result is still delivered with whatever status it holds.
	 */
	final void f(String jsonString) {
		JSONObject response = null;
		try {
			response = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
			a(-1);
			return;
		}
		switch (this.b) {
		case 10001:
			CloudSearchResult searchresult = new CloudSearchResult();
			try {
				searchresult.parseFromJSON(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.a.lock();
			try{
				c.onGetSearchResult(searchresult, searchresult.status);
			}finally {
				this.a.unlock();
			}
			break;
		case 10002:
			DetailSearchResult detailSearchResult = new DetailSearchResult();
			try {
				detailSearchResult.parseFromJSON(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.a.lock();
			try{
				c.onGetDetailSearchResult(detailSearchResult, detailSearchResult.status);
			}finally {
				this.a.unlock();
			}
			break;
		case 10003:
			final CloudRgcResult cloudRgcResult = new CloudRgcResult();
			try {
				cloudRgcResult.parseFromJSON(response);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			this.a.lock();
			try{
				c.onGetCloudRgcResult(cloudRgcResult, cloudRgcResult.status);
			}finally {
				this.a.unlock();
			}
			break;
		}
	}
	
	/**
	 * 设置云检索检索/周边检索监听器
	 * @param listener
	 */
	@Override
	public void a(CloudListener listener) {
		this.a.lock();
		// The listener is swapped under the lock, so it never changes while a callback is running.
		this.c = listener;
		this.a.unlock();
	}
	
	/**
	 * 发起检索
	 * @param requestUrl 检索请求url
	 * @return 请求是否成功，true:request ok;false:request error
	 */
	@Override
	public boolean a(String requestUrl) {
		// Search requests go out without the token parameter.
		this.b = 10001;
		this.d = false;
		return d(e(requestUrl));
	}

	/**
	 * 发起poi详情检索
	 * @param requestUrl 检索请求url
	 * @return 请求是否成功，true:request ok;false:request error
	 */
	@Override
	public boolean b(String requestUrl) {
		this.b = 10002;
		this.d = false;
		return d(e(requestUrl));
	}

	/**
	 * 发起反向地理编码检索
	 * @param requestUrl 检索请求url
	 * @return 请求是否成功，true:request ok;false:request error
	 */
	@Override
	public boolean c(String requestUrl) {
		this.b = 10003;
		// Only reverse geocoding sets d to true, so only its URL carries the token.
		this.d = true;
		return d(e(requestUrl));
	}
}
