package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** Stand-in for MagicIndicator's tab title: a View told when it is selected. */
public interface IPagerTitleView {
    void onSelect(boolean selected);
}
