package com.rentadex.android.prod.views;

public interface IGalleryView extends IBaseView {

    /**
     *  no relevant methods as of now
     */

}
