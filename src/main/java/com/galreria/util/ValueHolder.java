package com.galreria.util;

/**
 * Carries a value from a background job to its callback.
 */
public class ValueHolder {
    public volatile String value;
}
