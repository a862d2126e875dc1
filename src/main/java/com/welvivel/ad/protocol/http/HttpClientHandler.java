package com.welvivel.ad.protocol.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welvivel.ad.protocol.Request;
import com.welvivel.ad.protocol.UploadFileResp;
import com.welvivel.ad.protocol.service.UploadFileListener;
import com.welvivel.ad.protocol.util.PhoneInfo;
import com.welvivel.ad.protocol.util.PreferencesUtils;
import com.welvivel.guess.protocol.util.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class HttpClientHandler {
	private DefaultHttpClient httpClient;
	private static final String CHARSET = HTTP.UTF_8;
	Context context;
	int keystoreId;

	public HttpClientHandler(Context ctx, int keystoreId) {
		context = ctx;
		this.keystoreId = keystoreId;
		httpClient = getHttpClient(context, this.keystoreId);

	}
	public HttpClientHandler() {
		httpClient = getHttpClient();
	}
	/**
	 * 不加载自定义ssl证书
	 * @param ctx
	 */
	public HttpClientHandler(Context ctx) {
		
		context = ctx;
		httpClient = getHttpClient();

	}

	public static boolean debug =true;

	public DefaultHttpClient getHttpClient(Context context, int trustResourceId) {

		if (httpClient == null) {
			try {
				HttpParams params = new BasicHttpParams();

				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, CHARSET);
				HttpProtocolParams.setUseExpectContinue(params, true);
				HttpProtocolParams
						.setUserAgent(
								params,
								"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

				// 超时设置
				/* 从连接池中取连接的超时时间 */
				ConnManagerParams.setTimeout(params, 30000);
				/* 连接超时 */
				HttpConnectionParams.setConnectionTimeout(params, 30000);
				/* 请求超时 */
				HttpConnectionParams.setSoTimeout(params, 30000);

				// 设置我们的HttpClient支持HTTP和HTTPS两种模式
				SchemeRegistry schReg = new SchemeRegistry();
				// 设置证书，证书放在raw下面
				KeyStore trustStore = KeyStore.getInstance("BKS");
				trustStore.load(context.getResources().openRawResource(
						trustResourceId), "KEYSTORE_PASSWORD".toCharArray());
				SSLSocketFactory socketFactory = new SSLSocketFactory(trustStore);
				Scheme sch = new Scheme("https", socketFactory, 8443);
				schReg.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				schReg.register(new Scheme("https", SSLSocketFactory
						.getSocketFactory(), 443));
				schReg.register(sch);

				// 使用线程安全的连接管理来创建HttpClient
				ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
						params, schReg);
				httpClient = new DefaultHttpClient(conMgr, params);

				// 通过自己的DefaultHttpRequestRetryHandler来对http重连次数进行设定
				DefaultHttpRequestRetryHandler retryhandler = new DefaultHttpRequestRetryHandler(
						0, false);
				httpClient.setHttpRequestRetryHandler(retryhandler);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return httpClient;
	}
	
	public DefaultHttpClient getHttpClient() {

		if (httpClient == null) {
			try {
				HttpParams params = new BasicHttpParams();

				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, CHARSET);
				HttpProtocolParams.setUseExpectContinue(params, true);
				HttpProtocolParams
						.setUserAgent(
								params,
								"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

				// 超时设置
				/* 从连接池中取连接的超时时间 */
				ConnManagerParams.setTimeout(params, 30000);
				/* 连接超时 */
				HttpConnectionParams.setConnectionTimeout(params, 30000);
				/* 请求超时 */
				HttpConnectionParams.setSoTimeout(params, 30000);

				// 设置我们的HttpClient支持HTTP和HTTPS两种模式
				SchemeRegistry schReg = new SchemeRegistry();
				schReg.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				schReg.register(new Scheme("https", SSLSocketFactory
						.getSocketFactory(), 443));

				// 使用线程安全的连接管理来创建HttpClient
				ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
						params, schReg);
				httpClient = new DefaultHttpClient(conMgr, params);

				// 通过自己的DefaultHttpRequestRetryHandler来对http重连次数进行设定
				DefaultHttpRequestRetryHandler retryhandler = new DefaultHttpRequestRetryHandler(
						0, false);
				httpClient.setHttpRequestRetryHandler(retryhandler);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return httpClient;
	}
	
	public  void uploadFile(List<String> fileUrls, HashMap<String, Object> parameters,final String httpUrl,final UploadFileListener listener){
		try{
			System.out.println("上传文件......");
			
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams(); 
			PhoneInfo device = PhoneInfo.getInstance(context);
			//读取用户信息
			String userId = PreferencesUtils.getStringPreference(context, "ad_userId", null);
			parameters.put("userId", userId);
			String appKey = PreferencesUtils.getStringPreference(context, "ad_appKey", null);
			parameters.put("appKey", appKey);
			String openId = PreferencesUtils.getStringPreference(context, "ad_openId", null);
			parameters.put("openId", openId);
			try {
				PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				int version = pkgInfo.versionCode;
				parameters.put("appVer", String.valueOf(version));
				parameters.put("imei", device.getImei());
				parameters.put("macAddress", device.getMacAddress());
				parameters.put("phoneModel", device.getPhoneType());
				parameters.put("systemVer", device.getSystemVersion());
				parameters.put("phone", device.getNativePhoneNumber());
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			for (Map.Entry<String, Object> set : parameters.entrySet()) {
				System.out.println("key="+set.getKey()+",value="+set.getValue());
				params.put(set.getKey(), set.getValue());  
			}
			for (int i = 0; i < fileUrls.size(); i++) {
				File file = new File(fileUrls.get(i));
				if(!file.exists()||file.length()<=0){
					continue;
				}
				params.put("file["+i+"]", file);
			}  
			client.setResponseTimeout(60 * 1000);
			client.setTimeout(60 * 1000);
			client.post(ServerSetting.url(httpUrl), params, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					listener.onFailure(statusCode, headers, responseBody, error);
				}
				@Override
				public void onRetry(int retryNo) {
					listener.onRetry(retryNo);
				}
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] data) {
					UploadFileResp resp = new UploadFileResp();
					try {
						ObjectMapper objectMapper = new ObjectMapper();
						objectMapper.getDeserializationConfig().set(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
						String responseString = new String(data);
						resp = objectMapper.readValue(responseString,UploadFileResp.class);
						listener.onSuccess(resp);
					} catch (Exception ex) {
						ex.printStackTrace();
						resp.setErrorCode(ErrorEnum.UNKNOWN_ERROR.getErrorCode());
						resp.setErrorDescr(ErrorEnum.UNKNOWN_ERROR.getErrorDescr());
					}
				}
				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					super.onProgress(bytesWritten, totalSize);
					listener.onProgress(bytesWritten, totalSize);
				}
				
				
			});
		}catch(Exception ex){
			ex.printStackTrace();
			listener.onFailure(0, null, null, null);
		}
	}
	public <T> T post(Context context, Class<T> clazz, Request request,
			String httpUrl) throws IOException {
		PhoneInfo device = PhoneInfo.getInstance(context);
		if(device.isEmulator()){
			throw new IOException("");
		}
		//读取用户信息
		String userId = PreferencesUtils.getStringPreference(context, "ad_userId", null);
		String appKey = PreferencesUtils.getStringPreference(context, "ad_appKey", null);
		String openId = PreferencesUtils.getStringPreference(context, "ad_openId", null);
		request.setOpenId(openId);
		request.setUserId(userId);
		request.setAppKey(appKey);
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int version = pkgInfo.versionCode;
			request.setAppVer(String.valueOf(version));
			request.setImei(device.getImei());
			request.setMacAddress(device.getMacAddress());
			request.setPhoneModel(device.getPhoneType());
			request.setSystemVer(device.getSystemVersion());
			request.setPhone(device.getNativePhoneNumber());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.getDeserializationConfig().set(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		JsonGenerator jsonGenerator = objectMapper.getJsonFactory()
				.createJsonGenerator(bout, JsonEncoding.UTF8);
		jsonGenerator.writeObject(request);
		jsonGenerator.flush();
		jsonGenerator.close();
		byte[] data = bout.toByteArray();
		if (debug) {
			String reqString = new String(data);
			System.out.println(reqString);
		}
		ByteArrayEntity entity = new ByteArrayEntity(data);
		HttpPost httpPost = new HttpPost(ServerSetting.url(httpUrl));
		httpPost.setEntity(entity);
		HttpResponse response = httpClient.execute(httpPost);
		if (response.getStatusLine().getStatusCode() != 200) {
			System.out.println("HTTP ERROR "
					+ response.getStatusLine().getStatusCode());
		} else {
			HttpEntity resEntity = response.getEntity();
			String s = null;
			if (resEntity == null) {
				s = null;
			} else {
				s = EntityUtils.toString(resEntity, CHARSET);
			}
			if (debug) {
				System.out.println(s);
			}
			if (s == null || s.equals("")) {
				return null;
			}
			T t = objectMapper.readValue(s, clazz);
			return t;

		}
		return null;
	}
	public <T> T post(Class<T> clazz, Request request,
			String httpUrl) throws IOException {
		PhoneInfo device = PhoneInfo.getInstance(context);
		//读取用户信息
		String userId = PreferencesUtils.getStringPreference(context, "ad_userId", null);
		String appKey = PreferencesUtils.getStringPreference(context, "ad_appKey", null);
		request.setUserId(userId);
		request.setAppKey(appKey);
		try {
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			int version = pkgInfo.versionCode;
			request.setAppVer(String.valueOf(version));
			request.setImei(device.getImei());
			request.setMacAddress(device.getMacAddress());
			request.setPhoneModel(device.getPhoneType());
			request.setSystemVer(device.getSystemVersion());
			request.setPhone(device.getNativePhoneNumber());
			request.setLocalIpAddress(device.getLocalIpAddress());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.getDeserializationConfig().set(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		JsonGenerator jsonGenerator = objectMapper.getJsonFactory()
				.createJsonGenerator(bout, JsonEncoding.UTF8);
		jsonGenerator.writeObject(request);
		jsonGenerator.flush();
		jsonGenerator.close();
		byte[] data = bout.toByteArray();
		if (debug) {
			String reqString = new String(data);
			System.out.println(reqString);
		}
		ByteArrayEntity entity = new ByteArrayEntity(data);
		HttpPost httpPost = new HttpPost(ServerSetting.url(httpUrl));
		httpPost.setEntity(entity);
		HttpResponse response = httpClient.execute(httpPost);
		if (response.getStatusLine().getStatusCode() != 200) {
			System.out.println("HTTP ERROR "
					+ response.getStatusLine().getStatusCode());
		} else {
			HttpEntity resEntity = response.getEntity();
			String s = null;
			if (resEntity == null) {
				s = null;
			} else {
				s = EntityUtils.toString(resEntity, CHARSET);
			}
			if (debug) {
				System.out.println(s);
			}
			if (s == null || s.equals("")) {
				return null;
			}
			T t = objectMapper.readValue(s, clazz);
			return t;

		}
		return null;
	}
	public <T> T post(Class<T> clazz,HashMap<String, String> params, String httpUrl) throws IOException {
		System.out.println(httpUrl);
		StringBuilder sb = new StringBuilder();
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.getDeserializationConfig().set(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		for(Map.Entry<String, String> set : params.entrySet()){
			sb.append(set.getKey()).append("=").append(URLEncoder.encode(set.getValue(), CHARSET)).append("&");
		}
		String content = sb.toString();
		// 去掉末尾的 &
		if(content.length() > 0){
			content = content.substring(0, content.length()-1);
		}
		if(!httpUrl.endsWith("?")){
			httpUrl+="?";
		}
		httpUrl+=content;
		System.out.println(httpUrl);
		HttpPost httpPost = new HttpPost(ServerSetting.url(httpUrl));
		HttpResponse response = httpClient.execute(httpPost);
		if (response.getStatusLine().getStatusCode() != 200) {
			System.out.println(response.getStatusLine().getStatusCode());
		} else {
			HttpEntity resEntity = response.getEntity();
			String s = null;
			if (resEntity == null) {
				s = null;
			} else {
				s = EntityUtils.toString(resEntity, CHARSET);
			}
			if(debug){
				System.out.println(s);
			}
			if(s==null||s.equals("")){
				return null;
			}
			T t = objectMapper.readValue(s, clazz);
			return t;
		}
		return null;
	}
}
