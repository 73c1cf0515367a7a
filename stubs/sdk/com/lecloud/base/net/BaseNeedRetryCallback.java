/* Stand-in for the LeCloud SDK's retrying callback (com.lecloud.base.net, not available here):
 * LeJsHttp asks it whether a successful result must be fetched again. */
package com.lecloud.base.net;

import com.lecloud.base.net.json.ResultJson;

public abstract class BaseNeedRetryCallback<T> extends BaseCallback<T> {

	public abstract boolean isNeedRetry(ResultJson<T> result);
}
