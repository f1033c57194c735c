package pg;

import android.content.Context;

/** Stand-in for MagicIndicator's UI helper, minified as HomeFragment names it: a(..) is dp in pixels. */
public final class b_2 {
    public static int a(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
