/* Stand-in for the LeCloud SDK's base callback (com.lecloud.base.net, not available here): a
 * Callback of ResultJson that also carries the URL and body of its request (BaseHttpData), so
 * errors can name them. */
package com.lecloud.base.net;

import com.lecloud.base.net.json.ResultJson;

public abstract class BaseCallback<T> extends BaseHttpData implements Callback<ResultJson<T>> {
}
