/*
 * A RelativeLayout card that inflates its badge layout and, in prepare, shows a title and
 * description from string resources along with an icon loaded from the room's badge icon URL. When
 * the icon load ends, whether it succeeds or fails, the title and message are replaced by dynamic
 * strings looked up by key, if those strings are non-empty. The resource text is therefore what
 * remains when no dynamic value exists.
 */
package com.rentadex.android.prod.activity.hotels;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.metrics.ApptimizeUtil;
import com.rentadex.android.prod.model.Room;
import com.rentadex.android.prod.util.ImageUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

public class HotelDetailsAcesModule extends RelativeLayout {

    final TextView mTitle;
    final TextView mMessage;
    private final ImageView mIcon;
    private View mTopDivider;

    public static final String NONE = "none";

    public HotelDetailsAcesModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.widget_badge_module, this);

        mTitle = (TextView) findViewById(R.id.badge_title);
        mMessage = (TextView) findViewById(R.id.badge_message);
        mIcon = (ImageView) findViewById(R.id.badge_icon_rounded);
        mTopDivider = findViewById(R.id.top_divider);
    }

    public HotelDetailsAcesModule(Context context) {
        this(context, null);
    }

    /**
     * Builds the icon request at the size given by a dimension resource, with a placeholder and a
     * tag of the context's class. It returns the RequestCreator unstarted so the caller chooses
     * the target and callback.
     */
    public static RequestCreator acesIconRequestor(final Context context, Room mRoom) {
        final int size = context.getResources().getDimensionPixelSize(
                R.dimen.aces_icon_size);
        String imageUrl = ImageUtils.formatImageryUrl(mRoom.getAcesBadgeIcon(), size, size);
        return ImageUtils.downloadEfficientBitmap(context, imageUrl)
                .placeholder(ImageUtils.getPlaceHolder(context))
                .tag(context.getClass());
    }

    public void prepare(final Room room, boolean showDivider) {

        // The divider is null-checked because findViewById returns null when the inflated layout
        // has no such id.
        if (showDivider && mTopDivider != null) {
            mTopDivider.setVisibility(View.VISIBLE);
        }
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.hotel_details_aces_background));
        mIcon.setVisibility(VISIBLE);
        mTitle.setText(getResources().getString(R.string.message_hotel_details_aces_title));
        // Html.fromHtml renders any markup in the description resource.
        mMessage.setText(Html.fromHtml(
                getResources().getString(R.string.message_hotel_details_aces_description)));

        acesIconRequestor(getContext(), room).into(mIcon, new Callback() {
            @Override
            public void onSuccess() {
                setMessage();
            }

            @Override
            public void onError() {
                setMessage();
            }

            private void setMessage() {
                String message = ApptimizeUtil.dynamicString("acesModuleMessage");
                String title = ApptimizeUtil.dynamicString("acesModuleTitle");
                // TextUtils.isEmpty treats null as empty, so a missing dynamic value leaves the
                // resource text in place.
                if (!TextUtils.isEmpty(message)) {
                    mMessage.setText(Html.fromHtml(message));
                }
                if (!TextUtils.isEmpty(title)) {
                    mTitle.setText(title);
                }
            }
        });
    }
}
