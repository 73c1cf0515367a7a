/* Stand-in for the Letv player SDK's UI observer (com.letv.universal.notice, not available
 * here). */
package com.letv.universal.notice;

import java.util.Observer;

public interface UIObserver extends Observer {
}
