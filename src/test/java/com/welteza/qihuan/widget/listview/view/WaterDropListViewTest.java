package com.welteza.qihuan.widget.listview.view;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Pull to refresh and load more: which gestures and calls reach the listener, once per round. */
@RunWith(RobolectricTestRunner.class)
public class WaterDropListViewTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void aLongPullRefreshesAndLoadingMoreWaitsForItsTurn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WaterDropListView list = new WaterDropListView(activity);
        list.setWaterDropListViewListener(new WaterDropListView.IWaterDropListViewListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("more");
            }
        });

        list.pullHeader(2);          // a short pull springs back
        list.releaseHeader();
        list.pullHeader(1000);       // a long one refreshes once
        list.releaseHeader();
        list.startRefresh();
        list.setPullLoadEnable(true);
        list.startLoadMore();        // not while refreshing
        assertEquals(List.of("refresh"), calls);

        list.stopRefresh();
        list.startLoadMore();
        list.startLoadMore();        // not while loading
        list.stopLoadMore();
        list.startLoadMore();
        list.setPullLoadEnable(false);
        list.stopLoadMore();
        list.startLoadMore();        // not when disabled
        assertEquals(List.of("refresh", "more", "more"), calls);
    }
}
