/*
 * Builds query-string URLs for an image-resizing service and loads them through the application's
 * Picasso instance. Each format helper creates an ImageRequest, puts size, fit, blend or quality
 * parameters in its map, and calls build(). build() fills a missing dimension from an aspect
 * ratio, adds quality hints when the downsizing flag is on, and appends the non-empty parameters.
 * getFeatureImageRequestor picks a background image from session state and returns a darkened
 * Picasso request. TiledDrawable, fed by a cached placeholder bitmap, paints a repeating loading
 * pattern. sConnectionClassQuality is static state read by both build() and the feature request.
 */
package com.rentadex.android.prod.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.model.v2.Market;
import com.rentadex.lib_floodgate.util.DynamicBoolean;
import com.rentadex.lib_floodgate.util.FloodgateUtil;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ImageUtils {

    /**
     * Decoded on the first getPlaceHolder call and then shared by every later placeholder.
     */
    public static Bitmap sPlaceholderBitmap;
    /**
     * 75 acts as the neutral value: build() adds no q parameter for it and sends the HIGH hint. 0
     * maps to LOW and 41 to MEDIUM.
     */
    public static int sConnectionClassQuality = 75;

    public static void cancelDownloadBitmap(AppCompatImageView imageView) {
        // The application context must be a RentaDexApplication, or this cast throws.
        RentaDexApplication application = (RentaDexApplication) imageView.getContext().getApplicationContext();
        // Cancels any pending Picasso load aimed at this view, so a late result is not delivered
        // into it.
        application.mPicasso.cancelRequest(imageView);
    }

    public static RequestCreator downloadEfficientBitmap(Context context, String imageUrl) {
        RentaDexApplication application = (RentaDexApplication) context.getApplicationContext();
        // RGB_565 stores 2 bytes per pixel with no alpha channel, half the memory of ARGB_8888.
        return application.mPicasso
                .load(imageUrl)
                .config(Bitmap.Config.RGB_565);
    }

    /**
     * Without a fit type the image service applies its own default fit.
     */
    public static String formatImageryUrl(String baseUrl, int maxWidth, int maxHeight) {
        // A null fit is stored as a null map value, which appendEntry skips, so no fit parameter
        // is sent.
        return formatImageryUrl(baseUrl, maxWidth, maxHeight, null);
    }

    public static String formatImageryUrl(String baseUrl, int maxWidth, int maxHeight, String fitType) {
        // Each call gets a fresh map and builder. HashMap iteration order decides the parameter
        // order in the URL.
        ImageRequest request = new ImageRequest(baseUrl, new HashMap<String, String>(8), new StringBuilder(100), fitType);
        request.dimensions(maxWidth, maxHeight);
        return request.build();
    }

    /**
     * The image cropped to 16:9 at the given width; build() derives the height from the ratio.
     */
    public static String formatImageryAspectRatioUrl(String baseUrl, int width) {
        ImageRequest request = new ImageRequest(baseUrl, new HashMap<String, String>(8), new StringBuilder(100), "crop");
        // Only w is set, so build() derives h as width times aspectRatio.
        request.mParameters.put("w", Integer.toString(width, 10));
        request.aspectRatio = ImgixRequest.AspectRatio.SIXTEEN_BY_NINE.getRatio();
        return request.build();
    }

    /**
     * The image cropped to the size, multiplied with the colour (ARGB): the same blend as the darkened form.
     */
    public static String formatImageryColorOverlayUrl(String baseUrl, int maxWidth, int maxHeight, int color) {
        ImageRequest request = new ImageRequest(baseUrl, new HashMap<String, String>(8), new StringBuilder(100), "crop");
        request.dimensions(maxWidth, maxHeight);
        request.mParameters.put("bm", "multiply");
        // %08x prints the int as eight lowercase hex digits in ARGB order. Negative ints print as
        // their unsigned bits, so 0x80FF0000 gives "80ff0000".
        request.mParameters.put("blend", String.format("%08x", color));
        return request.build();
    }

    /**
     * The base URL comes last here, unlike the other format helpers.
     */
    public static String formatImageryDarkenedUrl(int maxWidth, int maxHeight, String baseUrl) {
        ImageRequest request = new ImageRequest(baseUrl, new HashMap<String, String>(8), new StringBuilder(100), "crop");
        request.dimensions(maxWidth, maxHeight);
        Map<String, String> parameters = request.mParameters;
        parameters.put("bm", "multiply");
        // The fixed blend formats as "8c000000".
        parameters.put("blend", String.format("%08x", 0x8C000000));
        return request.build();
    }

    public static RequestCreator getFeatureImageRequestor(Activity activity) {

        String featuredImageUrl;
        // Index 0 is used as the width and index 1 as the height.
        int[] maxDimensions = Utilities.getScreenSize(activity);

        RentaDexApplication app = (RentaDexApplication) activity.getApplicationContext();
        Session session = app.session;
        // Source order: the selected room's hotel banner first, then the current market's photo
        // for the present orientation, then a background URL from string resources.
        if (session.hasSelectedRoom()) {
            featuredImageUrl = session.getSelectedRoom().getHotel().getPhotos().getBanner(activity);
        } else if (session.hasCurrentMarket()) {
            Market market = session.getCurrentMarket();
            boolean isPortraitOrientation = activity.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT;
            featuredImageUrl = isPortraitOrientation ? market.getPortraitPhoto() : market.getLandscapePhoto();
        } else {
            featuredImageUrl = activity.getString(R.string.login_background_image_url);
        }

        ImageRequest request = new ImageRequest(featuredImageUrl, new HashMap<String, String>(8), new StringBuilder(100), "crop");
        request.dimensions(maxDimensions[0], maxDimensions[1]);
        Map<String, String> parameters = request.mParameters;
        // With the flag on, the lower of the connection quality and 25 wins, so 10 gives 10 and 75
        // gives 25. With it off, quality is 25. Because q is now set, build() keeps it.
        int quality = FloodgateUtil.getValue(DynamicBoolean.ENABLE_IMAGE_DOWNSIZING) ?
                Math.min(sConnectionClassQuality, 25) : 25;
        parameters.put("q", Integer.toString(quality, 10));
        RequestCreator creator = downloadEfficientBitmap(activity, request.build());
        // The single shared instance darkens every downloaded feature image.
        creator.transform(ImageUtils.ColorFilterTransformation.INSTANCE);
        return creator;
    }

    public static TiledDrawable getPlaceHolder(Context context) {
        // Decoded once and reused. Each call still wraps it in a new drawable.
        if (sPlaceholderBitmap == null) {
            sPlaceholderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.loading_indicator_tile);
        }
        return new TiledDrawable(sPlaceholderBitmap);
    }

    /**
     * darkens a bitmap with a translucent black color filter.
     */
    public static final class ColorFilterTransformation implements Transformation {

        public static final ColorFilterTransformation INSTANCE = new ColorFilterTransformation();
        public final Paint mPaintBrush;

        public ColorFilterTransformation() {
            mPaintBrush = new Paint(Paint.ANTI_ALIAS_FLAG);
            // SRC_ATOP draws the colour only over the source's own pixels, so transparent areas
            // stay transparent while opaque areas are darkened.
            mPaintBrush.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#dd000000"), PorterDuff.Mode.SRC_ATOP));
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // The new bitmap has the source's size and config. The source is drawn through the
            // filter and then recycled, which follows Picasso's rule that a transform returning a
            // new bitmap must recycle its input.
            Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(source, 0, 0, mPaintBrush);

            source.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // The key is constant because the transformation takes no parameters. Picasso folds it
            // into its cache key.
            return "colorFilterTransformations()";
        }
    }

    public static final class ScaleTransformation implements Transformation {

        public final int mWidth;
        public final int mHeight;

        public ScaleTransformation(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        @Override
        public Bitmap transform(Bitmap source) {

            // createScaledBitmap can return the source itself when the size already matches, so
            // the source is recycled only when a new bitmap came back.
            Bitmap bitmap = Bitmap.createScaledBitmap(source, mWidth, mHeight, true);

            if (!bitmap.equals(source)) {
                source.recycle();
            }

            return bitmap;
        }

        @Override
        public String key() {
            // The size is part of the key, so results at different sizes are cached separately.
            return "scaleTransformations(" + mWidth + "x" + mHeight + ")";
        }

    }

    /**
     * Drawable that tiles a loading pattern
     */
    public static final class TiledDrawable extends Drawable {

        public final Paint mPaint;

        public TiledDrawable(Bitmap bitmap) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            mPaint = new Paint();
            mPaint.setShader(shader);
        }

        @Override
        public void draw(Canvas canvas) {
            // Fills the bounds' width and height, starting at the canvas origin, with the
            // repeating bitmap.
            canvas.drawRect(0, 0, getBounds().width(), getBounds().height(), mPaint);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            mPaint.setColorFilter(cf);
        }
    }

    public static final class ImageLoadException extends Exception {
        private static final long serialVersionUID = -3176841564047746539L;
        public ImageLoadException(String message) {
            super(message);
        }
    }

    /**
     * Its empty default format means the constructor adds no fm parameter.
     */
    public static final class JpegImageRequest extends ImageRequest {

        public JpegImageRequest(String baseUrl, HashMap<String, String> parameters, StringBuilder url, String fitType) {
            super(baseUrl, parameters, url, fitType);
        }

        @Override
        public String defaultImageFormat() {
            return "";
        }
    }

    public static String formatImageryJpegUrl(String baseUrl) {
        ImageRequest request = new JpegImageRequest(baseUrl, new HashMap<String, String>(8), new StringBuilder(100), "crop");
        // A fixed 1200 by 720 crop.
        request.dimensions(1200, 720);
        return request.build();
    }

    /**
     * Collects parameters in a caller-supplied map and writes the URL into a caller-supplied
     * builder. build() clears the builder first, but values it fills in stay in the map between
     * calls.
     */
    public static class ImageRequest {

        public final Map<String, String> mParameters;
        public final StringBuilder mUrl;
        public final String mBaseUrl;
        public float aspectRatio;

        public ImageRequest(String baseUrl, HashMap<String, String> parameters, StringBuilder url, String fitType) {
            mBaseUrl = baseUrl;
            mParameters = parameters;
            mUrl = url;
            // This overridable method runs during construction, before a subclass's own fields are
            // set. Overrides must therefore not depend on those fields.
            final String defaultImageFormat = defaultImageFormat();
            if (!Utilities.isEmpty(defaultImageFormat)) {
                mParameters.put("fm", defaultImageFormat);
            }
            // fitType may be null. It is stored anyway and dropped at build time.
            mParameters.put("fit", fitType);
        }

        public final void dimensions(int maxWidth, int maxHeight) {
            mParameters.put("w", Integer.toString(maxWidth, 10));
            mParameters.put("h", Integer.toString(maxHeight, 10));
        }

        public final String build() {
            // Clearing the builder keeps repeated build() calls from stacking URLs.
            mUrl.setLength(0);
            mUrl.append(mBaseUrl);

            // aspectRatio means height per width: h = w × ratio and w = h ÷ ratio. With ratio 0.5,
            // w 800 gives h 400, and h 300 gives w 600. When both are set the ratio is ignored,
            // and a non-numeric value makes Integer.valueOf throw.
            if (aspectRatio > 0) {
                String height = mParameters.get("h");
                String width = mParameters.get("w");

                if (TextUtils.isEmpty(height) && TextUtils.isEmpty(width)) {
                    throw new IllegalArgumentException("Must define either height or width with aspect ratio");
                }

                if (TextUtils.isEmpty(height)) {
                    int newHeight = (int) (Integer.valueOf(width) * aspectRatio);
                    mParameters.put("h", Integer.toString(newHeight, 10));
                }
                if (TextUtils.isEmpty(width)) {
                    int newWidth = (int) (Integer.valueOf(height) * 1 / aspectRatio);
                    mParameters.put("w", Integer.toString(newWidth, 10));
                }
            }

            if (FloodgateUtil.getValue(DynamicBoolean.ENABLE_IMAGE_DOWNSIZING)) {
                // An explicit q, like the one getFeatureImageRequestor sets, is kept as-is.
                if (sConnectionClassQuality != 75 && !mParameters.containsKey("q")) {
                    mParameters.put("q", Integer.toString(sConnectionClassQuality, 10));
                }

                // Only 0 and 41 get the LOW and MEDIUM tiers. Any other value, including 75, gets
                // HIGH.
                switch (sConnectionClassQuality) {
                    case 0:
                        mParameters.put("htq", "LOW");
                        break;
                    case 41:
                        mParameters.put("htq", "MEDIUM");
                        break;
                    default:
                        mParameters.put("htq", "HIGH");
                }
            }

            Iterator<Map.Entry<String, String>> iterator = mParameters.entrySet().iterator();

            // The first appended entry is prefixed with '?' and the rest with '&', so baseUrl must
            // not already carry a query.
            if (iterator.hasNext()) {
                // The '?' goes on whichever entry is actually written first. Because empty values
                // are skipped, a null fit followed by w=300 still yields "?w=300".
                final int baseLength = mUrl.length();

                while (iterator.hasNext()) {
                    appendEntry(mUrl, mUrl.length() == baseLength ? FIRST_ENTRY_DELIMITER : ENTRY_DELIMITER, iterator.next());
                }
            }

            return mUrl.toString();
        }

        private static final char FIRST_ENTRY_DELIMITER = '?';
        private static final char ENTRY_DELIMITER = '&';

        public static void appendEntry(StringBuilder builder, char delimiter, Map.Entry<String, String> entry) {
            // Null or empty values are left out. Keys and values are appended exactly as stored.
            if (!Utilities.isEmpty(entry.getValue())) {
                builder.append(delimiter)
                        .append(entry.getKey())
                        .append('=')
                        .append(entry.getValue());
            }

        }

        public String defaultImageFormat() {
            // JpegImageRequest overrides this with an empty string.
            return "webp";
        }
    }
}
