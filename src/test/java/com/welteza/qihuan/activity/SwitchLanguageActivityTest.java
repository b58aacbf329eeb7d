/*
 * Tests SwitchLanguageActivity. Tapping a language row stores a code under key_app_language, sets
 * CommonUtils' language, finishes the screen and starts MainActivity, whose texts then appear in
 * that language. Tapping the language already stored starts nothing. The second test also shows
 * server replies following the stored code. restartedMain builds the started MainActivity and
 * checks that the application tracks it, and unlockLabel reads the unlock button's text.
 */
package com.welteza.qihuan.activity;

import android.content.Intent;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;
import com.welteza.qihuan.ServerTestBase;
import com.welteza.qihuan.okhttp.HttpParameterUtil;
import com.welteza.qihuan.utils.CommonUtils;
import com.welteza.qihuan.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The language switch stores the choice, applies the locale and restarts the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SwitchLanguageActivityTest extends ServerTestBase {

    @Test
    public void aChosenLanguageIsStoredAndTheMainScreenRestartsInIt() {
        logIn("13800000611");
        SwitchLanguageActivity screen = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        // The title is English before any choice is stored.
        assertEquals("Language", text(screen, R.id.tv_title));

        screen.findViewById(R.id.rlayout_simple_chinese).performClick();
        assertEquals("zh", PreferenceUtil.getString("key_app_language", ""));
        // The stored code and the applied locale differ in form: zh is stored, and zh_CN is
        // applied.
        assertEquals("zh_CN", CommonUtils.getLanguage());
        assertTrue(screen.isFinishing());
        MainActivity main = restartedMain(screen);
        assertEquals("扫码开锁", unlockLabel(main));

        SwitchLanguageActivity again = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        // A screen opened afterwards starts in Chinese, so the choice outlives the screen that
        // made it.
        assertEquals("语言切换", text(again, R.id.tv_title));
        again.findViewById(R.id.tv_english).performClick();
        assertEquals("en", PreferenceUtil.getString("key_app_language", ""));
        // A second switch also finishes the MainActivity opened after the first one, not just the
        // switch screen.
        assertTrue(main.isFinishing());
        assertEquals("Scan to unlock", unlockLabel(restartedMain(again)));
    }

    @Test
    public void theStoredChoiceIsKeptAndSentWithRequests() {
        // Taiwan: stored, applied, and every screen opened later starts in it.
        SwitchLanguageActivity screen = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        screen.findViewById(R.id.rlayout_taiwan).performClick();
        assertEquals("taiwan", PreferenceUtil.getString("key_app_language", ""));
        assertEquals("zh_TW", CommonUtils.getLanguage());
        // Taiwan is stored as taiwan and applied as zh_TW, and MainActivity is started again.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Choosing the language already stored restarts nothing.
        SwitchLanguageActivity same = Robolectric.buildActivity(SwitchLanguageActivity.class).setup().get();
        same.findViewById(R.id.tv_taiwan).performClick();
        // Tapping the stored choice leaves the next started activity null.
        assertNull(shadowOf(same).getNextStartedActivity());

        // Requests carry lang: the server answers in the stored language.
        PreferenceUtil.commitString("key_app_sid", "no-such-session");
        Recorder handler = new Recorder();
        // The preference is rewritten between the two requests, and each reply follows the value
        // current when its request was made.
        PreferenceUtil.commitString("key_app_language", "zh");
        HttpParameterUtil.getInstance().requestUserInfo(handler);
        assertEquals("请重新登录", await(handler).obj);
        PreferenceUtil.commitString("key_app_language", "en");
        HttpParameterUtil.getInstance().requestUserInfo(handler);
        Message english = await(handler);
        assertEquals("Please log in again", english.obj);
    }

    /**
     * Fails unless the next started activity is MainActivity. Building MainActivity from that
     * intent keeps its extras, and the getActivitys check shows that a later switch can reach it
     * to finish it.
     */
    private static MainActivity restartedMain(SwitchLanguageActivity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(MyApplication.instance.getActivitys().contains(main));
        return main;
    }

    private static String unlockLabel(MainActivity main) {
        // The first child of rl_unlock must be a TextView holding the button's visible label.
        return ((TextView) ((ViewGroup) main.findViewById(R.id.rl_unlock)).getChildAt(0)).getText().toString();
    }
}
