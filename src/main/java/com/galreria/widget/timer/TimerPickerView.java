/*
 * Three number wheels side by side split the width equally, and a change on any wheel reports all
 * three current values to the listener. setTimeType only hides the hour wheel, so its value is
 * still part of each report.
 */
package com.galreria.widget.timer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * Picks a time as hours, minutes and seconds (indexes 0, 1 and 2).
 */
public class TimerPickerView extends LinearLayout {

    public interface OnTimerChangeListener {
        void onTimerChanged(int hour, int minute, int second);
    }

    private final NumberPicker[] pickers = new NumberPicker[3];
    private OnTimerChangeListener listener;

    public TimerPickerView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Ranges are 0 to 23, 0 to 59 and 0 to 59, in index order.
        int[] max = {23, 59, 59};
        for (int i = 0; i < pickers.length; i++) {
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(0);
            picker.setMaxValue(max[i]);
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker p, int oldVal, int newVal) {
                    if (listener != null) {
                        // Every picker is read instead of just newVal, so the listener always gets
                        // a full time.
                        listener.onTimerChanged(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue());
                    }
                }
            });
            pickers[i] = picker;
            // Width 0 with weight 1 splits the row into equal thirds; when the hour wheel is gone,
            // the other two take half each.
            addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Type 1 picks hours, minutes and seconds; any other type minutes and seconds. */
    public void setTimeType(int type) {
        pickers[0].setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    public void setValue(int value, int index) {
        // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        pickers[index].setValue(value);
    }

    public void setTimerChangeListener(OnTimerChangeListener listener) {
        this.listener = listener;
    }
}
