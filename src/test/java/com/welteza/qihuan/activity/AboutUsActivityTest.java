package com.welteza.qihuan.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.welteza.qihuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** F3: the about screen shows the service account and opens the site row in a viewer. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void theSiteRowOpensTheShownSiteInAViewer() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("About us", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("WeChat service account: bike-service",
                ((TextView) activity.findViewById(R.id.tv_service_no)).getText().toString());
        String site = ((TextView) activity.findViewById(R.id.tv_official_site)).getText().toString();

        activity.findViewById(R.id.rl_official_site).performClick();
        shadowOf(getMainLooper()).idle();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse(site), viewer.getData());
    }
}
