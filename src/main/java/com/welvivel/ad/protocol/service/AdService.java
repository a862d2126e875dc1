/*
 * Client for an ad backend that builds a request object per call, posts it through the shared
 * HttpClientHandler to one HttpUrl endpoint and hands back the typed response. Eight methods run
 * the post on a new background Thread and deliver the result to a listener, so those callbacks
 * arrive off the Android main thread; loadApp and loadSingleApp run on the caller's thread
 * instead. On any exception the response object is marked with ErrorEnum.UNKNOWN_ERROR and still
 * delivered, so failures reach callers as an error code rather than as a thrown exception. The app
 * key, user id, open id and session id are written to preferences through PreferencesUtils rather
 * than kept in fields.
 */
package com.welvivel.ad.protocol.service;

import android.content.Context;

import com.welvivel.ad.protocol.DownLoadAppReq;
import com.welvivel.ad.protocol.DownLoadAppResp;
import com.welvivel.ad.protocol.DownLoadFinishedReq;
import com.welvivel.ad.protocol.DownLoadFinishedResp;
import com.welvivel.ad.protocol.InstallAppReq;
import com.welvivel.ad.protocol.InstallAppResp;
import com.welvivel.ad.protocol.LoadAppDetailReq;
import com.welvivel.ad.protocol.LoadAppDetailResp;
import com.welvivel.ad.protocol.LoadAppReq;
import com.welvivel.ad.protocol.LoadAppResp;
import com.welvivel.ad.protocol.LoadImageReq;
import com.welvivel.ad.protocol.LoadImageResp;
import com.welvivel.ad.protocol.QueryPointReq;
import com.welvivel.ad.protocol.QueryPointResp;
import com.welvivel.ad.protocol.SignAppReq;
import com.welvivel.ad.protocol.SignAppResp;
import com.welvivel.ad.protocol.SignUploadReq;
import com.welvivel.ad.protocol.SignUploadResp;
import com.welvivel.ad.protocol.entity.AppInfo;
import com.welvivel.ad.protocol.http.ErrorEnum;
import com.welvivel.ad.protocol.http.HttpClientHandler;
import com.welvivel.ad.protocol.http.HttpUrl;
import com.welvivel.ad.protocol.util.AppUtil;
import com.welvivel.ad.protocol.util.PhoneInfo;
import com.welvivel.ad.protocol.util.PreferencesUtils;

import java.util.HashMap;
import java.util.List;

public class AdService implements AdInterface {

	/**
	 * Built once in the constructor and shared by every request and upload method in this class.
	 */
	HttpClientHandler httpClient;
	int resources_id_keystore;
	PhoneInfo device;
	/**
	 * Kept for the service's whole life and passed to every post and preference write, so passing
	 * an Activity keeps that Activity reachable as long as the service is.
	 */
	Context context;

	/**
	 * Writes appKey under "ad_appKey" on every construction, so a later service built with a
	 * different key overwrites the stored value.
	 */
	public AdService(Context context, String appKey) {
		httpClient = new HttpClientHandler(context);
		device = PhoneInfo.getInstance(context);
		this.context = context;
		PreferencesUtils.setStringPreferences(context, "ad_appKey", appKey);
	}
	
	/**
	 * Persisted under "ad_userId" rather than held in a field; nothing in this class reads it
	 * back.
	 */
	public void setUserId(String userId){
		PreferencesUtils.setStringPreferences(this.context, "ad_userId", userId);
	}

	/**
	 * 查询积分
	 */
	public void queryPoint(final QueryPointListener listener) {
		new Thread() {
			@Override
			public void run() {
				// Created before the try so the catch block always has an object to mark with the
				// error code, even if building the request fails.
				QueryPointResp result = new QueryPointResp();
				try {
					QueryPointReq req = new QueryPointReq();
					// Replaces the placeholder with the parsed server response; on success the
					// listener gets this returned object, not the one created above.
					result = httpClient.post(context, QueryPointResp.class, req,
							HttpUrl.HTTP_QUERY_POINT);
					listener.getPoint(result);
				} catch (Exception ex) {
					ex.printStackTrace();
					// Falls back to the generic unknown-error code and description, and the
					// listener is still called on this background thread.
					result.setErrorCode(ErrorEnum.UNKNOWN_ERROR.getErrorCode());
					result.setErrorDescr(ErrorEnum.UNKNOWN_ERROR.getErrorDescr());
					listener.getPoint(result);
				}
			}
		}.start();
	}

	/**
	 * 签到
	 * @param packageName 签到应用的packageName
	 */
	public void sign(final String packageName, final SignAppListener listener) {
		new Thread() {
			@Override
			public void run() {
				SignAppResp result = new SignAppResp();
				try {
					SignAppReq req = new SignAppReq();
					// Only the package name is sent, and it goes to the download-sign endpoint.
					req.setPackageName(packageName);
					result = httpClient.post(context, SignAppResp.class, req,
							HttpUrl.HTTP_DOWNLOAD_APP_SIGN);
					listener.signResult(result);
				} catch (Exception ex) {
					ex.printStackTrace();
					result.setErrorCode(ErrorEnum.UNKNOWN_ERROR.getErrorCode());
					result.setErrorDescr(ErrorEnum.UNKNOWN_ERROR.getErrorDescr());
					listener.signResult(result);
				}
			}
		}.start();
	}
	
