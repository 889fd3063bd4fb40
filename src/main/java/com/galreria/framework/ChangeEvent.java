package com.galreria.framework;

/**
 * An event sent through the Dispatcher: its id and an optional payload.
 */
public class ChangeEvent {
    public final int id;
    public final Object data;

    public ChangeEvent(int id, Object data) {
        this.id = id;
        this.data = data;
    }
}
