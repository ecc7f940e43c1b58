/*
 * Renders a list of chat messages in a RecyclerView, choosing one of five layouts per message.
 * getItemViewType returns a layout resource id based on the sender and kind. onCreateViewHolder
 * inflates that same id and maps it to a holder class, and onBindViewHolder fills each holder
 * according to its class. The bind step reads shared state: mSenderId picks out the local user's
 * messages, mLatitude and mLongitude drive the place distance text, and mImageWidth is measured
 * from the first laid-out place bubble and then reused to size every place image.
 */
package com.rentadex.android.prod.activity.aces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.controls.GradientImageView;
import com.rentadex.android.prod.model.aces.Message;
import com.rentadex.android.prod.model.aces.Place;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.LocationUtils;
import com.rentadex.android.prod.util.Utilities;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractInstant;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * This adapter displays a set of messages using different ViewHolders, based on type.
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list passed to the constructor is kept as is and read directly by getItemCount and every
     * bind, so callers who change it must notify the adapter.
     */
    public List<Message> mMessages;
    public DateTimeFormatter mDateTimeFormatter;
    public DateTimeFormatter mTimeFormatter;
    /**
     * Messages whose senderId equals this value use the user layout whatever their kind; while it
     * is null no message matches.
     */
    public String mSenderId;
    /**
     * -1 means not yet measured; it is set from the content frame width after the first place
     * bubble's layout and then used as the resize width for all place images.
     */
    public int mImageWidth = -1;
    /**
     * A value of 0 in either coordinate suppresses the distance text; both are also passed to the
     * details screen on click.
     */
    public double mLatitude, mLongitude;
    /**
     * Built once in the constructor and shared by every avatar load: an oval crop with a 1dp white
     * border.
     */
    public final Transformation mAvatarTransformation;

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView mContentText, mTimeStamp;

        public UserViewHolder(View itemView) {
            super(itemView);

            mContentText = itemView.findViewById(R.id.content_text);
            mTimeStamp = itemView.findViewById(R.id.time_stamp);
        }
    }

    public static class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        public TextView mContentText;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);

            mContentText = itemView.findViewById(R.id.content_text);
        }
    }

    public static class AceViewHolder extends RecyclerView.ViewHolder {
        public ImageView mAvatar;
        public TextView mContentText, mTimeStamp;

        public AceViewHolder(View itemView) {
            super(itemView);

            mAvatar = itemView.findViewById(R.id.avatar);
            mContentText = itemView.findViewById(R.id.content_text);
            mTimeStamp = itemView.findViewById(R.id.time_stamp);
        }
    }

    /**
     * Intro card showing the sender's name and short description instead of the message content.
     */
    public static class AceIntroViewHolder extends RecyclerView.ViewHolder {
        public ImageView mAvatar;
        public TextView mContentText, mName;

        public AceIntroViewHolder(View itemView) {
            super(itemView);

            mAvatar = itemView.findViewById(R.id.avatar);
            mContentText = itemView.findViewById(R.id.content_text);
            mName = itemView.findViewById(R.id.name);
        }
    }

    /**
     * Place card with a photo sized at construction to the screen width minus both bubble margins.
     */
    public static class AcePlaceViewHolder extends RecyclerView.ViewHolder {
        public ImageView mAvatar;
        public GradientImageView mImage;
        public TextView mDistance, mName, mTimeStamp;
        public RatingBar mRatingBar;
        public View mContentFrame;

        public AcePlaceViewHolder(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mImage = itemView.findViewById(R.id.place_image);
            mDistance = itemView.findViewById(R.id.place_distance);
            mName = itemView.findViewById(R.id.place_name);
            mTimeStamp = itemView.findViewById(R.id.time_stamp);
            mRatingBar = itemView.findViewById(R.id.place_rating);
            mContentFrame = itemView.findViewById(R.id.content_bubble);

            // Set the width and height of the image.
            Context context = itemView.getContext();
            int margin = context.getResources().getDimensionPixelSize(R.dimen.ace_bubble_margin);
            // The cast requires the item view's context to be an Activity. Example: a 1080px
            // screen with a 16px margin gives 1080 - 32 = 1048px.
            int width = Utilities.getScreenSize((Activity) context)[0] - (margin * 2);
            ViewGroup.LayoutParams params = mImage.getLayoutParams();
            params.width = width;
            // 0.5626 keeps roughly a 16:9 shape; for width 1048 the height is 589.6, truncated to
            // 589.
            params.height = (int) (width * 0.5626F);

            mImage.setLayoutParams(params);
        }
    }

    public MessageAdapter(List<Message> messages) {
        mMessages = messages;
        mAvatarTransformation = new RoundedTransformationBuilder()
            .cornerRadiusDp(30)
            .borderColor(Color.WHITE)
            .borderWidthDp(1)
            .oval(true)
            .build();
        // Short locale-dependent formats: date and time for older messages, time only for today's.
        mDateTimeFormatter = DateTimeFormat.shortDateTime();
        mTimeFormatter = DateTimeFormat.shortTime();
    }

    @Override
    public int getItemCount() {
        return mMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = mMessages.get(position);

        // The own-sender check runs first, so even a system or place message from the local user
        // shows as a user bubble; an unknown kind falls to the generic ace layout. A message needs
        // a non-null senderId. The returned layout ids double as view types for
        // onCreateViewHolder.
        if(message.senderId.equals(mSenderId)) {
            return R.layout.aces_chat_message_item_user;
        } else if("system".equals(message.kind)) {
            return R.layout.aces_chat_message_item_system;
        } else if("user".equals(message.kind)) {
            return R.layout.aces_chat_message_item_intro;
        } else if("place".equals(message.kind)) {
            return R.layout.aces_chat_message_item_place;
        } else {
            return R.layout.aces_chat_message_item;
        }
    }

    public final String getMessageTimestamp(Message message){
        // Midnight at the start of today in the default zone. A message from yesterday at 23:50 is
        // before it and gets date and time; one from today at 00:05 gets time only, as does any
        // later instant.
        DateTime now = DateTime.now().withTimeAtStartOfDay();
        AbstractInstant dateTime = message.getCreatedAt();
        String timeAgoText;
        if (dateTime.isBefore(now)) {
            // Before today, use the full date/time format.
            timeAgoText = mDateTimeFormatter.print(dateTime);
        } else {
            // Today, only use the time format.
            timeAgoText = mTimeFormatter.print(dateTime);
        }
        return timeAgoText;
    }

    public final void loadAvatar(Message message, ImageView imageView) {
        // When the sender or the sender's photo is missing nothing is loaded into the view.
        if(message.sender != null && message.sender.getPhoto() != null) {
            Context context = imageView.getContext();
            RequestCreator requestor = ImageUtils.downloadEfficientBitmap(context, message.sender.getPhoto().getUrl());

            // Defer loading until the target view has been measured.
            requestor.fit();

            // No completion callback is needed for avatars.
            requestor.transform(mAvatarTransformation)
                    .into(imageView, null);
        }
    }

    /**
     * Expects mImageWidth to be measured already; resizes to that width with a 0.5626 height
     * ratio, center-crops, and turns the gradient overlay on only once the image has loaded.
     * Errors are ignored, leaving the cleared drawable.
     */
    public void loadPlaceImage(final Context context, final AcePlaceViewHolder placeHolder, String placeUrl) {
        // Set the loaded image.
        int height = (int) (mImageWidth * 0.5626F);
        RequestCreator requestor = ImageUtils.downloadEfficientBitmap(context, placeUrl);
        requestor.resize(mImageWidth, height)
                .centerCrop()
                .into(placeHolder.mImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        placeHolder.mImage.enableGradients();
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Message message = mMessages.get(position);

        // Each branch matches one holder class created in onCreateViewHolder; the cast is safe
        // only because of that pairing.
        if (viewHolder instanceof UserViewHolder) {
            UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
            // update the chat bubble
            userViewHolder.mContentText.setText(message.content);
            // update the timestamp
            String timeAgo = getMessageTimestamp(message);
            userViewHolder.mTimeStamp.setText(timeAgo);
        } else if (viewHolder instanceof AceViewHolder) {
            AceViewHolder aceViewHolder = (AceViewHolder) viewHolder;
            // update the chat bubble
            aceViewHolder.mContentText.setText(message.content);
            // update the timestamp
            String timeAgo = getMessageTimestamp(message);
            aceViewHolder.mTimeStamp.setText(timeAgo);
            // set the avatar
            loadAvatar(message, aceViewHolder.mAvatar);
        } else if (viewHolder instanceof SystemMessageViewHolder) {
            SystemMessageViewHolder systemViewHolder = (SystemMessageViewHolder) viewHolder;
            // update the chat bubble
            systemViewHolder.mContentText.setText(message.content);
        } else if (viewHolder instanceof AceIntroViewHolder) {
            AceIntroViewHolder introViewHolder = (AceIntroViewHolder) viewHolder;
            // update the chat bubble
            introViewHolder.mContentText.setText(message.sender.getMiniDescription());
            // Produces the first name, a space, the last name's first letter and a period. It
            // needs a non-null sender with a non-empty last name, or charAt(0) throws.
            introViewHolder.mName.setText(String.format("%s %s.", message.sender.getFirstName(), message.sender.getLastName().charAt(0)));
            // set the avatar
            loadAvatar(message, introViewHolder.mAvatar);
        } else if (viewHolder instanceof AcePlaceViewHolder) {
            final AcePlaceViewHolder placeHolder = (AcePlaceViewHolder) viewHolder;
            final Place place = message.place;

            // Reset the image.
            placeHolder.mImage.setTag(R.id.placeUrl, null);
            placeHolder.mImage.setImageDrawable(null);
            placeHolder.mDistance.setText(null);
            placeHolder.mName.setText(place.name);

            // set the avatar
            loadAvatar(message, placeHolder.mAvatar);

            // update the timestamp
            String timeAgo = getMessageTimestamp(message);
            placeHolder.mTimeStamp.setText(timeAgo);

            final Context context = placeHolder.mAvatar.getContext();

            // Distance.
            if (mLatitude != 0 && mLongitude != 0) {
                String distanceInMiles = LocationUtils.getDistanceString(mLatitude, mLongitude, place.latitude, place.longitude, context.getResources().getInteger(R.integer.hotel_miles_radius), context);
                placeHolder.mDistance.setText(distanceInMiles);
            }

            // Ratings.
            if (place.rating > 0) {
                placeHolder.mRatingBar.setVisibility(View.VISIBLE);
                // Example: a stored rating of 85 becomes 85 / 20 = 4.25 stars.
                float rating = ((float) place.rating) / 20;                                         // Rating is 0 - 100, Display is 0 - 5.
                placeHolder.mRatingBar.setRating(rating);
            } else {
                placeHolder.mRatingBar.setVisibility(View.GONE);
            }

            // Process the image
            if (place.photo != null) {
                placeHolder.mImage.clearColorFilter();
                placeHolder.mImage.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                // The URL is stored on the view so the layout listener can read it later, when the
                // width is known.
                placeHolder.mImage.setTag(R.id.placeUrl, place.photo == null ? place.url : place.photo.getUrl());
                // Every holder bound before the first measurement registers its own listener; each
                // one sets mImageWidth and loads whatever URL its tag holds at that moment.
                if (mImageWidth == -1) {
                    // This only needs to happen once.
                    placeHolder.mContentFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Ensure we only get called once.
                            ViewTreeObserver viewTreeObserver = placeHolder.mContentFrame.getViewTreeObserver();
                            // Removing the listener on its first call keeps it to a single run per
                            // registration.
                            viewTreeObserver.removeOnGlobalLayoutListener(this);

                            mImageWidth = placeHolder.mContentFrame.getWidth();

                            String placeUrl = (String) placeHolder.mImage.getTag(R.id.placeUrl);
                            if (!TextUtils.isEmpty(placeUrl)) {
                                loadPlaceImage(context, placeHolder, placeUrl);
                            }
                        }
                    });
                } else {
                    // Width is already known here, so the image loads immediately.
                    if (place.photo != null) {
                        loadPlaceImage(context, placeHolder, place.photo.getUrl());
                    }
                }
            } else {
                // Use a place holder image.
                placeHolder.mImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.splash_city_tile1));
                placeHolder.mImage.enableGradients();
                placeHolder.mImage.setBackgroundColor(context.getResources().getColor(R.color.primary));
                placeHolder.mImage.setColorFilter(context.getResources().getColor(R.color.ht_primary_dark_translucent));
            }

            // Click listener.
            placeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the place and the current coordinates to PlaceDetailsActivity under
                    // these extra keys.
                    Intent intent = new Intent(context, PlaceDetailsActivity.class);
                    intent.putExtra("place_extra", place);
                    intent.putExtra("hotel_lat", mLatitude);
                    intent.putExtra("hotel_lon", mLongitude);
                    String nameTransition = context.getString(R.string.aces_place_name_transition);
                    String ratingTransition = context.getString(R.string.aces_place_rating_transition);
                    // The name is always a shared element; the rating is added only when visible,
                    // so a hidden bar is never animated.
                    List<Pair<View, String>> pairs = new ArrayList<>(2);
                    pairs.add(new Pair(placeHolder.mName, nameTransition));
                    if (placeHolder.mRatingBar.getVisibility() == View.VISIBLE) {
                        pairs.add(new Pair(placeHolder.mRatingBar, ratingTransition));
                    }
                    // Both the transition and the launch cast the holder's context to Activity.
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, pairs.toArray(new Pair[pairs.size()]));
                    ContextCompat.startActivity((Activity) context, intent, options.toBundle());
                }
            });
        } else {
            // Reached only if a holder class is added to onCreateViewHolder without a matching
            // branch here.
            throw new IllegalStateException("Unknown holder type: " + viewHolder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is the layout resource id itself, so it is inflated directly.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        switch (viewType) {
        case R.layout.aces_chat_message_item_user:
            return new UserViewHolder(view);
        case R.layout.aces_chat_message_item:
            return new AceViewHolder(view);
        case R.layout.aces_chat_message_item_intro:
            return new AceIntroViewHolder(view);
        case R.layout.aces_chat_message_item_place:
            return new AcePlaceViewHolder(view);
        // The system layout and any unknown view type both fall back to the plain system holder.
        case R.layout.aces_chat_message_item_system:
        default:
            return new SystemMessageViewHolder(view);
        }
    }
}
