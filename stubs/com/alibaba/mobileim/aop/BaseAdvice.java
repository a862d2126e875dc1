// Stand-in for the common base of the OpenIM chat SDK's customisation classes.
package com.alibaba.mobileim.aop;

public class BaseAdvice {

	private final Pointcut pointcut;

	public BaseAdvice(Pointcut pointcut) {
		this.pointcut = pointcut;
	}

	public Pointcut getPointcut() {
		return pointcut;
	}
}
