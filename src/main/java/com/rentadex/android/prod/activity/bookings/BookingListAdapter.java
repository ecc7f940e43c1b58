/*
 * Drives the bookings list: position 0 always holds a perks-status card, and each later position
 * shows the booking at index position minus one in mBookingList. getItemViewType returns a layout
 * resource id, which onCreateViewHolder inflates and also uses to choose PerksStatusViewHolder or
 * BookingCardViewHolder; onBindViewHolder then fills that holder. The perks card computes progress
 * toward the next level and, when a qualifying new status is passed in, animates its doughnut and
 * remaining-spend text once the row is attached to the window. getHeaderId serves the
 * sticky-header adapter, storing header texts in mHeaders and reusing the key of any text
 * SparseArray.indexOfValue finds there.
 */
package com.rentadex.android.prod.activity.bookings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.util.BugsnagUtils;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.ShadowSpan;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.application.Session;
import com.rentadex.android.prod.base.activity.RentaDexActivity;
import com.rentadex.android.prod.controls.stickyheader.StickyHeaderAdapter;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.Booking;
import com.rentadex.android.prod.model.Hotel;
import com.rentadex.android.prod.model.SettingsResponseV3;
import com.rentadex.android.prod.model.perks.PerksBenefit;
import com.rentadex.android.prod.model.perks.PerksStatus;
import com.rentadex.android.prod.perks.faq.activity.PerksFaqActivity;
import com.rentadex.android.prod.perks.faq.activity.view.PerksDoughnutView;
import com.rentadex.android.prod.presenters.BookingsPresenter;
import com.rentadex.android.prod.presenters.IBookingsPresenter;
import com.rentadex.android.prod.util.ImageUtils;
import com.rentadex.android.prod.util.StringFormatUtils;
import com.rentadex.android.prod.util.Utilities;
import com.rentadex.android.prod.views.IBookingsView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import net.danlew.android.joda.DateUtils;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;

/**
 * The adapter keeps the caller's booking list reference rather than a copy, so changes to that
 * list show up on the next count, type or bind call.
 */
