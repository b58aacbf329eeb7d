package com.welteza.qihuan.fresco;

import android.graphics.drawable.Drawable;

import com.welteza.qihuan.MyApplication;
import com.welteza.qihuan.R;

import java.util.List;

/**
 * Caches the placeholder and failure drawables. Both load the same resource but are held in
 * separate fields.
 */
public class Drawables {

  private static List<Drawable> backgroundList;
  private static List<Drawable> overlaysList;
  private static Drawable sErrorDrawable;
  private static Drawable sPlaceholderDrawable;

  /**
   * The first call loads it from the application resources. Every call returns a new Drawable made
   * from it, so views share the image but each has its own bounds and callback.
   */
  public static Drawable getPlaceholderDrawable() {
    if(sPlaceholderDrawable == null) {
      sPlaceholderDrawable =  MyApplication.instance.getContext().getResources().getDrawable(R.drawable.ic_gf_default_photo);
    }
    return sPlaceholderDrawable.getConstantState().newDrawable();
  }

  public static Drawable getErrorDrawable() {
    if(sErrorDrawable == null) {
      sErrorDrawable =  MyApplication.instance.getContext().getResources().getDrawable(R.drawable.ic_gf_default_photo);
    }
    return sErrorDrawable.getConstantState().newDrawable();
  }

}
