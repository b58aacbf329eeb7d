/*
 * Drives FailureReportActivity, with a grid of nine failure types and a photo grid whose last tile
 * is the add tile, against the server's stored feedback. Photos are PNG files written by png()
 * into the pictures directory; clicking the add tile and idling the main looper puts the picked
 * ones into the grid ahead of the add tile. A successful submit finishes the activity and adds one
 * Feedback entry to the server state; refused or incomplete ones show a toast and store nothing.
 */
package com.welteza.qihuan.activity;

import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import server.ServerState;

import static android.os.Looper.getMainLooper;
import static com.welteza.qihuan.activity.MyInfoActivityTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The failure report screen against the server replacement and the photo picker stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FailureReportActivityTest extends ServerTestBase {

    @Test
    public void aReportWithTypeBikeNoteAndAPhotoIsStoredByTheServer() throws Exception {
        logIn("13800000601");
        File photo = png(Environment.DIRECTORY_PICTURES, "brake.png");
        FailureReportActivity activity = Robolectric.buildActivity(FailureReportActivity.class).setup().get();
        GridView types = activity.findViewById(R.id.gv_failure);
        GridView images = activity.findViewById(R.id.gv_image);
        // Nine type tiles are laid out as grid children.
        assertEquals(9, types.getChildCount());

        // Position 4 is stored by the server as type "5": the type is the position plus one, as
        // position 1 later gives "2".
        types.getChildAt(4).performClick();            // "Brakes Failed"
        images.performItemClick(images.getChildAt(0), 0, 0);   // the add tile opens the picker
        // The picker's result arrives through the main looper, so it must be idled before the
        // adapter is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(photo.getAbsolutePath(), ((PhotoInfo) images.getAdapter().getItem(0)).getPhotoPath());
        // Two items, the picked photo at 0 and the add tile at 1.
        assertEquals(2, images.getAdapter().getCount());        // the photo, then the add tile again
        ((EditText) activity.findViewById(R.id.et_bike_no)).setText("1000101");
        ((EditText) activity.findViewById(R.id.et_remark)).setText("front brake loose");
        activity.findViewById(R.id.btn_submit).performClick();

        // Finishing marks a successful submit; the request is asynchronous, hence the wait.
        waitUntil(activity::isFinishing);
        assertEquals("Submitted", ShadowToast.getTextOfLatestToast());
        ServerState.Feedback feedback = server.state.feedback.get(0);
        assertEquals("5", feedback.type);
        assertEquals("1000101", feedback.carNumber);
        assertEquals("front brake loose", feedback.note);
        assertEquals(1, feedback.files.size());
        assertEquals("brake.png", feedback.files.get(0).fileName);
        // A byte count equal to the file's length shows the whole file was uploaded.
        assertEquals(photo.length(), feedback.files.get(0).bytes.length);
    }

    @Test
    public void eachMissingFieldHasItsMessageAndTheServersRefusalIsShown() throws Exception {
        logIn("13800000602");
        FailureReportActivity activity = Robolectric.buildActivity(FailureReportActivity.class).setup().get();
        GridView types = activity.findViewById(R.id.gv_failure);
        // Nothing filled in: the type is checked first.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please choose the failure type", ShadowToast.getTextOfLatestToast());

        types.getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        // Type chosen but no bike number: the next check.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please enter the bike number", ShadowToast.getTextOfLatestToast());

        // Plate damage (type 2) is the one type that needs no bike number; a wrong one is refused, none is taken.
        types.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_bike_no)).setText("9999999");
        // Cleared so the wait below ends on this submit's toast, not on the earlier one.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("车辆不存在，请核对车辆编号", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the loading dialog closed
        assertFalse(activity.isFinishing());
        // The refused report left nothing in the server state.
        assertTrue(server.state.feedback.isEmpty());
        ((EditText) activity.findViewById(R.id.et_bike_no)).setText("");
        activity.findViewById(R.id.btn_submit).performClick();
        // Type 2 with an empty number is accepted and the screen finishes.
        waitUntil(activity::isFinishing);
        assertEquals("2", server.state.feedback.get(0).type);
    }

    @Test
    public void aRefusedReportKeepsTheAddTileAndItsLastPhotoCanBeRemoved() throws Exception {
        logIn("13800000603");
        png(Environment.DIRECTORY_PICTURES, "seat.png");
        FailureReportActivity activity = Robolectric.buildActivity(FailureReportActivity.class).setup().get();
        GridView types = activity.findViewById(R.id.gv_failure);
        GridView images = activity.findViewById(R.id.gv_image);
        types.getChildAt(7).performClick();            // "Seat Damage"
        images.performItemClick(images.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_bike_no)).setText("9999999");
        activity.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "车辆不存在，请核对车辆编号".equals(ShadowToast.getTextOfLatestToast()));

        // The photo and the add tile stay, so photos can still be added before trying again.
        assertEquals(2, images.getAdapter().getCount());
        // The add tile is a PhotoInfo whose path is "defalutImage", kept last.
        assertEquals("defalutImage", ((PhotoInfo) images.getAdapter().getItem(1)).getPhotoPath());
        // Removing the one photo leaves the add tile alone.
        images.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, images.getAdapter().getCount());
        assertEquals("defalutImage", ((PhotoInfo) images.getAdapter().getItem(0)).getPhotoPath());
    }

    @Test
    public void atMostThreePhotosArePickedAndARemovedOneLeavesTheGrid() throws Exception {
        // lastModified is 1 000 000, 2 000 000, 3 000 000 and 4 000 000 ms, so p3 is the newest
        // and p0 the oldest; no login is needed since nothing is submitted.
        for (int i = 0; i < 4; i++) png(Environment.DIRECTORY_PICTURES, "p" + i + ".png").setLastModified(1000000L * (i + 1));
        FailureReportActivity activity = Robolectric.buildActivity(FailureReportActivity.class).setup().get();
        GridView images = activity.findViewById(R.id.gv_image);
        images.performItemClick(images.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idle();
        // Three photos, p3, p2, p1, then the add tile; p0 is left out.
        assertEquals(4, images.getChildCount());     // the three newest, then the add tile
        assertTrue(((PhotoInfo) images.getAdapter().getItem(0)).getPhotoPath().endsWith("p3.png"));
        // The add tile at position 3 hides its remove button.
        assertEquals(View.GONE, images.getChildAt(3).findViewById(R.id.btn_remove).getVisibility());

        images.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        shadowOf(getMainLooper()).idle();
        // Removing p3 leaves p2 and p1 plus the add tile.
        assertEquals(3, images.getChildCount());
        assertTrue(((PhotoInfo) images.getAdapter().getItem(0)).getPhotoPath().endsWith("p2.png"));
    }
}
