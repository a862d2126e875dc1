/*
 * Sends POST requests through one shared Apache HttpClient and maps the JSON reply onto a class
 * the caller chooses, using Jackson. The constructor builds the pooled client through
 * getHttpClient, registering http on port 80 and https sockets, one of them backed by a keystore
 * read from a raw resource. The first post fills device, preference and version fields into a
 * Request and sends it as a JSON body. The second post encodes a string map into the URL query and
 * cuts the JSON object out of the reply text. Both post methods return null on a non-200 status or
 * an empty body.
 */
package com.welvivel.guess.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.welvivel.guess.protocol.entity.Request;
import com.welvivel.guess.protocol.util.PhoneInfo;
import com.welvivel.guess.protocol.util.PreferencesUtils;
import com.welvivel.guess.protocol.util.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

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
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.JsonEncoding;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class HttpClientHandler {

	/**
	 * Used for the protocol content charset, for URL-encoding query values and for decoding
	 * response bodies.
	 */
	private final static String CHARSET = "UTF-8";

	/**
	 * Built once in the constructor and shared by both post methods; connections come from the
	 * ThreadSafeClientConnManager pool set up in getHttpClient.
	 */
	private DefaultHttpClient httpClient;
	/**
	 * Static, so it switches every instance at once; when true the first post prints the outgoing
	 * JSON and the raw reply.
	 */
	public static boolean debug = false;
	Context context;
	int keystoreId;

	/**
	 * The field is still null at this point, so getHttpClient always takes its build branch here.
	 */
	public HttpClientHandler(Context context, int keystoreId) {
		this.context = context;
		this.keystoreId = keystoreId;
		httpClient = getHttpClient(this.context,this.keystoreId);

	}

	/**
	 * Returns the existing client if one is built, otherwise builds it from the given context and
	 * raw resource id; if any setup step throws, the exception is printed and the still-null field
	 * is returned.
	 */
	public DefaultHttpClient getHttpClient(Context context, int certId) {

		if (httpClient == null) {
			try {

				// 我们先来构造HTTPS请求，首先我们要设置一些HTTP的参数
				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, CHARSET);
				// With expect-continue on, the client sends an Expect: 100-continue header and
				// waits for the server's interim reply before writing the body.
				HttpProtocolParams.setUseExpectContinue(params, true);
				HttpProtocolParams
						.setUserAgent(
								params,
								"Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) AppleWebKit/553.1(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");

				// All three limits are 30000 ms, that is 30 s: waiting for a pooled connection,
				// opening a connection, and waiting for data on the socket.
				ConnManagerParams.setTimeout(params, 30000);
				HttpConnectionParams.setConnectionTimeout(params, 30000);
				HttpConnectionParams.setSoTimeout(params, 30000);
				SchemeRegistry schReg = new SchemeRegistry();// 然后我们设置一下支持https的各个端口
				// The keystore is read in BKS format from raw resource certId; the finally closes
				// the stream whether load succeeds or throws.
				KeyStore trustStore = KeyStore.getInstance("BKS");
				InputStream certStream = context.getResources().openRawResource(certId);
				try {
					trustStore.load(certStream,
						"123456".toCharArray());
				} finally {
					certStream.close();
				}
				// This factory trusts the certificates in the keystore just loaded, and is
				// registered below for https with default port 8443.
				SSLSocketFactory socketFactory = new SSLSocketFactory(trustStore);
				// 8443端口使用加载了自带证书的SSLSocketFactory
				Scheme sch = new Scheme("https", socketFactory, 8443);
				schReg.register(new Scheme("http", PlainSocketFactory

				.getSocketFactory(), 80));
				schReg.register(new Scheme("https", SSLSocketFactory

				.getSocketFactory(), 443));
				schReg.register(sch);
				// 好那我们就利用到了这个加载了我们证书的SSLFactory和设置了各个端口的HttpParams
				ClientConnectionManager conMgr = new ThreadSafeClientConnManager( params, schReg);

				httpClient = new DefaultHttpClient(conMgr, params);
				// Zero retries, and requests already sent are not retried, so any I/O failure goes
				// straight to the caller of execute.
				DefaultHttpRequestRetryHandler retryhandler = new DefaultHttpRequestRetryHandler(
						0, false);// 设置请求失败的重试处理器
				httpClient.setHttpRequestRetryHandler(retryhandler);

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return httpClient;
	}

	/**
	 * Fills the request's device and account fields, serializes it as a UTF-8 JSON body, posts it,
	 * and maps a 200 reply onto clazz; execute and Jackson parse failures surface as IOException.
	 */
	public <T> T post(Context context, Class<T> clazz, Request request,
			String httpUrl) throws IOException {

		PhoneInfo device = PhoneInfo.getInstance(context);
		request.setMacAddress(device.getMacAddress());
		Log.d("mac 7", device.getMacAddress());
		request.setPhoneMode(device.getPhoneType());
		// The session id is the current time in milliseconds, so each call stamps a new value.
		request.setSessionId(System.currentTimeMillis());

		// Missing preferences fall back to empty strings, so id and openId are never null here.
		String id = PreferencesUtils.getStringPreference(context, "id", "");
		String openId = PreferencesUtils
				.getStringPreference(context, "openId", "");
		request.setId(id);
		request.setOpenId(openId);

		// 获取软件版本号
		try {
			// If the package lookup fails, the stack trace is printed and appVer keeps whatever
			// the request already held.
			PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			int version = pkgInfo.versionCode;
			request.setAppVer(version);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 将请求参数转换成字节数组流
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		ObjectMapper objectMapper = new ObjectMapper();
		// Lets replies carry properties that clazz lacks without failing readValue.
		objectMapper.getDeserializationConfig().set(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
		JsonGenerator jsonGenerator = objectMapper.getJsonFactory()
				.createJsonGenerator(bout, JsonEncoding.UTF8);
		jsonGenerator.writeObject(request);
		jsonGenerator.flush();
		// Closing the generator before toByteArray makes sure every written byte has reached bout.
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
		if (response.getStatusLine().getStatusCode() == 200) {
			HttpEntity resEntity = response.getEntity();

			String entityString = resEntity == null ? null : EntityUtils
					.toString(resEntity, CHARSET);
			if (debug) {
				System.out.println(entityString);
			}
			if (entityString == null || entityString.equals("")) {
				return null;
			}

			T t = objectMapper.readValue(entityString, clazz);

			return t;
		} else {
			System.out.println(response.getStatusLine().getStatusCode());
			if (response.getEntity() != null) {
				// Consuming the body of a non-200 reply releases the connection back to the pool
				// for reuse.
				response.getEntity().consumeContent();
			}
		}
		return null;
	}

	/**
	 * Sends the map as a URL query on a POST with no body, then parses only the JSON object found
	 * inside the reply text.
	 */
	public <T> T post(Class<T> clazz, HashMap<String, String> params,
			String httpUrl) throws IOException {

		System.out.println(httpUrl);

		StringBuilder sb = new StringBuilder();

		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.getDeserializationConfig().set(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);

		for (Map.Entry<String, String> param : params.entrySet()) {
			// Values are URL-encoded but keys are appended as they are; HashMap order is
			// unspecified, so parameter order can vary between calls. Example: {a="1 2"} yields
			// "a=1+2&".
			sb.append(param.getKey()).append("=").append(URLEncoder.encode(param.getValue(), CHARSET))
					.append("&");
		}

		String content = sb.toString();
		// 去掉末尾多余的"&"
		if (content.length() > 0) {
			content = content.substring(0, content.length() - 1);
		}
		// Example: httpUrl "list" with content "a=1+2" becomes "list?a=1+2"; with an empty map it
		// becomes "list?".
		if (!httpUrl.endsWith("?")) {
			httpUrl += "?";
		}
		httpUrl += content;
		System.out.println("xxxxx " + httpUrl);

		HttpPost httpPost = new HttpPost(ServerSetting.url(httpUrl));
		HttpResponse response = httpClient.execute(httpPost);
		if (response.getStatusLine().getStatusCode() == 200) {
			HttpEntity resEntity = response.getEntity();

			String entityString = resEntity == null ? null : EntityUtils
					.toString(resEntity, CHARSET);
			System.out.println(entityString);

			if (entityString == null || entityString.equals("")) {
				return null;
			}

			// 只取响应中第一个"{"到最后一个"}"之间的JSON
			int start = entityString.indexOf("{");
			int end = entityString.lastIndexOf("}");
			if (start < 0 || end < start) {
				return null;
			}
			String result = entityString.substring(start, end + 1);
			T t = objectMapper.readValue(result, clazz);
			return t;
		} else {
			System.out.println(response.getStatusLine().getStatusCode());
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		}
		return null;
	}

	/**
	 * Demonstrates the brace slice: in "yy{xxx}yyy", start is 2 and end is 6+1=7, so it prints
	 * "{xxx}".
	 */
	public static void main(String[] args) {
		
		
		String result = "yy{xxx}yyy";
		int start = result.indexOf("{");
		int end = result.lastIndexOf("}")+1;
		System.out.println(result.substring(start, end));

	}
}
