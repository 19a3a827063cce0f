/*
 * Image-loading listener for chat images. When scaling is enabled and the bitmap is smaller than a
 * minimum edge, it enlarges the bitmap to a square of that edge. Otherwise it fades the image in
 * the first time its URI is shown and picks a software or hardware layer based on the maximum
 * texture size. displayedImages is static and shared by every instance, so the fade runs once per
 * URI for the life of the process.
 */
package com.LorvoVia.sdk.listener;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 聊天区域图片的加载监听，小图可按需放大
 *
 */
public class Auto_DiscussionHolderImageLoadingListener extends SimpleImageLoadingListener {

    private WeakReference ref;
    public static final List displayedImages = Collections.synchronizedList(new LinkedList());
    private boolean needScale = false;

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
        if (loadedBitmap != null) {
            if (view instanceof ImageView) {
            	ImageView imageView = (ImageView) view;
                // The threshold comes from the dimension resource autoDiscussionImageMinSize,
                // passed through Auto_PhoneHelper.screenDpToPx.
                int screenMinEdge = Auto_PhoneHelper.screenDpToPx(view.getContext(), view.getContext()
                        .getResources().getDimension(Auto_ResourceUtils.getDimensResId(view.getContext(), "autoDiscussionImageMinSize")));
                int bmpWidth = loadedBitmap.getWidth();
                int bmpHeight = loadedBitmap.getHeight();
                // Both sides must be below the threshold; e.g. with 120, an 80x100 bitmap becomes
                // 120x120 with its aspect ratio not kept, while 80x200 is left alone. This branch
                // skips the fade and the layer choice.
                if (bmpWidth < screenMinEdge && bmpHeight < screenMinEdge && needScale) {
                    ref = new WeakReference(Bitmap.createScaledBitmap(loadedBitmap, screenMinEdge, screenMinEdge, true));
                    if (ref.get() != null)
                        imageView.setImageBitmap((Bitmap) ref.get());
                } else {
                    int maxTextureSize = Auto_PhoneHelper.getMaxTextureSize();
                    // contains walks the synchronized linked list, so the lookup cost grows with
                    // each new URI recorded.
                    boolean firstDisplay = !displayedImages.contains(imageUri);
                    if (firstDisplay) {
                        FadeInBitmapDisplayer.animate(imageView, 500);
                        displayedImages.add(imageUri);
                    }

                    // A bitmap wider or taller than the GPU's maximum texture size cannot be drawn
                    // in a hardware layer, so such images use a software layer.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        if (loadedBitmap.getWidth() > maxTextureSize) {
                            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else if (loadedBitmap.getHeight() > maxTextureSize) {
                            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                        } else {
                            imageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        }
                    }
                }
            }
        }
    }

    /**
     * 是否需要进行放大，当图片小于设置的值，默认为否
     * @param needScale
     */
    public void setNeedScale(boolean needScale) {
        this.needScale = needScale;
    }
}
