package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import qg.a_2;
import qg.c;
import qg.d_2;

/** Stand-in for MagicIndicator's navigator: a row of equal-width titles over the adapter's indicator. */
public class CommonNavigator extends FrameLayout {
    private final LinearLayout titles;
    private c indicator;

    public CommonNavigator(Context context) {
        super(context);
        titles = new LinearLayout(context);
        addView(titles, -1, -1);
    }

    public void setAdapter(a_2 adapter) {
        removeAllViews();
        titles.removeAllViews();
        for (int i = 0; i < adapter.a(); i++) {
            titles.addView((View) adapter.c(getContext(), i), new LinearLayout.LayoutParams(0, -1, 1));
        }
        indicator = adapter.b(getContext());
        addView((View) indicator, -1, -1);
        addView(titles, -1, -1);
        onPageSelected(0);
    }

    public void onPageScrolled(float position) {
        if (indicator != null) indicator.onPosition(position, titles.getChildCount());
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < titles.getChildCount(); i++) ((d_2) titles.getChildAt(i)).onSelect(i == position);
        onPageScrolled(position);
    }
}
