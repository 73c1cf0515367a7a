/* Stand-in for the Letv player SDK's play-URL proxy interface (com.letv.universal.iplay, not
 * available here), implemented by PlayProxy. */
package com.letv.universal.iplay;

import android.os.Bundle;

import java.util.Observer;

public interface IPlayProxy<T> {

	void addCallback(Observer observer);

	void removeCallback(Observer observer);

	T getParameter();

	void setParameter(Bundle bundle);

	void requestAsync();

	void requestByDefination(String definition);

	void reset();

	void release();

	void stop();
}
