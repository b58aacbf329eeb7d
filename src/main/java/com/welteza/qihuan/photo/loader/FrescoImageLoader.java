/*
 * Shows local image files with Fresco in the gallery picker's ordinary ImageViews. displayImage
 * gets or creates a DraweeHolder for the view through getHolder and points it at a file request,
 * resized when a size is given. It then puts the holder's drawable into the view. The view's
 * attach and detach events start and stop the holder. Holders are kept per view in a weak map, so
 * a view builds its hierarchy once and reuses it on later calls.
 */
package com.welteza.qihuan.photo.loader;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The photo picker's image loader: shows a picked file in the picker's plain ImageView through
 * Fresco, by a drawee holder per view that follows the view's attach and detach.
 */
public class FrescoImageLoader implements ImageLoader {

    private final Context mContext;
    /**
     * Weak keys let a holder be dropped once its ImageView is no longer referenced elsewhere; one
     * holder per view keeps repeated calls on the same hierarchy.
     */
    private final Map<ImageView, DraweeHolder<GenericDraweeHierarchy>> mHolders = new WeakHashMap<>();

    public FrescoImageLoader(Context context) {
        mContext = context;
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        // The placeholder and the failure image are both the picker's default drawable, so a file
        // that fails to decode looks the same as one still loading.
        DraweeHolder<GenericDraweeHierarchy> holder = getHolder(imageView);
        holder.getHierarchy().setPlaceholderImage(defaultDrawable);
        holder.getHierarchy().setFailureImage(defaultDrawable);

        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(path)));
        // Both sides must be positive to resize; a zero or negative size decodes the file at full
        // size.
        if (width > 0 && height > 0)
            builder.setResizeOptions(new ResizeOptions(width, height));
        ImageRequest request = builder.build();
        // Passing the holder's current controller lets Fresco reuse it instead of building a new
        // one on each call.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.getController())
                .setImageRequest(request)
                .build();
        holder.setController(controller);
        // The plain ImageView shows the holder's top-level drawable, which changes as the image
        // loads.
        imageView.setImageDrawable(holder.getTopLevelDrawable());
    }

    @Override
    public void clearMemoryCache() {
        // Clears Fresco's memory caches for the whole app, not only images loaded here.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    private DraweeHolder<GenericDraweeHierarchy> getHolder(ImageView imageView) {
        // A view seen before reuses its holder, so the attach listener below is added only once
        // per view.
        DraweeHolder<GenericDraweeHierarchy> holder = mHolders.get(imageView);
        if (holder != null)
            return holder;

        // Each hierarchy fades in over 300 ms and crops the image to fill the view.
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                .setFadeDuration(300)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        final DraweeHolder<GenericDraweeHierarchy> newHolder = DraweeHolder.create(hierarchy, mContext);
        // The holder loads and shows its image only while attached, so its attached state follows
        // the view's window.
        imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                newHolder.onAttach();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                newHolder.onDetach();
            }
        });
        // A view already on screen gets no attach call.
        if (imageView.getWindowToken() != null)
            newHolder.onAttach();
        // Stored so later calls for this view skip creation and the extra listener.
        mHolders.put(imageView, newHolder);
        return newHolder;
    }
}
