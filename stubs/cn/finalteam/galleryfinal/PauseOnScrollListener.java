// Stand-in for the photo picker library: the type of the listener that pauses loading on scroll.
package cn.finalteam.galleryfinal;

import android.widget.AbsListView;

public abstract class PauseOnScrollListener implements AbsListView.OnScrollListener {
}
