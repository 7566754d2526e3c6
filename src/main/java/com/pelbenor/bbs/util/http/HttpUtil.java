/*
 * Sends form POST requests through one shared AsyncHttpClient and turns each response into an
 * HttpCallback result. A relative path gets the host stored in the bbsConfig preferences in front
 * of it. Each body is parsed only for its status: CODE_SUCCESS passes the raw body string to
 * success, and other statuses become ResultCodeMode failures. post answers a login-required status
 * with a token login and then repeats itself. postCache first serves a fresh enough body from the
 * local database and stores new successful ones.
 */
package com.pelbenor.bbs.util.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pelbenor.bbs.app.ActivityManager;
import com.pelbenor.bbs.app.MyApp;
import com.pelbenor.bbs.mvp.data.UserApi;
import com.pelbenor.bbs.mvp.data.bean.User;
import com.pelbenor.bbs.mvp.data.db.DbSQLHandle;
import com.pelbenor.bbs.mvp.view.activity.UserLoginActivity;
import com.pelbenor.bbs.util.CommonUtil;
import com.pelbenor.bbs.util.LogUtil;
import com.pelbenor.bbs.util.PreferencesUtils;
import com.pelbenor.bbs.util.UserSynchUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

public class HttpUtil {
	/**
	 * Timeout in milliseconds, 6 seconds, applied once to the shared client below.
	 */
	private static final int TIME_OUT = 6 * 1000;
	/**
	 * Shared by every postCache call, and setCache changes it for all later lookups.
	 */
	public static int TIME_CACHE = 60 * 15 * 1000; // 默认缓存最大时间为15分钟
	private static AsyncHttpClient client = new AsyncHttpClient() {
		// The client's one HttpContext holds the connection of the request in progress; requests
		// running side by side each get their own context on top of it (cookies still come from it),
		// so one request never reads another's released connection.
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

	static {
		client.setTimeout(TIME_OUT);
	}
	public static void post(final String url,final RequestParams params,
			final HttpCallback callback) {
		// When offline, no request is made and the callback gets CODE_NO_NETWORK at once, on the
		// calling thread.
		if (!CommonUtil.isNetwork(MyApp.getAppContext())) {
			if (callback != null) {
				callback.failure(new ResultCodeMode(ResultCodeMode.CODE_NO_NETWORK));
			}
		} else {
			client.post(getHostUrl(url), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					LogUtil.i(getHostUrl(url), params, new String(responseBody));
					// The body is parsed here only to read its status; success receives the
					// unparsed JSON string, so callers do their own parsing.
					ResultInterceptor resultInterceptor = new GsonBuilder().serializeNulls().create().fromJson(new String(responseBody), ResultInterceptor.class);
					// Status 0 is success, and status 7, named both CODE_NO_LOGIN and
					// STATUS_NEED_LOGIN, starts the re-login path.
					if (resultInterceptor.getStatus() == ResultCodeMode.CODE_SUCCESS)
						callback.success(new String(responseBody));
					else if (resultInterceptor.getStatus() == ResultCodeMode.CODE_NO_LOGIN || resultInterceptor.getStatus() == ResultCodeMode.STATUS_NEED_LOGIN) {
						// 登录失效时先尝试用 token 重新登录，成功后重发请求
						String token=UserSynchUtil.getUserInfoForKeyStr("token");
						// With no stored token there is nothing to log in with, so the login
						// screen opens, stored data is cleared and the caller gets the server's
						// status.
						if(token==null){
							RedirectLogin();
							UserSynchUtil.exitLogin();
							callback.failure(new ResultCodeMode(resultInterceptor.getStatus()));
						}else {
							// success casts its data to User. On success, loginSuccess stores the
							// returned user and its token before the same url, params and callback
							// are posted again, and that retry goes through this same handling.
							new UserApi().userLoginForToken(UserSynchUtil.getUserInfoForKeyInt("id"), UserSynchUtil.getUserInfoForKeyStr("token"), new HttpCallback() {
								@Override
								public void failure(ResultCodeMode resultCodeMode) {
									RedirectLogin();
									UserSynchUtil.exitLogin();
									callback.failure(resultCodeMode);
								}

								@Override
								public <T> void success(T data) {
									User user = (User) data;
									UserSynchUtil.loginSuccess(user);
									HttpUtil.post(url, params, callback);
								}
							});
						}
					}else {
						// Built with setCode rather than the int constructor, so msg stays null
						// even for status 1 or 2, which that constructor would fill in.
						ResultCodeMode resultCodeMode = new ResultCodeMode();
						resultCodeMode.setCode(resultInterceptor.getStatus());
						callback.failure(resultCodeMode);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Any transport failure, such as a timeout or a non-2xx reply, maps to
					// CODE_ERROR whatever the HTTP status was.
					callback.failure(new ResultCodeMode(ResultCodeMode.CODE_ERROR));
				}
			});
		}
	}

