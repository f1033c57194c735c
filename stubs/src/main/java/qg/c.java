package qg;

/** Stand-in for MagicIndicator's pager indicator, minified as HomeFragment names it: a View following the pager. */
public interface c {
    void onPosition(float position, int count);
}
