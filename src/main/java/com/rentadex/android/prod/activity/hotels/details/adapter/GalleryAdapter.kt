package com.rentadex.android.prod.activity.hotels.details.adapter

import android.view.ViewGroup

import com.rentadex.android.prod.base.adapter.BaseAdapter
import com.rentadex.android.prod.base.adapter.BaseViewHolder

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Adapter of the photo gallery at the top of the hotel and booking details screens. A tap on an
 * image is emitted by imageClickObservable.
 */
class GalleryAdapter : BaseAdapter<GalleryAdapter.ItemType, GalleryItem, BaseViewHolder<*, GalleryItem>>(
    ItemType.values()
) {

    enum class ItemType {
        IMAGE
    }

    private val imageClickSubject = PublishSubject.create<GalleryItem.Image>()

    val imageClickObservable: Observable<GalleryItem.Image> = imageClickSubject

    override fun createViewHolder(parent: ViewGroup, itemType: ItemType): BaseViewHolder<*, out GalleryItem> {
        return when (itemType) {
            ItemType.IMAGE -> GalleryViewHolder.GalleryImage(parent, imageClickSubject)
        }
    }

    fun updateGallery(items: List<GalleryItem>) {
        submitList(items)
    }
}
