// Stand-in for the VJ offer wall SDK's setup (com.fingermobi.vj.listener.IVJAPI). An ad stand-in:
// init accepts any non-empty app id.
package com.fingermobi.vj.listener;

import android.content.Context;

public class IVJAPI {

	private String appid;
	private String gameid;

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	/** Reports 1 (success) for a set app id, 0 (invalid) otherwise. */
	public void init(Context context, IVJAppidStatus status) {
		status.appidStatus(appid != null && appid.length() > 0 ? 1 : 0);
	}
}
