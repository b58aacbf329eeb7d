/*
 * Runs the nested Robolectric test Launch from a plain main method through JUnitCore, prints each
 * failure's stack trace and exits with 0 on success and 1 otherwise. Launch starts AppServer and
 * puts its base URL in the "qihuan.server" system property. It then asks the package manager for
 * this package's launcher activity, builds that activity from the same intent and walks its
 * window's view tree, printing the visible text views in layout order.
 */
package com.welteza.qihuan;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.AppServer;

/**
 * The app's start (README): starts the server replacement, points the app at it, launches the
 * manifest's launcher activity as Android would and prints what the screen shows.
 */
public class Start {
    public static void main(String[] args) {
        // runClasses honours Launch's RunWith annotation, so the test runs inside Robolectric's
        // Android environment, not as a bare JUnit class.
        Result result = JUnitCore.runClasses(Launch.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() {
            AppServer server = AppServer.start();
            // The property is set before any activity is built, so anything read while the
            // activity is created already sees this URL.
            System.setProperty("qihuan.server", server.baseUrl());
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, 0);
            // The first match is taken; if the manifest declares no launcher, get(0) throws and
            // the run ends with exit code 1.
            String name = launchers.get(0).activityInfo.name;
            // The class name makes the intent explicit, so the activity receives the same launcher
            // intent a device would deliver.
            main.setClassName(RuntimeEnvironment.getApplication(), name);
            // setup() takes the activity through create, start, resume and visible, so its layout
            // exists when it is printed.
            android.app.Activity activity = Robolectric.buildActivity(activityClass(name), main).setup().get();
            System.out.println("Screen: " + name);
            print(activity.getWindow().getDecorView());
            server.stop();
        }

        @SuppressWarnings("unchecked")
        private static Class<? extends android.app.Activity> activityClass(String name) {
            try {
                return (Class<? extends android.app.Activity>) Class.forName(name);
            } catch (ClassNotFoundException e) {
                // A missing class becomes an unchecked exception, which JUnit reports as a
                // failure.
                throw new IllegalStateException(e);
            }
        }

        private static void print(View view) {
            // Returning here skips the whole subtree, so children of a hidden container are never
            // printed.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                TextView text = (TextView) view;
                // Text wins over hint; a set hint is appended in parentheses, as in "  EditText:
                // 13900000011  (phone)".
                String hint = text.getHint() == null ? "" : "  (" + text.getHint() + ")";
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text.getText() + hint);
            } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
                // A text view with empty text but a hint prints only the hint; one with neither
                // prints nothing.
                System.out.println("  " + view.getClass().getSimpleName() + ": (" + ((TextView) view).getHint() + ")");
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Depth first, children in index order, so the lines follow the layout from top to
                // bottom with a fixed two-space indent at any depth.
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
            }
        }
    }
}