	/**
	 * 上传签到数据
	 * @param packageName 被签到的packageName
	 * @param topPackageName 顶层应用的packageName
	 * @param version
	 */
	public void signUpload(final int version, final String packageName, final String topPackageName, final SignUploadListener listener) {
		new Thread() {
			@Override
			public void run() {
				SignUploadResp result = new SignUploadResp();
				try {
					SignUploadReq req = new SignUploadReq();
					// The signed app's package goes in the sign field and the top app's package in
					// the top field; version is passed through unchanged.
					req.setSignPackageName(packageName);
					req.setTopPackageName(topPackageName);
					req.setVersion(version);
					result = httpClient.post(context, SignUploadResp.class, req,
							HttpUrl.HTTP_SIGN_UPLOAD);
					listener.signUploadResult(result);
				} catch (Exception ex) {
					ex.printStackTrace();
					result.setErrorCode(ErrorEnum.UNKNOWN_ERROR.getErrorCode());
					result.setErrorDescr(ErrorEnum.UNKNOWN_ERROR.getErrorDescr());
					listener.signUploadResult(result);
				}
			}
		}.start();
	}

	/**
	 * 下载完成
	 */
	public void downFinished(final String checkCode, final String packageName, final DownFinishedListener listener) {
		new Thread() {
			@Override
			public void run() {
				DownLoadFinishedResp result = new DownLoadFinishedResp();
				try {
					DownLoadFinishedReq req = new DownLoadFinishedReq();
					req.setPackageName(packageName);
					result = httpClient.post(context, DownLoadFinishedResp.class, req,
							HttpUrl.HTTP_DOWNLOAD_APP_FINISHED);
					listener.downFinished(result);
				} catch (Exception ex) {
					ex.printStackTrace();
					result.setErrorCode(ErrorEnum.UNKNOWN_ERROR.getErrorCode());
					result.setErrorDescr(ErrorEnum.UNKNOWN_ERROR.getErrorDescr());
					listener.downFinished(result);
				}
			}
		}.start();
	}

	/**
	 * 安装上报
	 */
	public void installResult(final String packageName, final String checkCode, final InstallAppListener listener) {
		new Thread() {
			@Override
			public void run() {
				InstallAppResp result = new InstallAppResp();
				try {
					// Argument order here is packageName then checkCode, the reverse of
					// downLoadApp and downFinished; both are String, so a swapped call still
					// compiles.
					InstallAppReq req = new InstallAppReq();
					req.setCheckCode(checkCode);
					req.setPackageName(packageName);
					result = httpClient.post(context, InstallAppResp.class, req,
							HttpUrl.HTTP_INSTALL_RESULT);
					listener.install(result);
				} catch (Exception ex) {
					ex.printStackTrace();
					result.setErrorCode(ErrorEnum.UNKNOWN_ERROR.getErrorCode());
					result.setErrorDescr(ErrorEnum.UNKNOWN_ERROR.getErrorDescr());
					listener.install(result);
				}
			}
		}.start();
	}

	/**
	 * 下载上报
	 */
	public void downLoadApp(final String checkCode, final String packageName, final DownLoadAppListener listener) {
		new Thread() {
			@Override
			public void run() {
				DownLoadAppResp result = new DownLoadAppResp();
				try {
					DownLoadAppReq req = new DownLoadAppReq();
					// The download report carries both the check code and the package name.
					req.setCheckCode(checkCode);
					req.setPackageName(packageName);
					result = httpClient.post(context, DownLoadAppResp.class, req,
							HttpUrl.HTTP_DOWNLOAD_APP);
					listener.downLoad(result);
				} catch (Exception ex) {
					ex.printStackTrace();
					result.setErrorCode(ErrorEnum.UNKNOWN_ERROR.getErrorCode());
					result.setErrorDescr(ErrorEnum.UNKNOWN_ERROR.getErrorDescr());
					listener.downLoad(result);
				}
			}
		}.start();
	}

	/**
	 * Returns the response directly instead of through a listener, so the post runs on whatever
	 * thread calls this method.
	 */
	@Override
	public LoadAppResp loadApp(int pageNo) {
		LoadAppResp ads = new LoadAppResp();
		try {
			// The installed-app list is read on every call but sent only on the first page: pageNo
			// 1 attaches it, while pageNo 2 sends just the page number.
			List<AppInfo> appList = AppUtil.getUserInstallApp(context);
			LoadAppReq loadHttp = new LoadAppReq();
			if (pageNo == 1) {
				loadHttp.setInstallApps(appList);
			}
			loadHttp.setPageNo(pageNo);
			ads = httpClient.post(context, LoadAppResp.class, loadHttp, HttpUrl.HTTP_LOAD_APP);
			// Each load overwrites the stored open id and session id with the values from this
			// response.
			PreferencesUtils.setStringPreferences(context, "ad_openId", ads.getOpenId());
			PreferencesUtils.setStringPreferences(context, "ad_sessionId", ads.getSessionId());
		} catch (Exception e) {
			ads.setErrorCode(ErrorEnum.UNKNOWN_ERROR.getErrorCode());
			ads.setErrorDescr(ErrorEnum.UNKNOWN_ERROR.getErrorDescr());
		}

		return ads;
	}
	
