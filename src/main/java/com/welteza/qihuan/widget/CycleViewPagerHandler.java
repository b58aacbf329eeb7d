/*
 * A Handler that keeps a Context and defines no message handling of its own.
 */
package com.welteza.qihuan.widget;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;

	public CycleViewPagerHandler(Context context) {
		this.context = context;
	}

}