	/**
	 * 设置缓存时间
	 * @param cache 毫秒值
     */
	public static void setCache(int cache)
	{
		TIME_CACHE = cache;
	}

	/**
	 * 缓存
	 */
	public static void postCache(final String url,final RequestParams params,
								 final HttpCallback callback) {
		// The network check comes before the cache lookup, so cached data is not served while
		// offline.
		if (!CommonUtil.isNetwork(MyApp.getAppContext())) {
			if (callback != null) {
				callback.failure(new ResultCodeMode(ResultCodeMode.CODE_NO_NETWORK));
			}
		} else {
			final DbSQLHandle dbSQLHandle = new DbSQLHandle(MyApp.getAppContext());
			// The cache key is the resolved URL followed by the params' string form. The current
			// time and TIME_CACHE are passed so the lookup can judge the entry's age; a hit is
			// returned synchronously without a request.
			String cachedContent = dbSQLHandle.getCacheData(getHostUrl(url) + params, System.currentTimeMillis(), TIME_CACHE);
			if (cachedContent != null) {
				LogUtil.i("获取缓存" + getHostUrl(url), params, cachedContent);
				callback.success(cachedContent);
			} else {
				client.post(getHostUrl(url), params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						LogUtil.i("使用缓存" + getHostUrl(url), params, new String(responseBody));
						ResultInterceptor resultInterceptor = new GsonBuilder().serializeNulls().create().fromJson(new String(responseBody), ResultInterceptor.class);
						// Only success bodies are cached, under the same key as the lookup. Unlike
						// post, a login-required status is not retried: status 7 fails through the
						// int constructor and so carries MSG_NO_LOGIN.
						if (resultInterceptor.getStatus() == ResultCodeMode.CODE_SUCCESS) {
							dbSQLHandle.addChche(getHostUrl(url) + params, new String(responseBody), System.currentTimeMillis());
							callback.success(new String(responseBody));
						}else {
							callback.failure(new ResultCodeMode(resultInterceptor.getStatus()));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  byte[] responseBody, Throwable error) {
						callback.failure(new ResultCodeMode(ResultCodeMode.CODE_ERROR));
					}
				});
			}
		}
	}
	private static void RedirectLogin(){
		Activity topActivity = ActivityManager.getInstance().getTopActivity();
		topActivity.startActivity(new Intent(topActivity, UserLoginActivity.class));
	}
	public static void closeHttp(Context context) {
		// Cancels the requests registered with that context, interrupting any already running;
		// null does nothing.
		if (context != null)
			client.cancelRequests(context, true);
	}

	/**
	 * 获取域名
	 */
	private static String getHostUrl(String url) {
		// A URL starting with http, https included, is used unchanged. Otherwise the stored
		// ipAddress, or the built-in host when none is stored, goes in front, so /user/login
		// becomes that host plus /user/login.
		return url.startsWith("http") ? url : PreferencesUtils.getInstance("bbsConfig").getString(MyApp.getAppContext(), "ipAddress", "http://api.forum.example") + url;
	}
}
