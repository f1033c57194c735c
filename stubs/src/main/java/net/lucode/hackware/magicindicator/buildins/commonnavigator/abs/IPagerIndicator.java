package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** Stand-in for MagicIndicator's pager indicator: a View following the pager. */
public interface IPagerIndicator {
    void onPosition(float position, int count);
}
