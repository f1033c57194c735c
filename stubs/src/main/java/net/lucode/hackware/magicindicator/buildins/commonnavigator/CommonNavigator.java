package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** Stand-in for MagicIndicator's navigator: a row of equal-width titles over the adapter's indicator. */
public class CommonNavigator extends FrameLayout {
    private final LinearLayout titles;
    private IPagerIndicator indicator;

    public CommonNavigator(Context context) {
        super(context);
        titles = new LinearLayout(context);
        addView(titles, -1, -1);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        removeAllViews();
        titles.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each title gets an equal share of the row's width, which the library does only in
            // adjust mode; otherwise it gives titles their own widths in a scrolling row.
            titles.addView((View) adapter.getTitleView(getContext(), i), new LinearLayout.LayoutParams(0, -1, 1));
        }
        indicator = adapter.getIndicator(getContext());
        addView((View) indicator, -1, -1);
        addView(titles, -1, -1);
        onPageSelected(0);
    }

    public void onPageScrolled(float position) {
        if (indicator != null) indicator.onPosition(position, titles.getChildCount());
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < titles.getChildCount(); i++) ((IPagerTitleView) titles.getChildAt(i)).onSelect(i == position);
        onPageScrolled(position);
    }
}
