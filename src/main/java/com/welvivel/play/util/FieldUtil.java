package com.welvivel.play.util;

import java.util.regex.Pattern;

/**
 * Checks the fields of a withdraw account.
 */
public class FieldUtil {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+$");
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
	private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]{2,}$");

	/** An Alipay account: an e-mail address or a mobile number. */
	public static boolean isAccount(String account) {
		return EMAIL.matcher(account).matches() || MOBILE.matcher(account).matches();
	}

	/** A Tenpay account: an e-mail address or a QQ number (5 to 11 digits, no leading 0). */
	public static boolean isQQAccount(String account) {
		return EMAIL.matcher(account).matches() || QQ.matcher(account).matches();
	}

	/** Two or more Chinese characters and nothing else. */
	public static boolean isChineseNameTest(String name) {
		return CHINESE_NAME.matcher(name).matches();
	}

	/** A mainland mobile number: 11 digits starting 13 to 19. */
	public static boolean isPhoneNumber(String phone) {
		return MOBILE.matcher(phone).matches();
	}
}