	/**
	 * Same request as loadApp but posted to the single-app endpoint. No thread is started, so the
	 * listener runs on the caller's thread before this method returns.
	 */
	public void loadSingleApp(final int pageNo,final LoadSingleAppListener listener) {
		LoadAppResp ads = new LoadAppResp();
		try {
			List<AppInfo> appList = AppUtil.getUserInstallApp(context);
			LoadAppReq loadHttp = new LoadAppReq();
			if (pageNo == 1) {
				loadHttp.setInstallApps(appList);
			}
			loadHttp.setPageNo(pageNo);
			ads = httpClient.post(context, LoadAppResp.class, loadHttp, HttpUrl.HTTP_LOAD_SINGLE_APP);
			PreferencesUtils.setStringPreferences(context, "ad_openId", ads.getOpenId());
			PreferencesUtils.setStringPreferences(context, "ad_sessionId", ads.getSessionId());
			listener.loadAdResult(ads);
		} catch (Exception ex) {
			ex.printStackTrace();
			ads.setErrorCode(ErrorEnum.UNKNOWN_ERROR.getErrorCode());
			ads.setErrorDescr(ErrorEnum.UNKNOWN_ERROR.getErrorDescr());
			listener.loadAdResult(ads);
		}

		
	}

	@Override
	public void loadAppDetail(final Long appId,final LoadAppDetailListener listener) {
		new Thread() {
			@Override
			public void run() {
				LoadAppDetailResp ads = new LoadAppDetailResp();
				try {
					LoadAppDetailReq loadHttp = new LoadAppDetailReq();
					// The app id is the only request field.
					loadHttp.setAppId(appId);
					ads = httpClient.post(context, LoadAppDetailResp.class, loadHttp,
							HttpUrl.HTTP_LOAD_APP_DETAIL);
					listener.appDetail(ads);

				} catch (Exception ex) {
					ex.printStackTrace();
					ads.setErrorCode(ErrorEnum.UNKNOWN_ERROR.getErrorCode());
					ads.setErrorDescr(ErrorEnum.UNKNOWN_ERROR.getErrorDescr());
					listener.appDetail(ads);
				}
			}
		}.start();
	}

	public void loadImage(final Long taskId,final int taskType,final LoadImageListener listener) {
		new Thread() {
			@Override
			public void run() {
				LoadImageResp imageResp = new LoadImageResp();
				try {
					LoadImageReq loadHttp = new LoadImageReq();
					// Task id and task type are the only request fields, and both are sent
					// unchanged.
					loadHttp.setTaskId(taskId);
					loadHttp.setTaskType(taskType);
					imageResp = httpClient.post(context, LoadImageResp.class, loadHttp,
							HttpUrl.HTTP_LOAD_IMAGE);
					listener.loadImageResult(imageResp);
				} catch (Exception ex) {
					ex.printStackTrace();
					imageResp.setErrorCode(ErrorEnum.UNKNOWN_ERROR.getErrorCode());
					imageResp.setErrorDescr(ErrorEnum.UNKNOWN_ERROR.getErrorDescr());
					listener.loadImageResult(imageResp);
				}
			}
		}.start();
	}

	/**
	 * 文件上传
	 * 
	 * @param files
	 * @param packageName
	 * @param listener
	 */
	public void uploadFile(List<String> files, final int taskType, final Long taskId, final String packageName,
			UploadFileListener listener) {
		// Builds a plain key/value map instead of a request object and posts it to the file-upload
		// endpoint. Progress, retry and result reporting are left to HttpClientHandler and the
		// listener.
		HashMap<String, Object> datas = new HashMap<String, Object>();
		datas.put("taskId", taskId);
		datas.put("taskType", taskType);
		datas.put("packageName", packageName);
		httpClient.uploadFile(files, datas, HttpUrl.HTTP_UPLOAD_FILE, listener);
	}

	/**
	 * Same as the overload above without packageName, and posted to the resource-upload endpoint
	 * instead of the file-upload endpoint.
	 */
	public void uploadFile(List<String> files, final int taskType, final Long taskId,
			UploadFileListener listener) {
		HashMap<String, Object> datas = new HashMap<String, Object>();
		datas.put("taskId", taskId);
		datas.put("taskType", taskType);
		httpClient.uploadFile(files, datas, HttpUrl.HTTP_UPLOAD_RESOURCE, listener);
	}

}
