/*
 * Indicator contract for a ViewFlow, receiving its scroll offsets.
 */
package com.welvivel.play.banner;

public interface FlowIndicator  extends ViewFlow.ViewSwitchListener {
	public void setViewFlow(ViewFlow view);

	public void onScrolled(int h, int v, int oldh, int oldv);

}
