/*
 * Pages booker photos full screen. Each page is inflated per position, and its photo is loaded
 * through Picasso into a Target that swaps the placeholder for the bitmap. The Target then tints
 * the page background with the photo's light muted Palette color, cached by bitmap. Taps on either
 * the page or the photo are forwarded to the listener.
 */
package com.rentadex.android.prod.common.photos.adapter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.palette.graphics.Palette
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.PagerAdapter
import com.github.chrisbanes.photoview.PhotoView
import com.rentadex.android.prod.R
import com.rentadex.android.prod.common.photos.FullScreenBookerPhotoActivity
import com.rentadex.android.prod.common.photos.presenter.FullScreenBookerPhotoPresenter
import com.rentadex.android.prod.model.BookerPhotos
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.Utilities
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/**
 * Adapter for paging booker photos in [FullScreenBookerPhotoActivity].
 *
 * @param bookerPhotos Photos being displayed in full screen.
 * @param listener Listener for adapter actions.
 *
 */
class FullScreenBookerPhotoAdapter(private val bookerPhotos: BookerPhotos, listener: FullScreenBookerPhotoPresenter?)
	: PagerAdapter() {

	var listener: OnFullScreenBookerPhotoListener? = listener
	/**
	 * Holds at most 10 palettes keyed by bitmap generationId, so revisiting a page with the same
	 * bitmap reuses its palette instead of regenerating it.
	 */
	private val paletteCache = LruCache<Int, Palette>(10)

	override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
		container.removeView(view as View)
	}

	override fun getCount(): Int = bookerPhotos.photos.size

	override fun instantiateItem(container: ViewGroup, position: Int): Any {
		val view = LayoutInflater.from(container.context).inflate(
			R.layout.full_screen_booker_photo_item_layout, container, false)

		val dest = view as ConstraintLayout

		// Fails fast with the missing view's resource name if the inflated layout lacks the photo
		// view.
		val photoView = ViewBindings.findChildViewById<PhotoView>(view, R.id.full_screen_booker_photo_item_photo)
			?: throw NullPointerException("Missing required view with ID: "
				+ view.resources.getResourceName(R.id.full_screen_booker_photo_item_photo))

		val target = object : Target {
			override fun onPrepareLoad(drawable: Drawable?) {
				photoView.setImageDrawable(drawable)
				// Zoom stays off while only the placeholder is shown and is turned on in
				// onBitmapLoaded.
				photoView.isZoomable = false
			}

			// On failure the placeholder stays and zoom remains disabled.
			override fun onBitmapFailed(drawable: Drawable?) {
			}

			override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
				photoView.isZoomable = true
				photoView.setImageBitmap(bitmap)

				bitmap?.run {
					// A cache hit applies the colors synchronously; a miss generates
					// asynchronously and applies them in the callback.
					if (paletteCache.get(generationId) != null) {
						dest.setBackgroundColor(paletteCache.get(generationId).getLightMutedColor(Color.WHITE))
						photoView.setBackgroundResource(R.color.black_transparent_70_percent)
					} else {
						// Generate the palette in the background and cache it for this bitmap.
						Palette.Builder(this@run)
							.generate { palette ->
								if (palette != null) {
									paletteCache.put(generationId, palette)
									dest.setBackgroundColor(palette.getLightMutedColor(Color.WHITE))
									photoView.setBackgroundResource(R.color.black_transparent_70_percent)
								}
							}
					}
				}
			}
		}

		val size = Utilities.getScreenSize(container.context)
		// Picasso keeps only a weak reference to a Target, so storing it in the view's tag keeps
		// it alive until the load finishes.
		photoView.tag = target

		// Load primary photo at full screen resolution.
		FullScreenBookerPhotoActivity.bookerPhotoRequestor(
			container.context,
			bookerPhotos.getPhotoUrl(position),
			size[0],
			size[1],
			false,
			"clip"
		)
		.placeholder(ImageUtils.getPlaceHolder(container.context))
		.tag(listener?.picassoTag)
		.into(target)

		// Tell the listener when this booker photo has been clicked.
		dest.setOnClickListener {
			listener?.onPhotoClicked()
		}

		photoView.setOnClickListener {
			listener?.onPhotoClicked()
		}

		// The page must be added to the container before it is returned, since PagerAdapter
		// expects instantiateItem to attach the view.
		container.addView(dest)
		return dest
	}

	/**
	 * Identity works because instantiateItem returns the page view itself as the key object.
	 */
	override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

	/**
	 * Listener for events from [FullScreenBookerPhotoAdapter].
	 *
	 */
	interface OnFullScreenBookerPhotoListener {
		/** Tag used for Picasso requests. */
		val picassoTag: String

		/**
		 * Called when a booker photo has been clicked.
		 *
		 */
		fun onPhotoClicked()
	}
}
