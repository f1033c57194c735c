package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/** Stand-in for MagicIndicator's clip title: a centred title, in the clip colour while selected (size in px). */
public class ClipPagerTitleView extends TextView implements IPagerTitleView {
    private int textColor;
    private int clipColor;

    public ClipPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setTextSize(int px) { setTextSize(TypedValue.COMPLEX_UNIT_PX, px); }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        setTextColor(textColor);
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        super.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}}, new int[]{clipColor, textColor}));
    }

    /**
     * The whole title switches colour on selection; the library's clip title paints the colour in
     * gradually as the pager scrolls.
     */
    @Override
    public void onSelect(boolean selected) { setSelected(selected); }
}
