/* Stand-in for the LeCloud SDK's default ad-side player status (com.lecloud.dispatcher.worker,
 * not available here). */
package com.lecloud.dispatcher.worker;

import com.lecloud.ad.types.IPlayerStatus;

public class SimpleIPlayerStatus implements IPlayerStatus {

	@Override
	public int getCurADPlayerCurTime() {
		return 0;
	}

	@Override
	public boolean isContinuePlay() {
		return true;
	}

	@Override
	public boolean isNetworkOK() {
		return true;
	}
}
