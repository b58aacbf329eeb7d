package com.welteza.qihuan.appupdate;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Downloads a new version's apk with the system download manager into the public downloads
 * folder. The download id is kept in the default preferences under EXTRA_DOWNLOAD_ID, where
 * ApkInstallReceiver looks for it to open the installer when the download completes.
 */
public class AppInnerDownLoder {

    public static void downLoadApk(Context context, String url, String title) {
        if (TextUtils.isEmpty(url))
            return;

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, title + ".apk");

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = manager.enqueue(request);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(DownloadManager.EXTRA_DOWNLOAD_ID, id).apply();
    }
}
