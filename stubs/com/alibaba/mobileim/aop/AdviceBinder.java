// Stand-in for the customisation registry of the OpenIM chat SDK.
package com.alibaba.mobileim.aop;

import java.util.EnumMap;
import java.util.Map;

public class AdviceBinder {

	private static final Map<PointCutEnum, Class<?>> sAdvices = new EnumMap<PointCutEnum, Class<?>>(PointCutEnum.class);

	/** The class bound here is created, through its (Pointcut) constructor, wherever the kit uses that point. */
	public static void bindAdvice(PointCutEnum pointcut, Class<?> advice) {
		sAdvices.put(pointcut, advice);
	}

	/** Creates the class bound to the point, or the base class itself when none is bound. */
	public static <T> T getAdvice(PointCutEnum pointcut, Class<T> base, Pointcut host) {
		Class<?> advice = sAdvices.get(pointcut);
		try {
			return base.cast((advice != null ? advice : base).getConstructor(Pointcut.class).newInstance(host));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
