/*
 * A DataSetObserver that holds a PullToRefreshGridView and, when the data changes, only runs the
 * base DataSetObserver behavior.
 */
package com.welvivel.play.duobao;

import android.database.DataSetObserver;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class PullToRefreshGridDataSetObserver extends DataSetObserver{

	PullToRefreshGridView gridView;
	
	public PullToRefreshGridDataSetObserver(PullToRefreshGridView gridView){
		
		this.gridView=gridView;
	}
	
	@Override
	public void onChanged() {
		super.onChanged();
		
	}
}
