/*
 * Exercises ScanUnlockActivity under Robolectric with helpers inherited from RideTestBase. The
 * first test takes the camera out of the activity's scanning view and sets its preview size. It
 * then feeds a synthetic NV21 frame holding a QR code and checks that billing opens with the
 * bike's extras and that the fake server records the ride. The second test calls
 * onScanQRCodeSuccess directly for wrong-length codes, an unknown bike and a bike with a lock
 * number, and toggles the torch.
 */
package com.welteza.qihuan.ride;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.ProgressBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welteza.qihuan.R;
import com.welteza.qihuan.activity.BillingActivity;
import com.welteza.qihuan.activity.ScanUnlockActivity;
import com.welteza.qihuan.model.ModelUnlock;
import com.welteza.qihuan.nokelock.NokeUnlockWaitingActivity;
import com.welteza.qihuan.zxingnew.qrcode.core.QRCodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import server.ServerState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Unlocking by the QR code the camera sees, the 7-character code rule, the lock branches, the torch. */
@RunWith(RobolectricTestRunner.class)
public class ScanUnlockActivityTest extends RideTestBase {
    /**
     * Serves as both the QR encoder's pixel size and the camera preview width and height, so one
     * frame byte is one image pixel.
     */
    private static final int SIZE = 240;

    @Test
    public void aCodeInTheCameraFrameUnlocksTheBikeAndOpensBilling() throws Exception {
        ServerState.User user = rider("13800001001");
        ScanUnlockActivity scan = open(ScanUnlockActivity.class, new Intent(app, ScanUnlockActivity.class));
        Camera camera = camera(scan);
        Camera.Parameters parameters = camera.getParameters();
        // Makes the preview size equal the 240 by 240 frame that nv21Frame builds.
        parameters.setPreviewSize(SIZE, SIZE);
        camera.setParameters(parameters);
        // Advances the main looper by QRCodeView.SPOT_DELAY_MS so that work the view posts with
        // that delay has run before a frame is delivered.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(QRCodeView.SPOT_DELAY_MS));

        // A long code keeps its last 7 characters: the bike number.
        byte[] frame = nv21Frame("https://example.com/bike?no=1000107");
        // The shadow camera hands the bytes to the preview callback the view registered, as a real
        // preview frame would.
        shadowOf(camera).invokePreviewCallback(frame);
        // The code stays in view while the bike is unlocked: it is looked up once.
        runUntil(() -> scan.findViewById(R.id.rl_unlock_waiting).getVisibility() == View.VISIBLE);
        // Delivers the same frame again once the waiting panel shows. The toast is cleared first
        // so any message from the repeat scan is caught.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(QRCodeView.SPOT_DELAY_MS));
        ShadowToast.reset();
        shadowOf(camera).invokePreviewCallback(frame);
        Intent billing = awaitStarted(scan);
        // Lets two seconds of wall-clock time pass so a second unlock triggered by the repeated
        // frame would have time to start an activity.
        long end = System.currentTimeMillis() + 2000;
        runUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(scan).peekNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        assertEquals(BillingActivity.class.getName(), billing.getComponent().getClassName());
        // The scanned text is longer than 10 characters, so its last 7 give "1000107". The
        // server's id for that bike, "107", is a separate value.
        assertEquals("1000107", billing.getStringExtra("bikeNo"));
        assertEquals("107", billing.getStringExtra("bikeId"));
        assertEquals("107", ((ModelUnlock) billing.getSerializableExtra("modelUnlock")).getId());
        assertEquals(100, ((ProgressBar) scan.findViewById(R.id.progressBar)).getProgress());
        assertEquals("100%", text(scan, R.id.tv_progressbar));
        // The fake server holds a running ride for this rider on the scanned bike.
        assertEquals("1000107", server.state.runningRide(user).bike.number);
    }

    @Test
    public void codesOfOtherLengthsAreRefusedUnknownBikesGetTheServersWordAndNoteLocksGoToBluetooth() throws Exception {
        rider("13800001002");
        ScanUnlockActivity scan = open(ScanUnlockActivity.class, new Intent(app, ScanUnlockActivity.class));

        // The torch follows the light button.
        Camera camera = camera(scan);
        click(scan, R.id.sdv_light);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        click(scan, R.id.sdv_light);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // Only 7 characters, or the last 7 of more than 10, make a bike number.
        for (String code : Arrays.asList("100010", "10000107", "1000010700")) {
            ShadowToast.reset();
            scan.onScanQRCodeSuccess(code);
            assertEquals(scan.getString(R.string.text_qrcode_error), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // The last 7 characters give "9999999", which the server does not know. Its message is
        // shown as a toast and no activity starts.
        scan.onScanQRCodeSuccess("https://example.com/bike?no=9999999");
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("车辆不存在，请核对车辆编号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).peekNextStartedActivity());

        // A seven-character number of a bike that has a lock number leads to
        // NokeUnlockWaitingActivity rather than the in-app waiting panel.
        scan.onScanQRCodeSuccess("1000105");
        Intent noke = awaitStarted(scan);
        assertEquals(NokeUnlockWaitingActivity.class.getName(), noke.getComponent().getClassName());
        assertEquals("1000105", noke.getStringExtra("bikeNo"));
        assertEquals("E895B187706D", noke.getStringExtra("lockNumber"));
        assertNotNull(noke.getStringExtra("title"));
    }

    private static Camera camera(ScanUnlockActivity scan) {
        // Reads the view's private mCamera field by reflection.
        return ReflectionHelpers.getField(scan.findViewById(R.id.zxingview), "mCamera");
    }

    /** A camera preview frame (NV21) showing the QR code of text: luminance from the code, grey colour. */
    static byte[] nv21Frame(String text) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
        // NV21 holds SIZE*SIZE luminance bytes followed by half as many interleaved chroma bytes:
        // 240*240*3/2 = 86400.
        byte[] frame = new byte[SIZE * SIZE * 3 / 2];
        // A value of 128 is neutral chroma, giving a grey image. The luminance part is overwritten
        // below.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < SIZE; y++) {
            // A dark module becomes luminance 0 and a light one 255.
            for (int x = 0; x < SIZE; x++) frame[y * SIZE + x] = (byte) (code.get(x, y) ? 0 : 255);
        }
        return frame;
    }
}
