package com.welteza.qihuan.fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments (the two ride card tabs); they add all their behaviour themselves.
 */
public class BaseFragment extends Fragment {
}
