/*
 * Builds a vertical container whose first child is a row or column of radio buttons, one per
 * value, with labels matched by index. The checked state is tracked by value in checkedId, not by
 * button. setSelect updates it and re-checks the buttons, while a tap goes through onTap, which
 * also informs the listener.
 */
package com.galreria.framework.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galreria.framework.R;
import com.galreria.util.ResourceUtil;

/**
 * Radio buttons, each standing for a value. setSelect checks a value quietly; a tap calls
 * onCheckedChanged when the checked value changes, then onItemClicked on every tap.
 */
public class RadioGroupView extends LinearLayout {

    public interface Listener {
        void onCheckedChanged(int checkedId);

        void onItemClicked(int checkedId);
    }

    private final RadioButton[] buttons;
    private final int[] values;
    /**
     * Stays -1 until the first setSelect or tap. setSelect accepts any value, even one that
     * matches no button, and that leaves every button unchecked.
     */
    private int checkedId = -1;
    private Listener listener;

    /**
     * @param layoutMode 0 puts the items in one row, 1 one item a line.
     */
    public RadioGroupView(Context context, String[] labels, int[] values, int layoutMode) {
        super(context);
        this.values = values;
        // The outer layout is vertical so that subclasses can add views above or below the items
        // container, which is child 0 here.
        setOrientation(VERTICAL);
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(layoutMode == 0 ? HORIZONTAL : VERTICAL);
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // labels must have at least values.length entries, or the loop throws on labels[i].
        buttons = new RadioButton[values.length];
        for (int i = 0; i < values.length; i++) {
            final int value = values[i];
            RadioButton button = new RadioButton(context);
            button.setText(labels[i]);
            button.setTextColor(ResourceUtil.getColor(R.color.radio_text_color));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTap(value);
                }
            });
            buttons[i] = button;
            items.addView(button, layoutMode == 0
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onTap(int value) {
        // changed must be computed before setSelect overwrites checkedId. With 2 checked, tapping
        // 2 calls only onItemClicked, while tapping 5 calls onCheckedChanged(5) and then
        // onItemClicked(5).
        boolean changed = value != checkedId;
        setSelect(value);
        if (listener != null) {
            if (changed) {
                listener.onCheckedChanged(value);
            }
            listener.onItemClicked(value);
        }
    }

    public void setRadioGroupListener(Listener listener) {
        this.listener = listener;
    }

    public void setSelect(int value) {
        checkedId = value;
        for (int i = 0; i < values.length; i++) {
            buttons[i].setChecked(values[i] == value);
        }
    }

    public int getCheckedId() {
        return checkedId;
    }

    /**
     * Every button bound to the value is relabeled, so buttons that share a value all change.
     */
    public void setItemText(int value, String text) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                buttons[i].setText(text);
            }
        }
    }
}
