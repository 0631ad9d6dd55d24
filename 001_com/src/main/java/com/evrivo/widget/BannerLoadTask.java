/*
 * Background task that loads one banner for the AdsView and shows it in the banner_layout image
 * view. onPreExecute runs first on the UI thread; it creates the BannerStorage and shows or hides
 * the banner view from the static availability check. doInBackground then sets the banner size and
 * fetches an entry off the UI thread. onPostExecute decodes the entry's image bytes, fades the
 * image in, and makes a click on it open the entry's link.
 */
package com.evrivo.widget;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.evrivo.ads.BannerStorage;
import com.evrivo.ads.BannerStorage$BannerStorageEntry;
import com.evrivo.noreg.english_turkish.deluxe.R;

import java.io.ByteArrayInputStream;

final class BannerLoadTask extends AsyncTask<Void, Void, BannerStorage$BannerStorageEntry> {
    final AdsView adsView;
    /**
     * Created in onPreExecute, so it is already set when doInBackground uses it.
     */
    private BannerStorage bannerStorage;

    BannerLoadTask(AdsView adsView) {
        this(adsView, (byte) 0);
    }

    @Override
    protected final BannerStorage$BannerStorageEntry doInBackground(Void... params) {
        DisplayMetrics displayMetrics = this.adsView.getResources().getDisplayMetrics();
        // The banner height is a third of the screen width; for example, 1080 px wide gives 1080 /
        // 3.0 = 360 px.
        this.bannerStorage.setBannerSize(displayMetrics.widthPixels, (int) (displayMetrics.widthPixels / 3.0f));
        return this.bannerStorage.getBanner();
    }

    @Override
    protected final void onPreExecute() {
        this.bannerStorage = new BannerStorage(this.adsView.getContext());
        if (!BannerStorage.isBannerAvailable()) {
            this.adsView.findViewById(R.id.banner_layout).setVisibility(View.GONE);
        } else {
            this.adsView.findViewById(R.id.banner_layout).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected final void onPostExecute(BannerStorage$BannerStorageEntry entry) {
        String url;
        // A null entry or empty image data hides the banner view instead of showing anything.
        if (entry != null && entry.imageData.length != 0) {
            byte[] imageData = entry.imageData;
            this.adsView.findViewById(R.id.ads_text).setVisibility(View.GONE);
            this.adsView.findViewById(R.id.banner_layout).setVisibility(View.VISIBLE);
            if (entry.link != null) {
                url = entry.link.toString();
            } else {
                url = null;
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(this.adsView.getContext().getResources(), new ByteArrayInputStream(imageData));
            ImageView imageView = (ImageView) this.adsView.findViewById(R.id.banner_layout);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
            fadeIn.setDuration(700L);
            AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
            fadeOut.setDuration(500L);
            fadeOut.setAnimationListener(new AnimationEndListener(this, imageView, bitmapDrawable, fadeIn));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageDrawable(bitmapDrawable);
            imageView.startAnimation(fadeIn);
            if (url != null) {
                // With a link, a click opens it. Without one, the listener is cleared so that an
                // earlier banner's link is not kept.
                imageView.setOnClickListener(new UrlClickListener(this, url));
            } else {
                imageView.setOnClickListener(null);
            }
            imageView.setVisibility(View.VISIBLE);
        } else {
            this.adsView.findViewById(R.id.banner_layout).setVisibility(View.GONE);
        }
        // Requests a redraw of the ads view whichever branch ran.
        this.adsView.postInvalidate();
    }

    private BannerLoadTask(AdsView adsView, byte unused) {
        this.adsView = adsView;
    }
}
