/* Stand-in for the Letv player SDK's play-proxy observable (com.letv.universal.notice, not
 * available here): observers get a Bundle whose "state" key holds the proxy state. */
package com.letv.universal.notice;

public class PlayProxyObservable extends ObservablePlus {
}
