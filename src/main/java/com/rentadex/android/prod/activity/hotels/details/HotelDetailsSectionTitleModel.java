/*
 * Epoxy model that binds a CardTitleView by setting its text and hiding the title view when title
 * is null; an empty string still shows the view, with no text.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.view.View;

import com.airbnb.epoxy.EpoxyModel;
import com.rentadex.android.prod.views.card.CardTitleView;

public abstract class HotelDetailsSectionTitleModel extends EpoxyModel {

    public String title;

    @Override
    public void bind(Object object) {

        CardTitleView view = (CardTitleView) object;

        view.titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        view.titleView.setText(title);
    }

}
