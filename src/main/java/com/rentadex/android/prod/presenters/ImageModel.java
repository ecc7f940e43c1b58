/*
 * Holds one Picasso instance, fixed at construction, for loading images.
 */
package com.rentadex.android.prod.presenters;

import com.squareup.picasso.Picasso;

public final class ImageModel {
    public final Picasso mPicasso;

    public ImageModel(Picasso picasso) {
        mPicasso = picasso;
    }

}
