/*
 * Loads images into Fresco SimpleDraweeViews. Every bind variant first replaces the view's
 * hierarchy, which sets the placeholder, the failure image, scaling and corner rounding, and then
 * calls setCommonData to point a new controller at the image URI. The variants differ only in
 * rounding and scale type. Placeholder and failure drawables come from Drawables unless the caller
 * passes its own placeholder. Nothing is cached here, so each call builds a fresh hierarchy and
 * request.
 */
package com.welteza.qihuan.fresco;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.welteza.qihuan.MyApplication;

public class ViewFactory {


    /**
     * Default form: uses the Drawables placeholder and CENTER_CROP.
     */
    public static void bind(SimpleDraweeView sdv, String imgSrc){
        sdv.setHierarchy(getCommonGdh(Drawables.getPlaceholderDrawable(), ScalingUtils.ScaleType.CENTER_CROP));
        setCommonData(sdv, imgSrc);
    }

    /**
     * Uses the caller's placeholder with CENTER_CROP by delegating to the four-argument overload.
     */
    public static void bind(Drawable placeholderDrawable, SimpleDraweeView sdv, String imgSrc){
        bind(placeholderDrawable, sdv,imgSrc, ScalingUtils.ScaleType.CENTER_CROP);
    }

    public static void bind(Drawable placeholderDrawable, SimpleDraweeView sdv, String imgSrc,ScalingUtils.ScaleType scaleType) {
        sdv.setHierarchy(getCommonGdh(placeholderDrawable, scaleType));
        setCommonData(sdv, imgSrc);

    }

    public static void bind(SimpleDraweeView sdv, String imgSrc, ScalingUtils.ScaleType scaleType) {
        sdv.setHierarchy(getCommonGdh(Drawables.getPlaceholderDrawable(), scaleType));
        setCommonData(sdv, imgSrc);
    }

    /**
     * Crops the image to a circle, and because no scale type is set, the builder's default
     * applies.
     */
    public static void bindCircle(SimpleDraweeView sdv, String imgSrc) {
        sdv.setHierarchy(getCircleGdh());
        setCommonData(sdv, imgSrc);
    }

    /**
     * Radii are in pixels, clockwise from the top left; for example, 8, 8, 0, 0 rounds only the
     * top two corners, by 8 pixels each.
     */
    public static void bindArcangle(SimpleDraweeView sdv, String imgSrc,float topLeft,float topRight,float bottomRight,float bottomLeft) {
        sdv.setHierarchy(getArcangleGdh(topLeft,topRight,bottomRight,bottomLeft, ScalingUtils.ScaleType.CENTER_CROP));
        setCommonData(sdv, imgSrc);
    }
    public static void bindArcangle(SimpleDraweeView sdv, String imgSrc,float topLeft,float topRight,float bottomRight,float bottomLeft,ScalingUtils.ScaleType scaleType) {
        sdv.setHierarchy(getArcangleGdh(topLeft,topRight,bottomRight,bottomLeft, scaleType));
        setCommonData(sdv, imgSrc);
    }



    private static void setCommonData(SimpleDraweeView sdv, String imgSrc) {
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imgSrc))
                .setResizeOptions(new ResizeOptions(840, 480))
                .setProgressiveRenderingEnabled(true)
                .setAutoRotateEnabled(true)
                .build();
        // Passing in the current controller lets Fresco reuse it instead of building a new one.
        // Animated images start playing on their own, and tapping a failed image retries the load.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(sdv.getController())
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true)
                .build();
        sdv.setController(controller);
    }

    private static GenericDraweeHierarchy getCommonGdh(Drawable placeholderDrawable, ScalingUtils.ScaleType scaleType) {
        // Resources come from the application context, so MyApplication.instance must be set
        // before any bind call.
        Resources res = MyApplication.instance.getContext().getResources();
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(res)
                .setPlaceholderImage(placeholderDrawable)
                .setFailureImage(Drawables.getErrorDrawable())
                .setActualImageScaleType(scaleType);
        return builder.build();
    }

    private static GenericDraweeHierarchy getCircleGdh() {
        Resources res = MyApplication.instance.getContext().getResources();
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(res)
                .setPlaceholderImage(Drawables.getPlaceholderDrawable())
                .setFailureImage(Drawables.getErrorDrawable())
                .setRoundingParams(RoundingParams.asCircle());
        return builder.build();
    }
    /**
     * Same as the common hierarchy with the caller's scale type, but with each corner rounded by
     * its own radius.
     */
    private static GenericDraweeHierarchy getArcangleGdh(float topLeft,float topRight,float bottomRight,float bottomLeft,ScalingUtils.ScaleType scaleType) {
        Resources res = MyApplication.instance.getContext().getResources();
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(res)
                .setPlaceholderImage(Drawables.getPlaceholderDrawable())
                .setFailureImage(Drawables.getErrorDrawable())
                .setRoundingParams(RoundingParams.fromCornersRadii(topLeft,topRight,bottomRight,bottomLeft))
                .setActualImageScaleType(scaleType);
        return builder.build();
    }


}
