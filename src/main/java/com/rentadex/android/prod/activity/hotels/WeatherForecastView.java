/*
 * Renders a weather forecast as a title with an inline weather icon, a high and low temperature
 * line, and an optional description. The title comes from localized strings in which an '@' marks
 * where the icon goes. The title is shown at once with a blank in that spot, and the icon is
 * loaded asynchronously and spanned into it when it arrives. CenteredImageSpan draws that icon
 * vertically centred on the text line.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.WeatherForecast;
import com.rentadex.android.prod.util.ImageUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

/**
 * Displays a weather forecast including an icon, description, low and high temperatures.
 */
public class WeatherForecastView extends RelativeLayout
{
	final TextView mTitle;
	final TextView mTemperature;
	final TextView mDescription;

	private static final String TEMPERATURE_FORMAT = "%s | %s";
	/**
	 * Kept in a field so the view holds a strong reference to the current icon target until its
	 * bitmap arrives; each prepare call replaces it.
	 */
	private Target mWeatherIconTarget;

	public WeatherForecastView(Context context)
	{
		this(context, null);
	}

	public WeatherForecastView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflate(context, R.layout.widget_weather_forecast, this);

		mTitle = findViewById(android.R.id.title);
		mTemperature = findViewById(R.id.temperature);
		mDescription = findViewById(R.id.description);
	}

	public void prepare(@NonNull WeatherForecast weatherForecast)
	{
		prepareView(weatherForecast, null);
	}

	public void prepare(@NonNull WeatherForecast weatherForecast, @NonNull String description)
	{
		prepareView(weatherForecast, description);
	}

	private void prepareView(@NonNull final WeatherForecast weatherForecast, @Nullable String description)
	{
		String qualifier = getResources().getString(R.string.weather_qualifier_format, weatherForecast.getQualifier());
		String title = getResources().getString(R.string.weather_forecast_imminent, qualifier);
		// The localized title must contain an '@'. Without one, iconLocation is -1 and the span
		// set on icon load would have an invalid range.
		final int iconLocation = title.indexOf('@');

		// The '@' becomes a space, so the string keeps its length and the icon span can cover
		// exactly that one character.
		final SpannableString spannedTitle = new SpannableString(title.replace('@', ' '));

		mWeatherIconTarget = new Target()
		{
			@Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from)
			{
				// Mutates the same SpannableString already shown and sets it again so the title
				// redraws with the icon.
				ImageSpan weatherIconSpan = new CenteredImageSpan(getContext(), bitmap);
				spannedTitle.setSpan(weatherIconSpan, iconLocation, iconLocation + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				mTitle.setText(spannedTitle);
			}

			@Override public void onBitmapFailed(Drawable errorDrawable)
			{}

			@Override public void onPrepareLoad(Drawable placeHolderDrawable)
			{}
		};

		int iconSize = getResources().getDimensionPixelSize(R.dimen.weather_forecast_icon);
		// The icon is requested at a square size, and the request is tagged with the hosting
		// context's class.
		ImageUtils.downloadEfficientBitmap(getContext(),
				ImageUtils.formatImageryUrl(weatherForecast.getIconUrl(), iconSize, iconSize))
				.tag(getContext().getClass())
				.into(mWeatherIconTarget);

		// The title appears immediately, and the icon slot stays blank until the bitmap loads.
		mTitle.setText(spannedTitle);

		String high = weatherForecast.getHighTemperature();
		String low = weatherForecast.getLowTemperature();

		SpannableString temperature = new SpannableString(String.format(TEMPERATURE_FORMAT, high, low));
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.low_temperature));
		// Only the trailing low temperature is recoloured. For high "75°" and low "58°" the text
		// is "75° | 58°", nine characters, so the span covers indices 6 to 9.
		temperature.setSpan(foregroundColorSpan, temperature.length() - low.length(), temperature.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mTemperature.setText(temperature);

		if (description != null)
		{
			mDescription.setVisibility(View.VISIBLE);
			mDescription.setText(description);
		}
		else
		{
			// With no description passed in, the description view is removed from the layout.
			mDescription.setVisibility(View.GONE);
		}
	}

	private static class CenteredImageSpan extends ImageSpan
	{
		private WeakReference<Drawable> mDrawableRef;

		public CenteredImageSpan(Context context, final Bitmap bitmap)
		{
			super(context, bitmap);
		}

		@Override
		public void draw(@NonNull final Canvas canvas, final CharSequence text,
		                 final int start, final int end, final float x,
		                 final int top, final int y, final int bottom, @NonNull final Paint paint)
		{
			Drawable b = getCachedDrawable();
			canvas.save();

			// Centres the drawable between the line's top and bottom, then shifts it down by the
			// font descent. For top 0, bottom 60, a drawable 40 high and a descent of 8, the
			// offset is 10 + 8 = 18.
			int transY = top + ((bottom - top) - b.getBounds().height()) / 2;
			transY += paint.getFontMetricsInt().descent;

			canvas.translate(x, transY);
			b.draw(canvas);
			canvas.restore();
		}

		/**
		 * The drawable is cached weakly, so it can be reclaimed. When the reference is cleared or
		 * was never set, the drawable is fetched again from getDrawable and re-cached.
		 */
		private Drawable getCachedDrawable()
		{
			WeakReference<Drawable> wr = mDrawableRef;
			Drawable d = null;

			if (wr != null)
			{
				d = wr.get();
			}

			if (d == null)
			{
				d = getDrawable();
				mDrawableRef = new WeakReference<>(d);
			}

			return d;
		}
	}
}
