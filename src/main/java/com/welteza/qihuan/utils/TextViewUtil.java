/*
 * Sets an EditText hint whose text is drawn at a given size in dp, independent of the field's own
 * text size.
 */
package com.welteza.qihuan.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

/**
 * TextView工具类
 */

public class TextViewUtil {
	
	public static void setEditTextHint(String content, int size, EditText editText){
		SpannableString ss = new SpannableString(content);
		// true makes size count as dip, e.g. 12 gives a 12dp hint.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);
		// The span covers the whole hint from 0 to its length.
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.setHint(new SpannedString(ss));
	}

}