public final class BookingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Header ids mapped to header texts. Key 0 holds the empty text for the perks row, and new
     * texts are put under key size(), so keys stay 0, 1, 2, ... in insertion order.
     */
    public SparseArray<String> mHeaders;

    /**
     * Views for one booking row, looked up once by id. bookingRoomCountGroup, bookingCancelledMask
     * and bookingCancelledText can be null when a row layout lacks them, and onBindViewHolder
     * checks for that.
     */
    public static final class BookingCardViewHolder extends RecyclerView.ViewHolder {

        public final TextView bookingCancelledText;
        public final ImageView bookingCancelledMask;
        public final View rowView;
        public final ImageView badge;
        public final TextView bookingHotelName;
        public final TextView bookingHotelLocation;
        public final ImageView bookingBackgroundImage;
        public final TextView bookingDate;
        public final TextView bookingRoomCount;
        public final Group bookingRoomCountGroup;
        /**
         * Picasso target, created on the first bind and reused by later binds of this holder.
         * Keeping it in a field holds a strong reference, since Picasso keeps targets only weakly.
         */
        public Target target;

        public BookingCardViewHolder(View v) {
            super(v);
            rowView = v;
            badge = v.findViewById(R.id.badge);
            bookingHotelName = v.findViewById(R.id.booking_hotel_name);
            bookingHotelLocation = v.findViewById(R.id.booking_hotel_location);
            bookingRoomCount = v.findViewById(R.id.booking_room_count);
            bookingRoomCountGroup = v.findViewById(R.id.booking_room_count_group);
            bookingDate = v.findViewById(R.id.booking_date);
            bookingBackgroundImage = v.findViewById(R.id.booking_background_image);
            bookingCancelledMask = v.findViewById(R.id.booking_cancelled_mask);
            bookingCancelledText = v.findViewById(R.id.booking_cancelled_text);
        }
    }

    public static final class PerksStatusViewHolder extends RecyclerView.ViewHolder {
        /**
         * Value 0, used as the start of the doughnut progress animation.
         */
        private final float NO_DELAY = 0.0f;

        /**
         * Raw lists of TextViews, so reads need casts. The constructor adds two views to each
         * list, so bind can show at most two benefits.
         */
        public final ArrayList collapsedBadgeList, badgeDescriptionList;
        public final TextView nextUp, moreInfo;
        public final TextView collapsedTitle, collapsedSubtitle;
        public final PerksDoughnutView perksDoughnut;
        public final Context context;
        public final AnimatorSet perksAnimatorSet;
        /**
         * bind consumes newPerksStatus: when it qualifies, it replaces currentPerksStatus and this
         * field is set back to null.
         */
        public PerksStatus currentPerksStatus, newPerksStatus;
        /**
         * Fraction of the way from the current level's minimum spend to the next level's minimum,
         * computed in bind.
         */
        public float doughnutProgress;
        /**
         * Attach listener that starts perksAnimatorSet. It is removed at the start of every bind
         * and replaced on each animated bind, so a recycled holder does not keep a listener from
         * an earlier bind.
         */
        public View.OnAttachStateChangeListener attachListener;
        /**
         * Remaining spend to the next level under the old and the new status. They are set only
         * when a qualifying new status has a next level; otherwise they keep earlier values.
         */
        public int startSpend, endSpend;
        public String currencyCode, formattedPrice;

        /**
         * The context must be a RentaDexActivity, or the cast throws. The perks card layout is
         * inflated and added under root_view, so its views are looked up in that card, not in v.
         */
        public PerksStatusViewHolder(View v) {
            super(v);
            context = v.getContext();
            ((RentaDexActivity) context).getSession();

            int[] screenSize = Utilities.getScreenSize(context);
            int keylineWidth = context.getResources().getDimensionPixelOffset(R.dimen.keyline1);
            int cardShadowSideMargin = context.getResources().getDimensionPixelOffset(R.dimen.card_shadow_side_margin);
            int badgePaddingWidth = context.getResources().getDimensionPixelOffset(R.dimen.perks_badge_padding_width);
            int badgeWidth = context.getResources().getDimensionPixelOffset(R.dimen.perks_badge_width);
            int numBadges = 5;

            // Inflated without a parent, so the card's root layout_* attributes are not resolved
            // against a parent; the view is then added under root_view.
            View perksCardView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.perks_card_layout, null);
            perksAnimatorSet = new AnimatorSet();

            ViewGroup root = ((ViewGroup) v.findViewById(R.id.root_view));
            root.addView(perksCardView);
            collapsedBadgeList = new ArrayList<TextView>(numBadges);
            badgeDescriptionList = new ArrayList<TextView>(numBadges);

            perksDoughnut = perksCardView.findViewById(R.id.perks_card_doughnut);
            collapsedTitle = perksCardView.findViewById(R.id.perks_card_title);
            collapsedSubtitle = perksCardView.findViewById(R.id.perks_card_subtitle);
            collapsedBadgeList.add((TextView) perksCardView.findViewById(R.id.perks_card_unlocked_benefit_badge_1));
            collapsedBadgeList.add((TextView) perksCardView.findViewById(R.id.perks_card_unlocked_benefit_badge_2));
            badgeDescriptionList.add((TextView) perksCardView.findViewById(R.id.perks_card_unlocked_benefit_description_1));
            badgeDescriptionList.add((TextView) perksCardView.findViewById(R.id.perks_card_unlocked_benefit_description_2));
            nextUp = perksCardView.findViewById(R.id.perks_card_next_up_description);
            View divider = perksCardView.findViewById(R.id.perks_card_footer_divider);
            moreInfo = perksCardView.findViewById(R.id.perks_card_more_info_button);
        }

        /**
         * listener must be a BookingsFragment, because the more-info click casts it without a
         * check. The local flag leveledUp becomes true only when newPerksStatus is non-null and
         * its getLeveledUp() returns false; only in that case does the card animate.
         */
        public final void bind(PerksStatus currentPerksStatus, PerksStatus newPerksStatus, String currencyCode, final BookingListAdapter.BookingListListener listener) {
            this.currentPerksStatus = currentPerksStatus;
            this.newPerksStatus = newPerksStatus;
            this.currencyCode = currencyCode;

            boolean leveledUp = false;

            if (this.newPerksStatus != null && !this.newPerksStatus.getLeveledUp()) {
                leveledUp = true;
                if (this.newPerksStatus.getNextLevel() != null) {
                    // Example: next level minimum 1000, old spend 600 and new spend 750 give
                    // startSpend 400 and endSpend 250. This line needs currentPerksStatus to be
                    // non-null.
                    startSpend = this.newPerksStatus.getNextLevel().getMinimumSpend() - this.currentPerksStatus.getCurrentSpend();
                    endSpend = this.newPerksStatus.getNextLevel().getMinimumSpend() - this.newPerksStatus.getCurrentSpend();
                }
                this.currentPerksStatus = this.newPerksStatus;
                this.newPerksStatus = null;
            }

            // With no next level, newMaxSpend is 0, and the progress formula below then yields 0.
            float newMaxSpend = (float)((this.currentPerksStatus.getNextLevel() != null) ? this.currentPerksStatus.getNextLevel().getMinimumSpend() : 0);
            float currentSpend = this.currentPerksStatus.getCurrentSpend();
            float prevMaxSpend = this.currentPerksStatus.getCurrentLevel().getMinimumSpend();
            // Example: level minimum 500, next level minimum 1000, current spend 750 gives (750 -
            // 500) / (1000 - 500) = 0.5. A spend of 0 or less also gives 0.
            doughnutProgress = (newMaxSpend == 0 ? 0 : (currentSpend > 0 ? (currentSpend - prevMaxSpend)/(newMaxSpend-prevMaxSpend) : 0));
            // Stays empty when there is no next level, so the subtitle's {{ amount }} placeholder
            // is replaced with nothing.
            formattedPrice = "";
            if (this.currentPerksStatus.getNextLevel() != null) {
                int price = this.currentPerksStatus.getNextLevel().getMinimumSpend() - this.currentPerksStatus.getCurrentSpend();
                formattedPrice = StringFormatUtils.formatPrice(price, context, this.currencyCode);
            }
            List<PerksBenefit> benefitList = this.currentPerksStatus.getCurrentLevel().getBenefits();

            // getTitle() and getSubtitle() must be non-null, or replace throws a
            // NullPointerException.
            collapsedTitle.setText(this.currentPerksStatus.getTitle().replace("{{ level }}", String.valueOf(this.currentPerksStatus.getCurrentLevel().getLevel())));
            collapsedSubtitle.setText(this.currentPerksStatus.getSubtitle().replace("{{ amount }}", formattedPrice));

            // A new listener is set on every bind. It reads currentPerksStatus when tapped, so the
            // FAQ opens with the status from the latest bind.
            moreInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        PerksStatus status = PerksStatusViewHolder.this.currentPerksStatus;
                        Pair[] pairs = new Pair[3];
                        BookingsFragment fragment = (BookingsFragment) listener;
                        Analytics.track(fragment, "app.perks.learn_more.tapped");
                        Intent intent = new Intent(fragment.getContext(), PerksFaqActivity.class);
                        intent.putExtra("perks_status_key", status);
                        // These views are found through the activity's hierarchy by id, not
                        // through this holder, so the first matching view in the activity is the
                        // one used for the shared-element transition.
                        View doughnutView = fragment.getActivity().findViewById(R.id.perks_card_doughnut);
                        View titleView = fragment.getActivity().findViewById(R.id.perks_card_title);
                        View subtitleView = fragment.getActivity().findViewById(R.id.perks_card_subtitle);
                        String doughnutTransition = fragment.getString(R.string.perks_faq_doughnut_transition);
                        pairs[0] = new Pair<>(doughnutView, doughnutTransition);
                        pairs[1] = new Pair<>(titleView, titleView.getTransitionName());
                        pairs[2] = new Pair<>(subtitleView, subtitleView.getTransitionName());
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(fragment.getActivity(), pairs);
                        // The booking id extra and the reset flag are cleared before launching, so
                        // later reads of the intent or arguments no longer find them.
                        fragment.getActivity().getIntent().removeExtra("BOOKING_ID");
                        if (fragment.getArguments() != null) {
                            fragment.getArguments().remove("HomeActivity.SHOULD_RESET_USER_STATE");
                        }
                        fragment.getPerksFaqLauncher().launch(intent, options);
                    }
                }
            });

            // All slots are hidden first, so a status with fewer benefits does not show badges
            // left over from an earlier bind of a recycled holder.
            for (int i = 0; i < collapsedBadgeList.size(); i++) {
                ((TextView) collapsedBadgeList.get(i)).setVisibility(View.GONE);
            }
            for (int i = 0; i < badgeDescriptionList.size(); i++) {
                ((TextView) badgeDescriptionList.get(i)).setVisibility(View.GONE);
            }

            // Shows the first min(benefit count, 2) benefits in order and stops at the first index
            // that has no free slot.
            for (int i = 0; i < benefitList.size(); i++) {
                if (i < collapsedBadgeList.size() && i < badgeDescriptionList.size()) {
                    PerksBenefit currentBenefit = benefitList.get(i);
                    TextView currentBadge = (TextView) collapsedBadgeList.get(i);
                    TextView currentDescription = (TextView) badgeDescriptionList.get(i);
                    ViewGroup.LayoutParams layoutParams = currentBadge.getLayoutParams();
                    
                    String textColor = currentBenefit.getBadgeTextColor();
                    int parsedTextColor;
                    // Any exception while parsing, such as from a malformed or null string, falls
                    // back to white text; the background below falls back to ht_purple the same
                    // way.
                    try {
                        parsedTextColor = Color.parseColor(textColor);
                    } catch (Exception e) {
                        parsedTextColor = ContextCompat.getColor(context, android.R.color.white);
                    }

                    String backgroundColor = currentBenefit.getBadgeBackgroundColor();
                    int parsedBackgroundColor;
                    try {
                        parsedBackgroundColor = Color.parseColor(backgroundColor);
                    } catch (Exception e) {
                        parsedBackgroundColor = ContextCompat.getColor(context, R.color.ht_purple);
                    }

                    currentBadge.setText(currentBenefit.getBadgeText());
                    currentBadge.setBackgroundColor(parsedBackgroundColor);
                    currentBadge.setTextColor(parsedTextColor);
                    currentBadge.setVisibility(View.VISIBLE);
                    currentBadge.setLayoutParams(layoutParams);

                    currentDescription.setVisibility(View.VISIBLE);
                    currentDescription.setText(currentBenefit.getShortDescription());
                } else {
                    break;
                }
            }

            itemView.removeOnAttachStateChangeListener(this.attachListener);

            // Example: label "Next up:" and text "Free breakfast" display as "Next up: Free
            // breakfast", with the first 8 characters bold and white.
            if (this.currentPerksStatus.getNextUp() == null) {
                nextUp.setText(null);
            } else {
                if (this.currentPerksStatus.getNextUp().getLabel() != null) {
                    String nextUpLabel = this.currentPerksStatus.getNextUp().getLabel();
                    SpannableStringBuilder ssb = new SpannableStringBuilder(nextUpLabel + " " + this.currentPerksStatus.getNextUp().getText());
                    ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, nextUpLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, nextUpLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nextUp.setText(ssb);
                } else {
                    nextUp.setText(this.currentPerksStatus.getNextUp().getText());
                }
            }

            if (leveledUp) {
                ValueAnimator perksCircleAnimator = ValueAnimator.ofFloat(this.NO_DELAY, doughnutProgress);
                perksCircleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        perksDoughnut.setPerksCircleProgress(value);
                    }
                });

                // The duration set on the AnimatorSet applies to all of its child animations.
                perksAnimatorSet.setDuration(800);
                // Clears end listeners from earlier binds so they do not pile up on the shared
                // set.
                perksAnimatorSet.removeAllListeners();
                perksAnimatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        itemView.removeOnAttachStateChangeListener(attachListener);
                    }
                });

                // The set lives as long as the holder. The first animated bind adds a circle
                // animator to it; later binds only retarget that first child to run from 0 to the
                // new progress.
                if (perksAnimatorSet.getChildAnimations().isEmpty()) {
                    perksAnimatorSet.playTogether(perksCircleAnimator);
                } else {
                    ((ValueAnimator) perksAnimatorSet.getChildAnimations().get(0)).setFloatValues(this.NO_DELAY, doughnutProgress);
                }

                // Detaching ends the set, which jumps the doughnut to its final value; attaching
                // starts it again from 0.
                this.attachListener = new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        perksAnimatorSet.start();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        perksAnimatorSet.end();
                    }
                };

                // Adding the listener does not fire it for a view that is already attached, so the
                // animation starts at the next attach.
                itemView.addOnAttachStateChangeListener(attachListener);

                // The countdown runs only when the remaining spend went down, for example from 400
                // to 250.
                if (endSpend < startSpend) {
                    ValueAnimator spendValueAnimator = new ValueAnimator();
                    spendValueAnimator.setIntValues(startSpend, endSpend);
                    spendValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // Each frame rewrites the subtitle with the intermediate remaining
                            // amount in place of {{ amount }}.
                            int priceLeft = (int) animation.getAnimatedValue();
                            String formattedPrice = StringFormatUtils.formatPrice(priceLeft, context, PerksStatusViewHolder.this.currencyCode);
                            collapsedSubtitle.setText(PerksStatusViewHolder.this.currentPerksStatus.getSubtitle().replace("{{ amount }}", formattedPrice));
                        }
                    });
                    // Rounds the linear interpolation to an integer: fraction 0.5 between 400 and
                    // 250 gives 325.
                    spendValueAnimator.setEvaluator(new TypeEvaluator<Integer>() {
                        @Override
                        public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                            return Math.round(startValue + (endValue - startValue) * fraction);
                        }
                    });
                    spendValueAnimator.setDuration(800);
                    spendValueAnimator.start();
                }
            } else {
                // Without a qualifying new status, the progress is drawn immediately with no
                // animation.
                perksDoughnut.setPerksCircleProgress(doughnutProgress);
            }
        }
    }

    /**
     * Position 0 always gets key 0. Other positions use the upcoming or past header text of their
     * booking. Example: with mHeaders {0: ""}, the first upcoming booking stores the upcoming text
     * under key 1 and returns 1.
     */
    public final long getHeaderId(int i) {
        int hash;
        if (i == 0) {
            mHeaders.put(0, "");
            hash = mHeaders.keyAt(0);
        } else {
            if (i > mBookingList.size()) {
                BugsnagUtils.warnBugsnag("BookingListAdapter -- getHeaderId -- item position incorrect & we're maxing out");
            }
            // Position i maps to booking i - 1. A position beyond the list is clamped to the last
            // booking after the warning above.
            int position = Math.min(mBookingList.size(), i) - 1;
            // The presenter must be a BookingsPresenter whose view is an IBookingsView, or the
            // casts throw.
            final String text = ((IBookingsView) ((BookingsPresenter) mPresenter).getView()).getContext().getString(mBookingList.get(position).isInProgress() ? R.string.bookings_list_upcoming_header : R.string.bookings_list_past_bookings);
            int headerIndex = mHeaders.indexOfValue(text);
            if (headerIndex >= 0) {
                hash = mHeaders.keyAt(headerIndex);
            } else {
                // Because keys run 0 to size - 1, putting under size() always makes a new key, and
                // size() - 1 afterwards is that key.
                mHeaders.put(mHeaders.size(), text);
                hash = mHeaders.size() - 1;
            }
        }
        return hash;
    }

    /**
     * Cast to BookingsPresenter in the constructor, in getHeaderId and in onBindViewHolder.
     */
    public IBookingsPresenter mPresenter;
    public List<Booking> mBookingList;
    public Context mContext;
    public PerksStatus mPerksStatus;
    /**
     * The adapter keeps this value, so every bind of row 0 passes it again, and the card animates
     * again whenever bind's condition holds.
     */
    public PerksStatus mNewPerksStatus;
    public String mCurrencyCode;
    public View.OnClickListener mRowClickListener;
    public BookingListListener listener;

    /**
     * Carries no methods; the perks card's more-info click casts it to BookingsFragment.
     */
    public interface BookingListListener {
    }

    /**
     * context must be an Activity, since onBindViewHolder casts mContext when loading images.
     */
    public BookingListAdapter(Context context, IBookingsPresenter presenter, PerksStatus perksStatus, PerksStatus newPerksStatus,
                              List<Booking> bookingList, String currencyCode, BookingListListener listener) {
        mContext = context;
        mPresenter = presenter;
        mPerksStatus = perksStatus;
        mNewPerksStatus = newPerksStatus;
        mBookingList = bookingList;
        mCurrencyCode = currencyCode;
        this.listener = listener;
        mHeaders = new SparseArray<>();
        // Read once, so the single row listener below works through the presenter's view at the
        // time of construction.
        final IBookingsView bookingsView = (IBookingsView) ((BookingsPresenter) presenter).getView();
        // The tapped row carries its booking as the view tag, and the bookings screen shows that
        // booking's details.
        mRowClickListener = row -> {
            Booking booking = (Booking) row.getTag();
            if (booking != null) {
                bookingsView.getSession().setSelectedBooking(booking);
                bookingsView.showBookingDetails(booking, true);
            }
        };
    }

    /**
     * Builds a Picasso request for the hotel's cover photo, sized to the slot the row fills. The
     * height always comes from hotel_list_item_height. The width is the full screen width, except
     * on a tablet in landscape, where it is one grid column's share less padding on both sides.
     */
    public static RequestCreator bookingListImageRequestor(Activity activity, Booking booking) {
        Hotel hotel = booking.getHotel();
        // First determine if we are a tablet and if we are in landscape mode
        boolean isTabletLandscapeMode = ((RentaDexApplication) activity.getApplication()).runtimeInformation.isTablet && RuntimeInformation.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isOneColumn = !isTabletLandscapeMode;
        int[] screenSize = Utilities.getScreenSize(activity);
        Resources resources = activity.getResources();
        int imageHeight = resources.getDimensionPixelSize(R.dimen.hotel_list_item_height);
        int imageWidth;
        if (isOneColumn) {
            imageWidth = screenSize[0];
        } else {
            // Width of one grid column minus its padding on both sides
            int numColumns = resources.getInteger(R.integer.booking_grid_columns);
            int padding = resources.getDimensionPixelSize(R.dimen.booking_grid_padding);
            // Example: a 2048 px wide screen, 2 columns and 16 px padding give 1024 - 32 = 992 px.
            imageWidth = (screenSize[0] / numColumns) - (padding * 2);
        }

        return ImageUtils.downloadEfficientBitmap(activity, ImageUtils.formatImageryUrl(hotel.getPhotos().getCover(activity), imageWidth, imageHeight, "crop"));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PerksStatusViewHolder) {
            ((PerksStatusViewHolder) holder).bind(mPerksStatus, mNewPerksStatus, mCurrencyCode, listener);
        } else if (holder instanceof BookingCardViewHolder) {
            final BookingCardViewHolder bookingCardViewHolder = (BookingCardViewHolder) holder;

            // Booking rows start at position 1, after the perks row.
            final Booking booking = mBookingList.get(position - 1);
            Hotel hotel = booking.getHotel();
            BookingsPresenter presenter = (BookingsPresenter) mPresenter;
            // Shows "City, State", or only the city when the state is empty.
            final String hotelLocation = hotel.getCity() + (!TextUtils.isEmpty(hotel.getState()) ? ", " + hotel.getState() : "");
            Context context = ((IBookingsView) presenter.getView()).getContext();

            // Check-in and check-out are hotel-local times, compared with now in the booking's
            // time zone.
            final boolean isBookingAlreadyHappened =
                    booking.getLocalCheckInTime().toDateTime(booking.getLocalTimeZone()).isBeforeNow();

            final LocalDateTime now = LocalDateTime.now(booking.getLocalTimeZone());
            final int currentHour = now.getHourOfDay();

            // Whether the current local hour is between midnight and 2am
            boolean isNightEdgeCase = currentHour >= 0 && currentHour < 2;

            // The guest is in a stay when check-in has passed and check-out has not.
            final boolean isUserCurrentlyInStay = isBookingAlreadyHappened
                    && booking.getLocalCheckOutTime().toDateTime(booking.getLocalTimeZone()).isAfterNow();

            // Checkout date combined with the local time of day at which the booking was created
            LocalDateTime createdAt = new LocalDateTime(booking.getCreatedAt(), booking.getLocalTimeZone());
            // Only the hour of this value is used, for the midnight-to-2am test below.
            LocalDateTime sameDayClosingTime = booking.getLocalCheckOutTime()
                    .withTime(
                            createdAt.getHourOfDay(),
                            createdAt.getMinuteOfHour(),
                            createdAt.getSecondOfMinute(),
                            createdAt.getMillisOfSecond());

            boolean isClosingTimeEdgeCase = (sameDayClosingTime.getHourOfDay() >= 0 && sameDayClosingTime.getHourOfDay() < 2);

            // During a stay, when both the current hour and that time fall between midnight and 2am, the status is "confirmed"
            final boolean isBookingTonight = isUserCurrentlyInStay && (isNightEdgeCase && isClosingTimeEdgeCase);

            // Counts calendar days in the hotel's time zone: today the 10th and check-in the 12th
            // give 2.
            int daysUntilCheckIn = Days.daysBetween(now.toLocalDate(), booking.getLocalCheckInTime().toLocalDate()).getDays();

            // In a stay, the status is "confirmed" or "in stay". Otherwise it is "tonight" when
            // fewer than one day is left (0 or negative), or the plural "n days" string: 2 days
            // left selects the form for 2.
            final String bookingDaysInAdvance = isUserCurrentlyInStay ?
                    (isBookingTonight ? context.getString(R.string.booking_status_confirmed)
                            : context.getString(R.string.booking_status_in_stay))
                        :
                    (daysUntilCheckIn < 1 ? context.getString(R.string.booking_status_tonight)
                            : context.getResources().getQuantityString(R.plurals.booking_status_n_days, daysUntilCheckIn, daysUntilCheckIn));

            ShadowSpan span = new ShadowSpan();

            // Only in-progress bookings get a status; it is padded with a space on each side and
            // covered by the shadow span.
            String statusText = booking.isInProgress() ? " " + bookingDaysInAdvance + " " : "";
            SpannableString ss = new SpannableString(statusText);
            ss.setSpan(span, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // With a status (text longer than one character, which only in-progress bookings
            // have), weekday and abbreviated date are shown without a year; otherwise the date is
            // shown with its year.
            CharSequence dateString = DateUtils.formatDateRange(context,
                    booking.getLocalCheckInTime(),
                    booking.getLocalCheckOutTime().plusMillis(1),
                    statusText.length() > 1 ? DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE : DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);

            // The cancelled text comes from the cached settings response when one exists;
            // otherwise the string resource is used further down.
            String cancellationLabel = null;
            Session session = presenter.getSession();
            SettingsResponseV3 lastSettingsResponse = session.memoryCache.lastSettingsResponseV3;
            if (lastSettingsResponse != null && lastSettingsResponse.getCancellationLabel() != null) {
                cancellationLabel = session.memoryCache.lastSettingsResponseV3.getCancellationLabel().getCancelledText();
            }

            // One listener is shared by all rows; it identifies the booking through the tag set
            // just after it.
            final View.OnClickListener rowClickListener = mRowClickListener;

            bookingCardViewHolder.rowView.setOnClickListener(rowClickListener);
            bookingCardViewHolder.rowView.setTag(booking);

            Drawable badgeDrawable = booking.getHotel().getCategoryBadgeDrawable(mContext, true);

            bookingCardViewHolder.badge.setImageDrawable(badgeDrawable);

            String hotelName = booking.getHotel().getName();
            bookingCardViewHolder.bookingHotelName.setText(hotelName);

            bookingCardViewHolder.bookingHotelLocation.setText(hotelLocation);

            // The room count is hidden for a single room and shown, for example as "3", for any
            // other count, including 0.
            if (bookingCardViewHolder.bookingRoomCountGroup != null) {
                bookingCardViewHolder.bookingRoomCountGroup.setVisibility(
                        (booking.getRoomCount() == 1) ? View.GONE : View.VISIBLE);
                if (booking.getRoomCount() != 1) {
                    String bookingRoomCountString = mContext.getString(R.string.bookings_booking_room_count_format, String.valueOf(booking.getRoomCount()));
                    bookingCardViewHolder.bookingRoomCount.setText(bookingRoomCountString);
                }
            }

            bookingCardViewHolder.bookingDate.setText(TextUtils.concat(ss, dateString));

            ImageView bookingCancelledMask = bookingCardViewHolder.bookingCancelledMask;
            TextView bookingCancelledText = bookingCardViewHolder.bookingCancelledText;

            if (bookingCancelledMask != null && bookingCancelledText != null) {
                if (cancellationLabel != null) {
                    bookingCancelledText.setText(cancellationLabel);
                } else {
                    bookingCancelledText.setText(R.string.cancel_booking_list_label);
                }
                if (booking.isCancelled()) {
                    bookingCancelledMask.setVisibility(View.VISIBLE);
                    bookingCancelledText.setVisibility(View.VISIBLE);
                } else {
                    bookingCancelledMask.setVisibility(View.GONE);
                    bookingCancelledText.setVisibility(View.GONE);
                }
            }

            // The context must be an Activity, or this cast throws.
            Activity activity = (Activity) mContext;
            RequestCreator bookingListImageRequestor = bookingListImageRequestor(activity, booking);
            bookingListImageRequestor.placeholder(ImageUtils.getPlaceHolder(mContext));
            // Tags the request with the holder class, so Picasso can pause, resume or cancel all
            // booking images as a group.
            bookingListImageRequestor.tag(BookingCardViewHolder.class);

            final View bookingBackgroundImage = bookingCardViewHolder.bookingBackgroundImage;

            // The target captures this holder, so it keeps working when the holder is rebound with
            // another booking.
            if (bookingCardViewHolder.target == null) {
                bookingCardViewHolder.target = new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                        ImageView bookingBackgroundImage = bookingCardViewHolder.bookingBackgroundImage;
                        bookingBackgroundImage.setImageBitmap(bitmap);
                        bookingBackgroundImage.setTag(null);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // This uses the image view captured at the first bind, which is the same
                        // holder's view.
                        bookingBackgroundImage.setTag(null);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        // The placeholder is set as the background, so a loaded bitmap set as the
                        // image later is drawn over it.
                        bookingCardViewHolder.bookingBackgroundImage.setBackground(placeHolderDrawable);
                    }
                };
            }

            // The image view's tag holds the target while a load is pending; the target's load and
            // fail callbacks reset it to null.
            bookingListImageRequestor.into(bookingCardViewHolder.target);
            bookingBackgroundImage.setTag(bookingCardViewHolder.target);
        }
    }

    @Override
    @SuppressLint("ViewHolder")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout resource id from getItemViewType, so it is inflated directly.
        View v = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        RecyclerView.ViewHolder holder;
        if (viewType == R.layout.perks_layout) {
            holder = new PerksStatusViewHolder(v);
        } else {
            holder = new BookingCardViewHolder(v);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // One extra row for the perks card, so an empty booking list still shows one row.
        return mBookingList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int layout;
        if (position == 0) {
            layout = R.layout.perks_layout;
        } else if (mBookingList.get(position - 1).isInProgress() ) {
            layout = R.layout.list_item_booking_active;
        } else {
            layout = R.layout.list_item_booking_past;
        }
        return layout;
    }
}
