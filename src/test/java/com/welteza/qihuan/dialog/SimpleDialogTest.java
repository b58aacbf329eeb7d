/*
 * Exercises SimpleDialog's static builders on a real app screen: each test calls a builder, takes
 * the dialog just shown from ShadowDialog, clicks one of its views and checks what arrives at the
 * caller's handler. The choice dialogs post a Message whose what is the code the caller passed and
 * whose arg1 is the choice, which assertChoice checks. The hint and loading dialogs report nothing
 * and are only checked for showing and closing.
 */
package com.welteza.qihuan.dialog;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase.Recorder;
import com.welteza.qihuan.activity.TestBluetoothBleActivity;
import com.welteza.qihuan.activity.TestScreensTest;
import com.welteza.qihuan.widget.wheelview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.welteza.qihuan.ServerTestBase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SimpleDialog's dialogs, on an app screen, reporting to the caller's handler. */
@RunWith(RobolectricTestRunner.class)
public class SimpleDialogTest {
    private TestBluetoothBleActivity screen;
    /**
     * Receives the dialogs' messages; await(handler) takes the next one.
     */
    private final Recorder handler = new Recorder();

    @Before
    public void openScreen() {
        // Rebuilt before each test, so every test has a fresh host screen to attach its dialogs
        // to.
        screen = Robolectric.buildActivity(TestBluetoothBleActivity.class).setup().get();
    }

    @Test
    public void hintAndLoadingDialogsShowAndClose() {
        SimpleDialog.showSimpleHintDialog(screen, "The bike is locked");
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("The bike is locked", ((TextView) hint.findViewById(R.id.tv_simple_hint)).getText().toString());
        hint.findViewById(R.id.btn_submit).performClick();
        assertFalse(hint.isShowing());

        // Style 1 shows progressbar_1 and hides the two-ball bar.
        SimpleDialog.showLoadingHintDialog(screen, 1);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals(View.VISIBLE, loading.findViewById(R.id.progressbar_1).getVisibility());
        assertEquals(View.GONE, loading.findViewById(R.id.tbrProgressBar).getVisibility());
        // Closes the loading dialog without being handed it, so SimpleDialog must keep a reference
        // to the one it last showed.
        SimpleDialog.cancelLoadingHintDialog();
        assertFalse(loading.isShowing());
        // Any other style shows the two-ball bar.
        SimpleDialog.showLoadingHintDialog(screen, 7);
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tbrProgressBar).getVisibility());
        SimpleDialog.cancelLoadingHintDialog();
    }

    @Test
    public void choiceDialogsReportTheChoiceWithTheCallersCode() {
        // "-1" as the cancel text hides the cancel button, as the next assertion checks;
        // confirming reports choice 1.
        SimpleDialog.showBaseDialog("Refund the deposit?", "-1", "Refund", handler, 7, screen);
        Dialog base = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, base.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals("Refund", ((TextView) base.findViewById(R.id.tv_comfirm)).getText().toString());
        base.findViewById(R.id.tv_comfirm).performClick();
        assertChoice(await(handler), 7, 1);
        assertFalse(base.isShowing());
        // Empty texts still leave cancel shown, and cancelling reports choice 2.
        SimpleDialog.showBaseDialog("Change the phone?", "", "", handler, 8, screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertChoice(await(handler), 8, 2);

        // In the picture dialog, take-photo reports 1 and the image choice reports 0, each under
        // the caller's code 9.
        SimpleDialog.showSelectImgDialog("", handler, 9, screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        assertChoice(await(handler), 9, 1);
        SimpleDialog.showSelectImgDialog("", handler, 9, screen);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_image).performClick();
        assertChoice(await(handler), 9, 0);

        // The list dialog hands on the item the wheel settled on after a drag of one row.
        SimpleDialog.showGetListItemDialog("Sex", new String[]{"Male", "Female", "Secret"}, 10, handler, screen);
        Dialog list = ShadowDialog.getLatestDialog();
        WheelView wheel = list.findViewById(R.id.wheelview);
        // Runs the pending layout so that the rows have a height to measure.
        shadowOf(getMainLooper()).idle();
        // Measures the first row inside the wheel's first child, which sets the size of the drag.
        int row = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        // The two y values differ by row + 10 pixels, a little over one row, so the wheel settles
        // one item further on.
        TestScreensTest.drag(wheel, 50, 2 * row, 50, row - 10);
        // A second of looper time lets the wheel finish settling before confirm is pressed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewById(R.id.tv_comfirm).performClick();
        // One row down from "Male" is index 1, "Female".
        assertChoice(await(handler), 10, 1);
    }

    private static void assertChoice(Message msg, int what, int choice) {
        assertEquals(what, msg.what);
        assertEquals(choice, msg.arg1);
    }
}
