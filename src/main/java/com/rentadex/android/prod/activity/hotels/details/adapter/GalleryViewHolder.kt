/*
 * Binds gallery image items into inflated image views inside a recycling list. bind wires clicks
 * on the image to imageClickSubject, sets the page counter, and starts a download sized from the
 * item's dimensions. unbind detaches the listener and cancels the download, so a reused view
 * neither reports the old item nor receives its late image.
 */
package com.rentadex.android.prod.activity.hotels.details.adapter

import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding

import com.rentadex.android.databinding.ViewGalleryImageBinding
import com.rentadex.android.prod.base.adapter.BaseItem
import com.rentadex.android.prod.base.adapter.BaseViewHolder
import com.rentadex.android.prod.util.ImageUtils
import com.rentadex.android.prod.util.inflater
import com.rentadex.android.prod.util.setLabel

import io.reactivex.subjects.PublishSubject

sealed class GalleryViewHolder<VB : ViewBinding, Item : GalleryItem>(
    viewBinding: VB
) : BaseViewHolder<VB, Item>(viewBinding) {
    class GalleryImage(
        parent: ViewGroup,
        val imageClickSubject: PublishSubject<GalleryItem.Image>
    ) : GalleryViewHolder<ViewGalleryImageBinding, GalleryItem.Image>(
        inflateBinding(parent)
    ) {
        companion object {
            /**
             * attachToRoot is false, so parent only supplies layout params and the list adds the
             * view itself.
             */
            private fun inflateBinding(parent: ViewGroup): ViewGalleryImageBinding {
                return ViewGalleryImageBinding.inflate(parent.inflater, parent, false)
            }
        }

        override fun bind(item: GalleryItem.Image) {
            val galleryItem = item as GalleryItem.Image
            val binding = viewBinding!!

            // Each click emits the currently bound item, and rebinding replaces the listener, so
            // the emitted item follows recycling.
            binding.imageView.setOnClickListener { imageClickSubject.onNext(galleryItem) }

            binding.pageCounter.apply {
                setLabel(galleryItem.pageCounter)
                // The label is always set, but it is shown only when the item's flag is true.
                isVisible = galleryItem.isPageCounterVisible
            }

            // Builds the request URL from the item's URL and pixel size in "crop" mode, so the
            // image is cut to fit those dimensions.
            val bitmap = ImageUtils.formatImageryUrl(
                galleryItem.url,
                galleryItem.dimensionX,
                galleryItem.dimensionY,
                "crop"
            )
            // The placeholder is shown in the view until the download completes.
            ImageUtils.downloadEfficientBitmap(context, bitmap).apply {
                this.placeholder(ImageUtils.getPlaceHolder(context))
                into(binding.imageView)
            }
        }

        /**
         * If the listener or download were left in place, a recycled view could emit the previous
         * item or display its image late.
         */
        override fun unbind() {
            viewBinding!!.apply {
                imageView.setOnClickListener(null)
                ImageUtils.cancelDownloadBitmap(imageView)
            }
        }
    }
}
