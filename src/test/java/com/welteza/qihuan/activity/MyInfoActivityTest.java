/*
 * Robolectric tests drive the profile screen against the test server kept by ServerTestBase. Each
 * test logs a phone in, builds MyInfoActivity, clicks its rows and dialogs, then checks both the
 * server's user record and the views. Edits go out through the screen's own requests and come back
 * through the refreshed user info. Activities the screen starts are read from its shadow and built
 * by hand, so a result can be delivered back to it. Helpers write small PNG files to public
 * storage for the picture and camera paths, search a view tree by type, and run the main looper
 * against wall-clock time.
 */
package com.welteza.qihuan.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.dialog.DialogLogoutActivity;
import com.welteza.qihuan.dialog.DialogVersionUpdateActivity;
import com.welteza.qihuan.utils.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import server.ServerState;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen, its edits, the screens it opens and logout (DialogLogoutActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)  // decodes the avatar it shows
public class MyInfoActivityTest extends ServerTestBase {
    /**
     * The masked nickname keeps the first three and last four digits of this number, so
     * "13800000011" appears as "138****0011" in the assertions below.
     */
    private static final String PHONE = "13800000011";

    /**
     * Runs before every test and grants storage read and write on the shadow application, because
     * the avatar flows read pictures that png() writes to public external storage.
     */
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void editsAreSavedAndShownAfterTheUserInfoRefresh() throws IOException {
        logIn(PHONE);
        ServerState.User user = server.state.userByPhone(PHONE);
        // setup() takes the activity through create, start and resume, so its requests go out
        // before the wait below.
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)).setup().get();
        // The phone row is filled only once the user info reply arrives, so the default-text
        // assertions that follow run against loaded data.
        waitUntil(() -> text(activity, R.id.tv_phone).equals(PHONE));
        assertEquals("138****0011", text(activity, R.id.tv_nickname));
        assertEquals(activity.getString(R.string.text_not_setting), text(activity, R.id.tv_sex));
        assertEquals(activity.getString(R.string.text_not_authentication_hint), text(activity, R.id.tv_another_name));

        // Avatar: the picker's newest picture is uploaded as multipart, the new address stored.
        png(Environment.DIRECTORY_PICTURES, "avatar1.png");
        // Opens the avatar source dialog; the next line picks the picture option, which uploads
        // the newest file in the Pictures folder, that is avatar1.png.
        click(activity, R.id.sdv_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_image).performClick();
        // The isEmpty check matters: before the upload, an empty server avatar would equal the
        // preference's "" default and end the wait at once.
        waitUntil(() -> !user.avatar.isEmpty() && user.avatar.equals(PreferenceUtil.getString("key_app_avatar", "")));
        // The server keeps the uploaded file's name after a prefix and an underscore, so only the
        // suffix is fixed.
        assertTrue(user.avatar.endsWith("_avatar1.png"));
        // The server serves the upload back, so the new avatar is decoded and shown.
        waitUntil(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(user.avatar)));

        // Nickname through ChangeUserInfoAcitvity, which hands it back with result 99.
        click(activity, R.id.rl_nickname);
        // Captures both the intent and the request code, so the result can be delivered back to
        // the profile screen at the receiveResult call below.
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        ChangeUserInfoAcitvity change = Robolectric.buildActivity(ChangeUserInfoAcitvity.class, forResult.intent).setup().get();
        // The editor starts with the current nickname, which is still the masked phone.
        assertEquals("138****0011", text(change, R.id.et_content));
        ((TextView) change.findViewById(R.id.et_content)).setText("Rider");
        click(change, R.id.tv_title_right);
        // 99 is the result code this screen sends after a save; the profile screen reads it when
        // the result is delivered.
        assertEquals(99, shadowOf(change).getResultCode());
        // Without this call the profile screen never receives the edited nickname, because the
        // child activity was built separately from it.
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        waitUntil(() -> text(activity, R.id.tv_name).equals("Rider"));

        // Sex from the list dialog: its first item is woman, saved as server code 1.
        click(activity, R.id.rl_sex);
        // Confirms without choosing, so the dialog's first, preselected item is the one saved.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        waitUntil(() -> user.sex == 1);

        // Birthday from the date picker dialog.
        click(activity, R.id.rl_birthday);
        // The date picker is a support DialogFragment found by its tag; its dialog holds the
        // DatePicker inside the window's view tree.
        Dialog picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("year_month_day")).getDialog();
        // DatePicker months start at 0, so month 4 is May and the saved value becomes
        // "1990-05-01".
        find(picker.getWindow().getDecorView(), DatePicker.class).updateDate(1990, 4, 1);
        ((AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "1990-05-01".equals(user.birthday));

        // The refreshed user info brings the birthday back; the screen shows it with the others.
        waitUntil(() -> MyApplication.instance.getModelUserInfo().getBirthday().equals("1990-05-01"));
        assertEquals("Rider", text(activity, R.id.tv_nickname));
        assertEquals(activity.getString(R.string.text_woman), text(activity, R.id.tv_sex));
        assertEquals("1990-05-01", text(activity, R.id.tv_birthday));
    }

    @Test
    public void rowsOpenTheirScreensAndLogoutClearsTheSession() {
        logIn(PHONE);
        // Publishes version "1.1" on the server so the screen's version check shows the
        // tv_new_version label, as the wait below requires.
        server.publishVersion(2, "1.1", false, "");
        ActivityController<MyInfoActivity> controller = Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)).setup();
        MyInfoActivity activity = controller.get();
        // Both conditions are awaited together because the user info and the version reply arrive
        // on separate requests.
        waitUntil(() -> text(activity, R.id.tv_phone).equals(PHONE)
                && activity.findViewById(R.id.tv_new_version).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.new_version) + "1.1", text(activity, R.id.tv_new_version));

        click(activity, R.id.rl_phone);
        // The phone row asks for confirmation first; only the dialog's confirm starts the
        // verification screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_comfirm).performClick();
        // Runs the queued main-looper work so the start that follows the confirm is recorded
        // before it is read.
        shadowOf(getMainLooper()).idle();
        Intent phone = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerificationPhoneActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals(PHONE, phone.getStringExtra("phone"));

        click(activity, R.id.rl_another_name);
        Intent realName = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerificationInfoActivity.class.getName(), realName.getComponent().getClassName());
        // The real-name row hands status 2 to VerificationInfoActivity.
        assertEquals(2, realName.getIntExtra("status", 0));

        click(activity, R.id.rl_version);
        assertEquals(DialogVersionUpdateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        click(activity, R.id.btn_loginout);
        Intent logoutIntent = shadowOf(activity).getNextStartedActivity();
        // The logout confirmation is its own activity, built from the intent the button started.
        DialogLogoutActivity logout = Robolectric.buildActivity(DialogLogoutActivity.class, logoutIntent).setup().get();
        logout.findViewById(R.id.tv_confirm).performClick();
        // The default "x" makes a missing key fail this check; the stored session id must be
        // present and empty.
        assertEquals("", PreferenceUtil.getString("key_app_sid", "x"));
        assertNull(MyApplication.instance.getModelUserInfo());
        // Logging out from the dialog also finishes the profile screen, which remains the activity
        // under test.
        assertTrue(activity.isFinishing());
        Intent login = shadowOf(logout).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void avatarRules() throws IOException {
        // A stored address without an extension in its last 6 characters shows the default avatar.
        PreferenceUtil.commitString("key_app_avatar", "http://127.0.0.1/upload/avatar");
        assertTrue(avatarShown().contains("res://2131099797/2130837594"));
        PreferenceUtil.commitString("key_app_avatar", "http://127.0.0.1/upload/7_a.jpg");
        // Here the last 6 characters hold ".jpg", so the stored address itself is given to the
        // view.
        assertTrue(avatarShown().contains("http://127.0.0.1/upload/7_a.jpg"));

        // The camera's newest photo is uploaded the same way.
        logIn(PHONE);
        ServerState.User user = server.state.userByPhone(PHONE);
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)).setup().get();
        // The camera option takes its photo from the DCIM folder, so the file goes there and not
        // under Pictures.
        png(Environment.DIRECTORY_DCIM, "camera1.png");
        click(activity, R.id.sdv_avatar);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
        // The null check guards the dereference that follows while the user info is still being
        // refreshed after the upload.
        waitUntil(() -> user.avatar.endsWith("_camera1.png") && MyApplication.instance.getModelUserInfo() != null
                && user.avatar.equals(MyApplication.instance.getModelUserInfo().getAvatar()));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        // Status 1 with content "Rider" opens the editor for the nickname, prefilled with that
        // value.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeUserInfoAcitvity.class)
                .putExtra("status", 1).putExtra("content", "Rider");
        ChangeUserInfoAcitvity change = Robolectric.buildActivity(ChangeUserInfoAcitvity.class, intent).setup().get();
        ((TextView) change.findViewById(R.id.et_content)).setText("");
        click(change, R.id.tv_title_right);
        // An empty nickname is refused with a toast, and the editor stays open.
        assertEquals(change.getString(R.string.input_nickname), ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        // Back hands nothing back.
        click(change, R.id.iv_back);
        assertTrue(change.isFinishing());
        // Back never calls setResult here, so the code stays at the RESULT_CANCELED default.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(change).getResultCode());
    }

    /** The address MyInfoActivity gives the avatar view on start (no session: nothing is fetched). */
    private static String avatarShown() {
        // Built fresh on each call so the view reads the preference value committed just before.
        MyInfoActivity activity = Robolectric.buildActivity(MyInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class)).setup().get();
        // The controller's toString contains the image address it loads, which the callers match
        // as a substring.
        return ((SimpleDraweeView) activity.findViewById(R.id.sdv_avatar)).getController().toString();
    }

    /** Runs the main looper for ms of real time, letting replies and ticks from other threads in. */
    static void idleReal(long ms) {
        // The deadline is in wall-clock milliseconds; for example, ms = 100 gives about five
        // rounds of idle and a 20 ms sleep.
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            // Idling runs only work already posted; the sleep that follows gives other threads
            // time to post replies for the next round.
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Depth-first, pre-order search: returns the view itself if it matches, otherwise the first
     * match among its descendants, or null when none exists.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A small picture where the device keeps them (the photo picker looks there), as a camera or a download would leave it. */
    static File png(String folder, String name) throws IOException {
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        // Creates the public folder if needed; it may not exist yet in a fresh test environment.
        file.getParentFile().mkdirs();
        // A new 8×8 TYPE_INT_RGB image has every pixel zero, so a black PNG is written.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }
}
