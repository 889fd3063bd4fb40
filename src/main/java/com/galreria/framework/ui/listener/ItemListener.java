package com.galreria.framework.ui.listener;

import com.galreria.framework.ui.SettingItem;

/**
 * A SettingItem listener that takes the tap as onSettingClicked(item id, type, data).
 */
public interface ItemListener extends SettingItem.ItemListener {
    void onSettingClicked(int from, int itemViewId, Object data);

    @Override
    default void onItemClick(int itemId, int type, Object arg) {
        onSettingClicked(itemId, type, arg);
    }
}
