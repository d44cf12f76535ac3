/*
 * Drives a bar of sort tabs, each a TextView child of one LinearLayout. The first tab starts
 * highlighted. A click restores the previous tab's original colors, highlights the clicked tab and
 * reports both positions to the listener. setSortTextList and changeState relabel tabs or set a
 * right-hand drawable.
 */
package com.talvonex.hry.utils;

import android.content.res.ColorStateList;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SortLayoutManager {

    private final LinearLayout bar;
    private OnSortCheckListener listener;
    private int checked;

    public SortLayoutManager(LinearLayout bar, int checkedColor) {
        this.bar = bar;
        // Captured before recoloring, so these colors serve as every tab's normal state.
        ColorStateList normal = tab(0).getTextColors();
        tab(0).setTextColor(checkedColor);
        for (int i = 0; i < bar.getChildCount(); i++) {
            int position = i;
            tab(i).setOnClickListener(v -> {
                int lastPosition = checked;
                tab(lastPosition).setTextColor(normal);
                tab(position).setTextColor(checkedColor);
                checked = position;
                // The listener is called without a null check, so it must be set before any click.
                // Clicking the current tab reports position equal to lastPosition.
                listener.check(position, lastPosition);
            });
        }
    }

    private TextView tab(int position) {
        return (TextView) bar.getChildAt(position);
    }

    public void setSortCheckListener(OnSortCheckListener listener) {
        this.listener = listener;
    }

    public void setSortTextList(List<String> titles) {
        for (int i = 0; i < titles.size(); i++) {
            tab(i).setText(titles.get(i));
        }
    }

    public void changeState(int position, int drawableRes) {
        tab(position).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public interface OnSortCheckListener {
        void check(int position, int lastPosition);
    }
}
