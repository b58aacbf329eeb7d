// Stand-in for the pager indicator library: a title of the navigator (a View).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The page of this title is scrolled away; fraction goes 0..1. */
    void onLeave(int index, int totalCount, float leavePercent);

    /** The page of this title is scrolled in; fraction goes 0..1. */
    void onEnter(int index, int totalCount, float enterPercent);
}
