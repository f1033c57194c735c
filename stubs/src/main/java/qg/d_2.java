package qg;

/** Stand-in for MagicIndicator's tab title, minified as HomeFragment names it: a View told when it is selected. */
public interface d_2 {
    void onSelect(boolean selected);
}
