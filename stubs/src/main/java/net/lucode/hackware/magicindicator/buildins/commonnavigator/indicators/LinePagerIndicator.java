package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** Stand-in for MagicIndicator's line indicator: a line along the bottom under the current tab (MODE_EXACTLY: lineWidth wide). */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint();
    private Integer[] colors = {Color.WHITE};
    private int mode;
    private float lineWidth;
    private float position;
    private int count;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setColors(Integer... colors) { this.colors = colors; }

    public void setMode(int mode) { this.mode = mode; }

    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }

    @Override
    public void onPosition(float position, int count) {
        this.position = position;
        this.count = count;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count == 0) return;
        float tab = getWidth() / (float) count;
        float half = (mode == MODE_EXACTLY ? lineWidth : tab) / 2;
        float centre = (position + 0.5f) * tab;
        // Takes the nearest tab's colour with no blending, where the library blends neighbouring
        // colours while the pager scrolls.
        paint.setColor(colors[Math.round(position) % colors.length]);
        canvas.drawRect(centre - half, getHeight() - 6, centre + half, getHeight(), paint);
    }
}
