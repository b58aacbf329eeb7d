/*
 * Sets up a Fresco SimpleDraweeView to load an image from a URL string. The same drawable serves
 * as both the placeholder and the failure image. bind first installs the hierarchy that holds
 * these images, then attaches a controller. That controller is built from a request that is
 * resized, rendered progressively and auto-rotated.
 */
package com.welteza.qihuan.photo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ViewFactory {
    public static void bind(SimpleDraweeView draweeView, String url, Context c, Drawable drawable) {
        draweeView.setHierarchy(getCommonGdh(c,drawable));
        setCommonData(draweeView, url);
    }

    private static void setCommonData(SimpleDraweeView draweeView, String url) {

        // Uri.parse does not check the string. ResizeOptions asks the pipeline to decode at about
        // 840 by 480 instead of full size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(840, 480))//设置缩略图大小
                .setProgressiveRenderingEnabled(true)//设置是否启用渐进式展示
                .setAutoRotateEnabled(true)//设置是否根据EXIF信息自动旋转图像
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(draweeView.getController())
                .setAutoPlayAnimations(true)//自动播放gif动画
                .setTapToRetryEnabled(true)//设置启用点击重试
                .build();
        draweeView.setController(controller);
    }
    /**
     * Because one drawable fills both slots, a failed load looks the same as one that is still
     * loading.
     */
    private static GenericDraweeHierarchy getCommonGdh(Context c, Drawable drawable) {
        return new GenericDraweeHierarchyBuilder(c.getResources())
                .setPlaceholderImage(drawable)//设置占位图
                .setFailureImage(drawable)//设置加载失败图
                .build();
    }
}
