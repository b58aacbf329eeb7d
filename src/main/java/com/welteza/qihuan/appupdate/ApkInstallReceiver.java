/*
 * Reacts to the system's download-complete broadcast by opening the package installer for a
 * finished download. onReceive passes the broadcast's download id to installApk. installApk goes
 * on only if that id equals the one saved in default shared preferences under the
 * EXTRA_DOWNLOAD_ID key. It then asks DownloadManager for the file's URI and starts an install
 * activity, or shows a "download failed" toast when no URI is returned.
 */
package com.welteza.qihuan.appupdate;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * 应用更新接受广播器
 */
public class ApkInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcast actions reaching this receiver are ignored.
        if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            installApk(context, downloadApkId);
        }
    }

    private void installApk(Context context, long downloadApkId) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The saved id defaults to -1, the same default used for the broadcast extra.
        long downId = sp.getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (downloadApkId == downId) {
            DownloadManager downManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            Uri downloadFileUri = downManager
                    .getUriForDownloadedFile(downloadApkId);
            if (downloadFileUri != null) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(downloadFileUri,
                        "application/vnd.android.package-archive");
                // Needed because the activity is started from a receiver's context, which has no
                // activity task of its own.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
            } else {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
