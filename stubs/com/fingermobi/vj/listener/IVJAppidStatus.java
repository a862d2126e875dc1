// Stand-in for the VJ offer wall SDK's status callback (com.fingermobi.vj.listener.IVJAppidStatus).
package com.fingermobi.vj.listener;

/**
 * Told the state of the app id: 0 invalid, -1 error, 1 success, 2 closed, 3 on present.
 */
public interface IVJAppidStatus {

	void appidStatus(int status);
}
