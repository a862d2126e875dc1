/*
 * Checks whether text contains any of the comma-separated keywords stored under preference key
 * "10018".
 */
package com.welvivel.play.util;

import android.content.Context;

public class FilterKeyWord {
	public static String[] keywords = null;

	public static boolean containsDirtyWord(Context context, String str) {
		boolean isDirtyWord = false;
		// 加载关键字信息
		if (null == keywords) {
			keywords = PreferencesUtils.getStringPreference(context, "10018", "").split(",");
		}
		if (null != keywords) {
			for (String s : keywords) {
				// 空关键字会匹配任何文本，跳过
				if (s.length() > 0 && str.contains(s)) {
					isDirtyWord = true;
					break;
				}
			}
		}
		return isDirtyWord;
	}

	public static void main(String[] args) {
		String str = "你,我";
		String[] ss = str.split(",");
		System.out.println(ss.length);
	}
}
