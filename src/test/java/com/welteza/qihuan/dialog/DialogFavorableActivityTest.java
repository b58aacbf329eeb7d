package com.welteza.qihuan.dialog;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.activity.ActionDetailActivity;
import com.welteza.qihuan.model.ModelActivityInfo;
import com.welteza.qihuan.okhttp.HttpParameterUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The offers dialog's banner (issue 4): a tap on a page opens that offer's detail. */
@RunWith(RobolectricTestRunner.class)
public class DialogFavorableActivityTest extends ServerTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void tappingTheSecondPageOpensTheSecondOffer() {
        // The list the main screen gets from common/activity and hands to the dialog.
        logIn("13900000051");
        Recorder handler = new Recorder();
        HttpParameterUtil.getInstance().requestActivityInfo("1", handler);
        ArrayList<ModelActivityInfo> offers = new ArrayList<>((LinkedList<ModelActivityInfo>) await(handler).obj);
        assertEquals(2, offers.size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogFavorableActivity.class).putExtra("list", offers);
        DialogFavorableActivity dialog = Robolectric.buildActivity(DialogFavorableActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        // The banner holds its pager first; the pager holds the pages in order.
        ViewGroup pager = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.sib_images)).getChildAt(0);
        pager.getChildAt(1).performClick();

        Intent next = shadowOf(dialog).getNextStartedActivity();
        ActionDetailActivity detail = Robolectric.buildActivity(ActionDetailActivity.class, next).setup().get();
        assertEquals(offers.get(1).getTitle(), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }
}
