/*
 * Extends java.util.Observable so callers can broadcast with one call: each notifyObserverPlus
 * raises the changed flag before notifying, so observers run every time, even when the argument
 * repeats. notifyObserverState wraps an int in a Bundle under the key "state".
 */
package com.letv.universal.notice;

import android.os.Bundle;

import java.util.Observable;
import java.util.Observer;

public class ObservablePlus extends Observable {

    @SuppressWarnings("unused")
    private static final String TAG = "ObservablePlus";

    public ObservablePlus() {
        super();
    }

    public void addUIObserver(UIObserver obj)// 添加观察者
    {
        addObserver(obj);
    }

    public synchronized void deleteUIObserver(UIObserver obj)// 删除观察者
    {
        // instanceof is false for null, so a null obj is skipped here.
        if (obj instanceof UIObserver)
            deleteObserver(obj);
    }

    public void notifyObserverPlus() {
        notifyObserverPlus(null);
    }

    public void notifyObserverPlus(Object arg) {
        System.currentTimeMillis();
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterwards, so this must come before each notify.
        setChangeFlag();
        notifyObservers(arg);
    }

    public void notifyObserverState(int state) {
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        notifyObserverPlus(bundle);
    }

    public void setChangeFlag() {
        setChanged();
    }

    @Override
    public void addObserver(Observer observer) {

        super.addObserver(observer);

    }
}
