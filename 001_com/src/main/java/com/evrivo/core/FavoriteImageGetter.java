/*
 * Gives every image in Html-rendered text the add-favourite icon, whatever source name the markup
 * asks for, resolved through the held context's resources on each request.
 */
package com.evrivo.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.evrivo.noreg.english_turkish.deluxe.R;

/**
 * Gives the favourites icon for the "fav" image of the favourites hint.
 */
final class FavoriteImageGetter implements Html.ImageGetter {
    final Context context;

    FavoriteImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public final Drawable getDrawable(String source) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.add_fav_abc);
        // The bounds are set to the icon's own size; a drawable with empty bounds takes no space
        // and is not drawn.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
