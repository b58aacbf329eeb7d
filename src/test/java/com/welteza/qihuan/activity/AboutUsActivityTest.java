/*
 * Builds AboutUsActivity with no intent, checks its title and service account text, then clicks
 * the site row and inspects the intent Robolectric recorded for the started activity.
 */
package com.welteza.qihuan.activity;

import android.content.Intent;
import android.net.Uri;

import com.welteza.qihuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.welteza.qihuan.ServerTestBase.click;
import static com.welteza.qihuan.ServerTestBase.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The about screen shows the service account and opens the site row in a viewer. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void theSiteRowOpensTheShownSiteInAViewer() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("About us", text(activity, R.id.tv_title));
        assertEquals("WeChat service account: bike-service", text(activity, R.id.tv_service_no));
        // The expected address is read from the screen, so the test holds for whatever site the
        // layout shows.
        String site = text(activity, R.id.tv_official_site);

        click(activity, R.id.rl_official_site);
        // The recorded intent is taken from the shadow; had the click started nothing, this would
        // be null and the next line would throw.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse(site), viewer.getData());
    }
}
