/* Stand-in for the LeCloud SDK's ad-side player status (com.lecloud.ad.types, not available
 * here). */
package com.lecloud.ad.types;

public interface IPlayerStatus {

	int getCurADPlayerCurTime();

	boolean isContinuePlay();

	boolean isNetworkOK();
}
