/*
 * A single-method callback that receives a SwipeMenu; since create returns nothing,
 * implementations work only on the menu passed in.
 */
package com.welteza.qihuan.widget.swipemenulistview;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
