package com.rentadex.android.prod.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Puts the loaded flag at the start of the country code field. Failure and placeholder callbacks
 * do nothing.
 */
public class PhoneUtils$1 implements Target {
    public final Context context;
    public final EditText countryCodeText;
    
    public PhoneUtils$1(final Context context, final EditText countryCodeText) {
        this.context = context;
        this.countryCodeText = countryCodeText;
    }
    
    public void onBitmapFailed(final Drawable drawable) {
    }
    
    public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom loadedFrom) {
        // Picasso keeps targets only weakly, so the caller must hold this object until the load
        // completes.
        final BitmapDrawable compoundDrawable = new BitmapDrawable(this.context.getResources(), bitmap);
        this.countryCodeText.setCompoundDrawablesWithIntrinsicBounds((Drawable)compoundDrawable, (Drawable)null, (Drawable)null, (Drawable)null);
    }
    
    public void onPrepareLoad(final Drawable drawable) {
    }
}
