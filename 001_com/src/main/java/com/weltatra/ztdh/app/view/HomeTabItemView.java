/*
 * Keeps a selected flag and a colour pair, and always recolours the label from the two, whichever
 * is set last.
 */
package com.weltatra.ztdh.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A bottom tab of HomeActivity: its label takes the selected or the unselected colour.
 */
public class HomeTabItemView extends TextView {
    /**
     * Both the text colour and the view's selected state follow this flag.
     */
    private boolean selectStatus;
    private int selectedColor;
    private int unselectedColor;

    public HomeTabItemView(Context context) {
        this(context, null);
    }

    public HomeTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the pair so that a later setSelectStatus can recolour, then applies the one matching
     * the current status.
     */
    public void setTextColor(int selected, int unselected) {
        selectedColor = selected;
        unselectedColor = unselected;
        setTextColor(selectStatus ? selected : unselected);
    }

    public void setSelectStatus(boolean select) {
        selectStatus = select;
        setSelected(select);
        // Reapplies the stored pair so the colour follows the new status.
        setTextColor(selectedColor, unselectedColor);
    }

    public boolean getSelectStatus() {
        return selectStatus;
    }
}
