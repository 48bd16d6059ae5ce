/*
 * Observable whose notifyObservers first marks itself changed, so every call reaches its
 * observers.
 */
package com.evdabex.localreporterpune.adapter;

import java.util.Observable;

public class FragmentObserver extends Observable {

    @Override
    public void notifyObservers() {
        setChanged ();
        super.notifyObservers();
    }
}
