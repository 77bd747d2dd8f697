/*
 * Builds Retrofit ApiService proxies for several base URLs, each with Gson conversion and its own
 * OkHttpClient from createHttpClient. Each request sent through those clients passes an
 * interceptor that copies the request body, stores an API id derived from the URL in
 * ApiRequestConfig, runs the call, then buffers the response and passes the URL, request text and
 * response text to LogManager.addLog. isPlainText decides whether a body is logged as text or left
 * as an empty string.
 */
package com.media.its.mytvnet.common;

import android.content.Context;

import com.media.its.mytvnet.api.ApiRequestConfig;
import com.media.its.mytvnet.model.LogManager;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import okio.Buffer;
import okio.BufferedSource;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
	
	/**
	 * Runs once per factory call, so each service gets a fresh client with its own connection pool
	 * and 30-second connect and read timeouts.
	 */
	private static OkHttpClient createHttpClient() {
		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
		
		Interceptor apiLogInterceptor = new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {

				String requestLog = "";
				String responseLog = "";
				
				Request request = chain.request();
				
				String apiUrl = "";
				Buffer requestBuffer = new Buffer();
				Charset UTF8 = Charset.forName("UTF-8");
				
				if(request.body() != null) {
					RequestBody body = request.body();
					body.writeTo(requestBuffer);
					MediaType contentType = body.contentType();
					if (contentType != null) {
						// Falls back to UTF-8 when the body declares no charset; the same charset
						// is reused below to decode the response text.
						UTF8 = contentType.charset(UTF8);
					}

					if (isPlainText(requestBuffer)) requestLog = requestBuffer.readString(UTF8);
				}
				
				apiUrl = request.url().url().toString();
				ApiRequestConfig.setApiIdFromUrl(apiUrl);
				LogUtil.logInfo("API_ID", ApiRequestConfig.API_ID);

				
				Response originalResponse = chain.proceed(request);

				BufferedSource source = originalResponse.body().source();
				source.request(Long.MAX_VALUE); // Buffer the entire body.
				Buffer buffer = source.buffer();

				if (isPlainText(buffer)) {
				   // request(Long.MAX_VALUE) has loaded the whole body into this buffer, which the
				   // response body shares; reading a clone leaves the bytes in place, whereas
				   // reading the original would hand the caller an empty body.
				   Buffer bufferClone = buffer.clone();
		            responseLog = bufferClone.readString(UTF8);
		        }
				
				LogManager.addLog(apiUrl, requestLog, responseLog);
				
				return originalResponse;
			}
		};
		
		return new OkHttpClient.Builder()
				.connectTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.addInterceptor(loggingInterceptor)
				.addInterceptor(apiLogInterceptor)
				.build();
	}
	public static ApiService createBaseService() {
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(ApiUrls.URL_BASE)
				.client(createHttpClient())
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		return retrofit.create(ApiService.class);
	}

	public static ApiService createApiService() {
		try {
			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(ApiUrls.URL_API)
					.client(createHttpClient())
					.addConverterFactory(GsonConverterFactory.create())
					.build();
			return retrofit.create(ApiService.class);
		}catch (Exception e){
			return null;
		}
	}

	public static ApiService createServiceForUrl(String url) {
		String baseUrl = "https://api.sessionhub.example";
		// A null argument falls back to the same host as ApiUrls.URL_BASE_QNET.
		if(url != null) baseUrl = url;
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(createHttpClient())
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		return retrofit.create(ApiService.class);
	}

	public static ApiService createLogService() {
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(MainApp.getInstance().getSharedPreferences("PrefsBaseURL", Context.MODE_PRIVATE).getString("ArgLogURL", "http://log.streamhub.example/"))
				.client(createHttpClient())
				.addConverterFactory(GsonConverterFactory.create())
				.build();
		return retrofit.create(ApiService.class);
	}
	
	/**
	 * Copies at most 64 bytes, so the original buffer is untouched, and checks up to 16 code
	 * points: "{\"id\":1}" passes, a body starting with byte 0 fails, and tabs or newlines pass as
	 * whitespace. An empty buffer returns true; a prefix cut inside a multi-byte character throws
	 * EOFException and returns false.
	 */
	static boolean isPlainText(Buffer buffer) {
	     try {
	        Buffer prefix = new Buffer();
	        long byteCount = buffer.size() < 64 ? buffer.size() : 64;
	        buffer.copyTo(prefix, 0, byteCount);
	        for (int i = 0; i < 16; i++) {
	           if (prefix.exhausted()) { break; }
	           int codePoint = prefix.readUtf8CodePoint();
	           if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
	              return false;
	           }
	        }
	        return true;
	     } catch (EOFException e) {  return false; }
  }
}
