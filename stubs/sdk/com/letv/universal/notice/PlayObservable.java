/* Stand-in for the Letv player SDK's player-state observable (com.letv.universal.notice, not
 * available here): observers get a Bundle whose "state" key holds the state. */
package com.letv.universal.notice;

public class PlayObservable extends ObservablePlus {
}
