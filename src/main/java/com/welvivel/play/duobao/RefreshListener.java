/*
 * Pull-down and pull-up callbacks that pass along the PullToRefreshScrollView, so the implementer
 * can call onRefreshComplete when its load ends.
 */
package com.welvivel.play.duobao;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public interface RefreshListener {

	public void onPullDownToRefresh(PullToRefreshScrollView mPullRefreshScrollView);
	
	public void onPullUpToRefresh(PullToRefreshScrollView mPullRefreshScrollView);

}
