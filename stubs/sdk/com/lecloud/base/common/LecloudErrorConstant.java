/* Stand-in for the LeCloud SDK's error constants (com.lecloud.base.common, not available here). */
package com.lecloud.base.common;

public interface LecloudErrorConstant {

	/** The media data of a Letv VOD could not be used; the play is tried again. */
	int MediaDataException = 156;
}
