/*
 * Tests UserManualActivity's two-level list. A tap on a section's row unfolds its inner question
 * list, and a tap on its title folds it again. A tapped question shows its answer. Each click is
 * followed by an idle of the main looper so posted list updates settle, and questions finds a
 * section's inner list by child position.
 */
package com.welteza.qihuan.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welteza.qihuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static android.os.Looper.getMainLooper;
import static com.welteza.qihuan.ServerTestBase.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user manual from the shipped asset, its sections folding and its answers showing. */
@RunWith(RobolectricTestRunner.class)
public class UserManualActivityTest {

    @Test
    public void aSectionUnfoldsToItsQuestionsAndAQuestionShowsItsAnswer() {
        UserManualActivity activity = Robolectric.buildActivity(UserManualActivity.class).setup().get();
        assertEquals("User Manual", text(activity, R.id.tv_title));
        ListView sections = activity.findViewById(R.id.lv_manual);
        // getChildCount counts only the rows the ListView has made, which here are all four
        // sections.
        assertEquals(4, sections.getChildCount());
        assertEquals("还车与计费", ((TextView) sections.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        // Sections start folded.
        assertEquals(View.GONE, questions(sections, 2).getVisibility());

        sections.getChildAt(2).findViewById(R.id.rl_click).performClick();
        shadowOf(getMainLooper()).idle();
        ListView questions = questions(sections, 2);
        assertEquals(View.VISIBLE, questions.getVisibility());
        // The unfolded section has three questions, and each answer starts hidden.
        assertEquals(3, questions.getChildCount());
        assertEquals("如何计费？", ((TextView) questions.getChildAt(1).findViewById(R.id.tv_question)).getText().toString());
        assertEquals(View.GONE, questions.getChildAt(1).findViewById(R.id.tv_answer).getVisibility());

        questions.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        // Looked up again after the click, since the list may rebuild its rows and leave older
        // child views stale.
        TextView answer = questions(sections, 2).getChildAt(1).findViewById(R.id.tv_answer);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("按骑行时长计费，结束行程后在订单页查看费用，可用余额、骑行卡或红包抵扣后支付。", answer.getText().toString());

        // The title folds the section again; the other sections stayed folded.
        sections.getChildAt(2).findViewById(R.id.tv_title).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, questions(sections, 2).getVisibility());
        // Section 0 was never touched and is still folded.
        assertEquals(View.GONE, questions(sections, 0).getVisibility());
    }

    private static ListView questions(ListView sections, int section) {
        // Uses a visible child index rather than an adapter position, which holds only while every
        // section is on screen.
        return sections.getChildAt(section).findViewById(R.id.lv_item);
    }
}
