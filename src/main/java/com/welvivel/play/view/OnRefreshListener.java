/*
 * Two callbacks for a list: pull-down refresh and loading more.
 */
package com.welvivel.play.view;

public interface OnRefreshListener {
	public void onDownPullRefresh();
	public void onLoadingMore();
}
