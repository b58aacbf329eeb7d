/*
 * Resolves the callback activities through the package manager, one by the class name the chat app
 * uses and one by its class. Each must be the declared class, and each must be finishing right
 * after onCreate.
 */
package com.welteza.qihuan.wxapi;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.welteza.qihuan.apshare.ShareEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The entries the chat and share apps call back open by their names and hand on to their bases. */
@RunWith(RobolectricTestRunner.class)
public class CallbackEntriesTest {

    @Test
    public void entriesResolveByNameAndFinishAsTheirBasesDo() {
        Application app = RuntimeEnvironment.getApplication();
        // The chat app calls <package>.wxapi.WXEntryActivity by name.
        Intent weChat = new Intent().setClassName(app.getPackageName(), app.getPackageName() + ".wxapi.WXEntryActivity");
        // Resolution goes through the manifest, so this fails if the activity is not declared
        // under that exact name.
        ResolveInfo resolved = app.getPackageManager().resolveActivity(weChat, 0);
        assertEquals(WXEntryActivity.class.getName(), resolved.activityInfo.name);
        // Being finishing right after create means the activity closed itself during onCreate.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, weChat).create().get().isFinishing());

        // The share entry is resolved by its class rather than by a built name.
        Intent share = new Intent(app, ShareEntryActivity.class);
        assertEquals(ShareEntryActivity.class.getName(), app.getPackageManager().resolveActivity(share, 0).activityInfo.name);
        assertTrue(Robolectric.buildActivity(ShareEntryActivity.class, share).create().get().isFinishing());
    }
}
