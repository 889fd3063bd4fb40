package com.galreria.framework.adapter;

/**
 * Ids of the title bar's action items.
 */
public class ActionItemIds {
    public static final int DEFAULT_SHARE_ID = 1;
}
