/*
 * Holds the custom push-receive permission name as a constant.
 */
package com.welvivel.play;

/**
 * 包含与整个应用程序关联的常量
 */
public final class Manifest {

	public static final class permission {
		public static final String MIPUSH_RECEIVE = "com.welvivel.play.permission.MIPUSH_RECEIVE";
	}

}
