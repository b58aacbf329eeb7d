/*
 * Exercises the sample screens: MainTestActivity's tab pager, TestListViewActivity's
 * pull-to-refresh and swipe-menu lists, the flashlight screen and the Bluetooth screen. It runs
 * without the server base class and uses only that class's static click and text helpers. Time is
 * moved with the main looper's idle and idleFor, which is how the delayed refresh and load replies
 * arrive. drag builds a slow touch gesture from MotionEvents, and color reads a tab's text color
 * to tell which tab is highlighted.
 */
package com.welteza.qihuan.activity;

import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.fragment.HomepageFragment;
import com.welteza.qihuan.fragment.OrderFragment;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.widget.listview.TestAdapter;
import com.welteza.qihuan.widget.listview.TestListViewActivity;
import com.welteza.qihuan.widget.listview.view.WaterDropListView;
import com.welteza.qihuan.widget.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.welteza.qihuan.ServerTestBase.click;
import static com.welteza.qihuan.ServerTestBase.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test screens started by intent. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {
    /**
     * ARGB values as getCurrentTextColor returns them: GREEN for the highlighted tab and GREY for
     * the others.
     */
    private static final int GREEN = 0xFF8FC42D, GREY = 0xFF333333;

    @Test
    public void mainTestTabsAndPagerMoveTogether() {
        MainTestActivity activity = Robolectric.buildActivity(MainTestActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        // Three pages; the fragment list shows that the order tab's fragment comes first and the
        // home page second.
        assertEquals(3, pager.getAdapter().getCount());
        // Pages in the tabs' order: order, home page, mine.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof OrderFragment);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof HomepageFragment);

        click(activity, R.id.sdv_my);
        // The sdv_my tap moves the pager to page 2 and highlights that tab alone.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(GREEN, color(activity, R.id.tv_my));
        assertEquals(GREY, color(activity, R.id.tv_order));

        // A swipe to page 1 moves the highlight to its tab.
        pager.setCurrentItem(1);
        // Runs posted work from the page change before the colors are read.
        shadowOf(getMainLooper()).idle();
        assertEquals(GREEN, color(activity, R.id.tv_homepage));
        assertEquals(GREY, color(activity, R.id.tv_my));
        // tv_page is found inside the pager, so page 1's fragment view is showing.
        assertEquals(View.VISIBLE, pager.findViewById(R.id.tv_page).getVisibility());

        click(activity, R.id.tv_order);
        // Tapping the order tab goes back to page 0.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(GREEN, color(activity, R.id.tv_order));
    }

    @Test
    public void listScreenRefreshesLoadsMoreAndSwipesOpenTheCreatorsMenu() {
        TestListViewActivity activity = Robolectric.buildActivity(TestListViewActivity.class).setup().get();
        WaterDropListView list = activity.findViewById(R.id.lv_waterdrop);
        // The list has header and footer views, so its adapter wraps TestAdapter; pList keeps the
        // rows in order.
        TestAdapter rows = (TestAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals("测试_0", rows.pList.getFirst().getText());

        // A 400 px pull, long enough to start a refresh; the short-pull test shows 20 px is not.
        drag(list, 0, 0, 0, 400);                    // pull the list down and let go
        assertEquals("Refreshing…", text(activity, R.id.wd_header_hint));
        // Three seconds of looper time let the refresh reply land: ten rows, the first renamed,
        // and the header hint reset.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(10, rows.getCount());
        assertEquals("测试刷新_0", rows.pList.getFirst().getText());
        assertEquals("Pull down to refresh", text(activity, R.id.wd_header_hint));

        activity.findViewById(R.id.wd_footer_content).performClick();
        assertEquals("Loading…", text(activity, R.id.wd_footer_hint));
        activity.findViewById(R.id.wd_footer_content).performClick();   // not again while loading
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 20 rows rather than 30 prove that the second tap loaded nothing, and the last row is the
        // tenth loaded one.
        assertEquals(20, rows.getCount());
        assertEquals("测试加载_9", rows.pList.getLast().getText());

        activity.findViewById(R.id.btn_swipemenu).performClick();
        SwipeMenuListView swipeList = activity.findViewById(R.id.lv_wipemenu);
        // Switching to the swipe list hides the water-drop list.
        assertEquals(View.GONE, list.getVisibility());
        // Lets the swipe list lay out its rows before getChildAt reads them.
        shadowOf(getMainLooper()).idle();
        ViewGroup row = (ViewGroup) swipeList.getChildAt(0);
        // Each row's child 0 is its content and child 1 its menu.
        ViewGroup menu = (ViewGroup) row.getChildAt(1);
        // 64 dp converted with the activity's density; the single menu item is exactly that wide.
        int width = CommonUtils.dp2px(64, activity);
        assertEquals(1, menu.getChildCount());      // the creator's delete item
        assertEquals(width, menu.getChildAt(0).getLayoutParams().width);
        assertEquals("测试刷新_0", ((TextView) row.getChildAt(0).findViewById(R.id.tv_text)).getText().toString());

        // A 200 px drag left opens the menu fully, leaving the content shifted by exactly minus
        // the menu width.
        drag(swipeList, 300, 10, 100, 10);
        assertEquals(-width, row.getChildAt(0).getTranslationX(), 0.01);
        menu.getChildAt(0).performClick();           // a menu tap closes the row
        // After the menu tap, the content is back at zero translation.
        assertEquals(0, row.getChildAt(0).getTranslationX(), 0.01);
    }

    @Test
    public void leavingTheListScreenWhileItRefreshesEndsTheRefresh() {
        ActivityController<TestListViewActivity> controller = Robolectric.buildActivity(TestListViewActivity.class).setup();
        drag(controller.get().findViewById(R.id.lv_waterdrop), 0, 0, 0, 400);
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));   // the refresh's reply finds no screen
    }

    @Test
    public void swipeAndPullRulesOfTheLists() {
        TestListViewActivity activity = Robolectric.buildActivity(TestListViewActivity.class).setup().get();
        WaterDropListView list = activity.findViewById(R.id.lv_waterdrop);
        // A short pull springs back without refreshing; while a refresh runs, load more waits.
        TestAdapter rows = (TestAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // A 20 px pull springs back, and after three seconds the first row is still the original
        // one.
        drag(list, 0, 0, 0, 20);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("测试_0", rows.pList.getFirst().getText());
        list.startRefresh();
        activity.findViewById(R.id.wd_footer_content).performClick();
        // The footer tap is ignored while a refresh runs, so the hint keeps its idle text.
        assertEquals("Tap to load more", text(activity, R.id.wd_footer_hint));

        // A swipe less than half the menu closes again; a touch on another row closes an open one.
        activity.findViewById(R.id.btn_swipemenu).performClick();
        SwipeMenuListView swipeList = activity.findViewById(R.id.lv_wipemenu);
        shadowOf(getMainLooper()).idle();
        View first = ((ViewGroup) swipeList.getChildAt(0)).getChildAt(0);
        int width = CommonUtils.dp2px(64, activity);
        // If width is 64, the drag runs from 300 to 270, which is 30 px and 2 px short of half the
        // menu, so the row springs back.
        drag(swipeList, 300, 10, 300 - width / 2 + 2, 10);
        assertEquals(0, first.getTranslationX(), 0.01);
        drag(swipeList, 300, 10, 100, 10);
        assertEquals(-width, first.getTranslationX(), 0.01);
        int below = swipeList.getChildAt(1).getTop() + 5;
        // A touch 5 px into the second row, with no movement, closes the open first row.
        drag(swipeList, 100, below, 100, below);
        assertEquals(0, first.getTranslationX(), 0.01);
    }

    @Test
    public void flashLightTurnsTheTorchOnAndOff() {
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Camera 0 is registered with the shadow so the flashlight screen finds a camera to
        // switch.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        FlashLiahtActivity activity = Robolectric.buildActivity(FlashLiahtActivity.class).setup().get();
        activity.findViewById(R.id.open_btn).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        activity.findViewById(R.id.close_btn).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void bluetoothTestScreenOpens() {
        TestBluetoothBleActivity activity = Robolectric.buildActivity(TestBluetoothBleActivity.class).setup().get();
        // Only checks that setup completes and the screen does not finish itself.
        assertFalse(activity.isFinishing());
    }

    private static int color(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /** A finger down at (x1, y1), moved in steps to (x2, y2), then lifted, slowly enough not to fling. */
    public static void drag(View view, float x1, float y1, float x2, float y2) {
        // The down time comes from the uptime clock, and every event of the gesture shares it.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each a tenth further and stamped a second apart, so the speed stays low.
            // From (300, 10) to (100, 10), x steps 280, 260, and so on down to 100.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 1000, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        // Lifted 11 seconds after the down, at the final point.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 11000, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
