// Stand-in for the photo picker library: picks the newest images of the device's pictures folder
// (or the newest photo the camera wrote) and hands them to the callback; it has no screen.
package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GalleryFinal {

    private static CoreConfig sCoreConfig;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    public static void init(CoreConfig coreConfig) {
        sCoreConfig = coreConfig;
    }

    /** The newest image of the pictures folder. */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, picturesDir(), 1, null, callback);
    }

    /**
     * The photos already selected that still exist, then the newest images of the pictures folder
     * not among them, up to the config's maximum.
     */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, picturesDir(), config.getMaxSize(), config.getSelectedList(), callback);
    }

    /** The newest photo the camera wrote (the device's DCIM folder). */
    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        pick(requestCode, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), 1, null, callback);
    }

    private static File picturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private static void pick(final int requestCode, File dir, int max, List<String> selected,
                             final OnHanlderResultCallback callback) {
        final List<PhotoInfo> result = new ArrayList<>();
        String error = null;
        if (sCoreConfig == null) {
            error = "GalleryFinal.init was not called";
        } else {
            if (selected != null) {
                for (String path : selected) {
                    if (result.size() < max && isImage(new File(path))) result.add(photoInfo(new File(path)));
                }
            }
            for (File file : imagesNewestFirst(dir)) {
                if (result.size() >= max) break;
                if (selected == null || !selected.contains(file.getAbsolutePath())) result.add(photoInfo(file));
            }
            if (result.isEmpty()) error = "No image in " + dir.getAbsolutePath();
        }
        // The result arrives after the caller's click has returned, as from a picker screen.
        final String errorMsg = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (errorMsg != null) callback.onHanlderFailure(requestCode, errorMsg);
                else callback.onHanlderSuccess(requestCode, result);
            }
        });
    }

    private static List<File> imagesNewestFirst(File dir) {
        List<File> images = new ArrayList<>();
        collectImages(dir, images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return images;
    }

    private static void collectImages(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collectImages(f, out);
            else if (isImage(f)) out.add(f);
        }
    }

    private static boolean isImage(File f) {
        String name = f.getName().toLowerCase();
        return f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp"));
    }

    private static PhotoInfo photoInfo(File file) {
        return new PhotoInfo(file.getAbsolutePath().hashCode(), file.getAbsolutePath(), 0, 0);
    }
}
