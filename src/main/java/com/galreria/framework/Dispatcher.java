package com.galreria.framework;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The event bus: listeners register per id, and dispatch calls them on the caller's thread.
 */
public class Dispatcher {
    private static Dispatcher instance;
    private final SparseArray<ArrayList<ChangeListener>> listeners = new SparseArray<>();

    public static synchronized Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    public synchronized void register(ChangeListener listener, int id) {
        ArrayList<ChangeListener> list = listeners.get(id);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(id, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unregister(ChangeListener listener, int id) {
        ArrayList<ChangeListener> list = listeners.get(id);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** Drops every listener; the activity's framework session ends with it. */
    public synchronized void clear() {
        listeners.clear();
    }

    public void dispatch(int id, Object data) {
        dispatch(new ChangeEvent(id, data));
    }

    public void dispatch(ChangeEvent event) {
        ArrayList<ChangeListener> copy;
        synchronized (this) {
            ArrayList<ChangeListener> list = listeners.get(event.id);
            if (list == null) {
                return;
            }
            // A listener may unregister while it is called.
            copy = new ArrayList<>(list);
        }
        for (ChangeListener listener : copy) {
            listener.onEvent(event);
        }
    }
}
