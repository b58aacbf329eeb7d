/*
 * Covers the update dialog's "later" branch, the forced-update dialog refusing to close, and
 * download completions that must open no installer. offered() logs in, has the server publish
 * version 9.9, and fetches the offer through requestVersionUpdate. download() starts a download
 * through AppInnerDownLoder and reads back the id it stored in default preferences. complete()
 * marks a request finished with a given status, broadcasts the completion and drains the main
 * looper so the receiver runs.
 */
package com.welteza.qihuan.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.appupdate.AppInnerDownLoder;
import com.welteza.qihuan.model.ModelVersionUpdate;
import com.welteza.qihuan.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update dialogs' later and forced branches, and downloads that open no installer. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The version the server offers after the operator published 9.9. */
    private ModelVersionUpdate offered() {
        logIn("13900000041");
        // Publishes a version the server will offer to the version request that follows.
        server.publishVersion(99, "9.9", false, "");
        Recorder handler = new Recorder();
        HttpParameterUtil.getInstance().requestVersionUpdate("1", handler);
        return (ModelVersionUpdate) await(handler).obj;
    }

    private DialogVersionUpdateActivity dialog(ModelVersionUpdate model) {
        Intent intent = new Intent(app, DialogVersionUpdateActivity.class).putExtra("model", model);
        return Robolectric.buildActivity(DialogVersionUpdateActivity.class, intent).setup().get();
    }

    /** Starts the download as the dialog's caller does with the result's url; returns its id. */
    private long download(String url) {
        // Besides enqueueing the download, this saves the download id in default preferences,
        // which the next line reads.
        AppInnerDownLoder.downLoadApk(app, url, app.getString(R.string.app_name));
        // -1 comes back if no id was saved.
        return PreferenceManager.getDefaultSharedPreferences(app).getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
    }

    private void complete(long id, int status) {
        ShadowDownloadManager manager = shadowOf(app.getSystemService(DownloadManager.class));
        // The status is set before the broadcast, so the receiver sees it when it looks the
        // request up.
        shadowOf(manager.getRequest(id)).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The broadcast is handled on the main looper and needs this idle to be delivered.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void laterGivesNoResultAndTheForcedDialogCannotBeClosed() {
        DialogVersionUpdateActivity dialog = dialog(offered());
        dialog.findViewById(R.id.tv_update_later).performClick();
        // "Later" leaves the result at RESULT_CANCELED and closes the dialog.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        assertTrue(dialog.isFinishing());

        DialogForceUpdateActivity forced = Robolectric.buildActivity(DialogForceUpdateActivity.class).setup().get();
        // All three back routes are tried: onBackPressed, then a key down and a key up.
        forced.onBackPressed();
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        forced.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(forced.isFinishing());
    }

    @Test
    public void aFailedOrOtherDownloadOpensNoInstaller() {
        long id = download(server.baseUrl() + "/app.php/download/qihuan-9.9.apk");
        // A second download enqueued directly, whose id differs from the one the app saved.
        long other = app.getSystemService(DownloadManager.class)
                .enqueue(new DownloadManager.Request(Uri.parse(server.baseUrl() + "/app.php/download/other.apk")));
        complete(other, DownloadManager.STATUS_SUCCESSFUL);
        // A successful completion for an id that is not the saved one starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        complete(id, DownloadManager.STATUS_FAILED);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Failure of the app's own download shows a toast instead of an installer.
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }
}
