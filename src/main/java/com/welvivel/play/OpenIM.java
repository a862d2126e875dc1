/*
 * Holds one YWIMKit instance in a public static field that starts as null.
 */
package com.welvivel.play;

import com.alibaba.mobileim.YWIMKit;

public class OpenIM {
	public static YWIMKit mIMKit=null;
}
