package qg;

import android.content.Context;

/** Stand-in for MagicIndicator's navigator adapter, minified as HomeFragment names it: a() count, b() indicator, c() title. */
public abstract class a_2 {
    public abstract int a();

    public abstract c b(Context context);

    public abstract d_2 c(Context context, int index);
}
