/*
 * Fills a WhyWeLikeItContentView from the room's why-we-like-it data. The title goes to the title
 * view, and the row descriptions are joined with blank lines into one block of text.
 */
package com.rentadex.android.prod.activity.hotels.details;

import android.text.TextUtils;

import com.airbnb.epoxy.EpoxyModel;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.model.WhyWeLikeIt;

public abstract class WhyWeLikeItContentModel extends EpoxyModel<WhyWeLikeItContentView> {

    /**
     * Both the room and its why-we-like-it data must be non-null at bind, because they are read
     * without checks.
     */
    public Room room;

    @Override
    public void bind(WhyWeLikeItContentView view) {
        super.bind(view);
        String title = room.getWhyWeLikeIt().title;
        view.title.setText(title);
        // Example: rows "A" and "B" build "A\n\nB\n\n", which is trimmed below to "A\n\nB". A null
        // description appears as the text null.
        StringBuilder lineItemsString = new StringBuilder("");
        for (WhyWeLikeIt.WhyWeLikeItRow row : room.getWhyWeLikeIt().whyWeLikeItRowList) {
            lineItemsString.append(String.format("%s\n\n", row.description));
        }
        String formattedLineItems = lineItemsString.toString();
        // Drop the separator after the last row
        if (!TextUtils.isEmpty(formattedLineItems)) {
            // With no rows the text is empty and the trim is skipped; otherwise lastIndexOf finds
            // the separator added after the last row.
            int trailingNewLineCharactersIndex = formattedLineItems.lastIndexOf("\n\n");
            formattedLineItems = formattedLineItems.substring(0, trailingNewLineCharactersIndex);
        }
        view.lineItemsTextView.setText(formattedLineItems);
    }
}
