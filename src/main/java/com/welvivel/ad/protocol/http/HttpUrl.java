package com.welvivel.ad.protocol.http;

/**
 * 协议URL
 */
public final class HttpUrl {
	/** 根目录 */
	public static final String ROOT_URL = "http://203.0.113.10:8888/ad_facade/";

	public static final String HTTP_LOAD_APP = ROOT_URL + "app/load.htm";
	/** 上传应用资源 */
	public static final String HTTP_UPLOAD_RESOURCE = ROOT_URL + "app/uploadResource.htm";

	public static final String HTTP_LOAD_SINGLE_APP = ROOT_URL + "app/loadApp.htm";

	public static final String HTTP_DOWNLOAD_APP = ROOT_URL + "app/downLoad.htm";

	public static final String HTTP_INSTALL_RESULT = ROOT_URL + "app/install.htm";
	
	public static final String HTTP_LOAD_APP_DETAIL = ROOT_URL + "app/loadDetail.htm";
	
	public static final String HTTP_DOWNLOAD_APP_FINISHED = ROOT_URL + "app/downLoadFinished.htm";
	
	public static final String HTTP_DOWNLOAD_APP_SIGN = ROOT_URL + "app/sign.htm";
	
	public static final String HTTP_LOAD_IMAGE = ROOT_URL + "app/loadImage.htm";
	
	public static final String HTTP_UPLOAD_FILE = ROOT_URL + "app/uploadFile.htm";
	
	public static final String HTTP_QUERY_POINT = ROOT_URL + "app/queryPoint.htm";
	
	public static final String HTTP_SIGN_UPLOAD= ROOT_URL + "app/signUpload.htm";

}
