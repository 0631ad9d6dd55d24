/*
 * Animation listener that, when the animation it is attached to ends, stretches the held bitmap
 * over the image view, shows it, and starts the held fade-in on that view. Only the end callback
 * does any work; the start and repeat callbacks are empty.
 */
package com.evrivo.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

final class AnimationEndListener implements Animation.AnimationListener {
    final ImageView imageView;
    final BitmapDrawable drawable;
    final AlphaAnimation fadeIn;
    final BannerLoadTask loadTask;

    AnimationEndListener(BannerLoadTask loadTask, ImageView imageView, BitmapDrawable drawable, AlphaAnimation fadeIn) {
        this.loadTask = loadTask;
        this.imageView = imageView;
        this.drawable = drawable;
        this.fadeIn = fadeIn;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // FIT_XY stretches the bitmap to the view's bounds and does not keep its aspect ratio.
        this.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.imageView.setImageDrawable(this.drawable);
        this.imageView.startAnimation(this.fadeIn);
    }
}
