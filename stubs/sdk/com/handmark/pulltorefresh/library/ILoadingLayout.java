/* Stand-in for the PullToRefresh library (not served here): the label setters of the loading views
 * that callers reach through PullToRefreshBase.getLoadingLayoutProxy(). */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

	/** Second line shown under the pull label (e.g. "最后更新时间:..."). */
	void setLastUpdatedLabel(CharSequence label);
}
