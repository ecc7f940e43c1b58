/*
 * Custom app-bar search panel that inflates its layout and sends taps on where, when, search
 * options and watch-searches into a controller's event subject as action objects. As the app bar
 * scrolls, updateState shrinks the panel's margins, corner radius and elevation. One styled
 * attribute picks favorites mode, which swaps the labels and the controller; another disables
 * input and skips making a controller at all. While the view is attached, layout passes feed the
 * amenity container's width into a subject whose subscriber adds up to three amenity icons.
 * Detaching drops that subscription and cancels the bell animation load started in the
 * constructor.
 */
package com.rentadex.android.prod.controls;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.Cancellable;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rentadex.android.prod.ExtensionsKt;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.application.RentaDexApplication;
import com.rentadex.android.prod.application.Session;
import com.jakewharton.rxbinding3.view.RxView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

import kotlin.Unit;

public class SearchControlsView extends ConstraintLayout {
    public final int collapsedWithSearchOptionsHeight;
    public final int appBarCollapsedHeight;
    /**
     * Holds the width subscription made on attach; it is cleared on detach so it can take a new
     * subscription on the next attach.
     */
    public final CompositeDisposable disposableManager = new CompositeDisposable();

    /**
     * Throws when no controller exists, which is the case in layout editor previews and when the
     * disabled attribute is set.
     */
    public final SearchControlsController.DefaultController getController() {
        SearchControlsController.DefaultController searchControlsController = controller;

        if (searchControlsController != null) {
            return searchControlsController;
        } else {
            throw new IllegalStateException("No controller created in this mode");
        }
    }

    public final ImageButton watchableSearchesButton;
    public final ConstraintLayout searchOptionsButton;
    public final TextView searchControlOptionsRoomCount;
    public final TextView searchControlOptionsPriceBucketDivider;
    public final TextView searchControlOptionsAmenityDivider;
    public final TextView searchControlOptionsPriceBucket;

    /**
     * Set once by the constructor; null in edit mode or when disabled.
     */
    public final SearchControlsController.DefaultController controller;
    /**
     * Read from index 0 of the view's styleable; it also stops onLayout from publishing amenity
     * widths.
     */
    public final boolean isFavoritesMode;

    /**
     * Bell animation the watch-searches button shows in every state except activated; it stays
     * empty until the raw animation has loaded.
     */
    public final LottieDrawable jingleBell;
    /**
     * Walks from the view's context down the chain of ContextWrapper base contexts and returns the
     * first Activity; a chain that ends in a non-Activity context, such as the application,
     * throws.
     */
    public final Activity getActivity() {
        Context context = this.getContext();

        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }

            context = ((ContextWrapper) context).getBaseContext();
        }

        throw new IllegalStateException("Accessing Activity when not available (" + this.getContext() + ")");
    }

    /**
     * Handle on the asynchronous load of the bell animation, cancelled when the view detaches.
     */
    public final Cancellable jinglePrep;
    /**
     * Side of one square amenity icon: 16dp in pixels.
     */
    public final int amenityItemLayoutWidthHeight;
    /**
     * Left margin of the second and third icons: 4dp in pixels.
     */
    public final int marginLeftRight;
    public final LinearLayout amenitiesContainer;
    public final TextView ellipseView;

    /**
     * The subject starts at 0 and replays its latest value, so the subscriber runs at once with
     * the last width seen, which is 0 on first attach. Icons already in the container keep their
     * margins; a later width only adds icons while fewer than three are shown and more amenities
     * exist.
     */
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Observable<Integer> widthChanges = this.amenityContainerWidthSubject.distinctUntilChanged();
        Consumer<Integer> onNext = new Consumer<Integer>() {
            @Override
            public void accept(Integer width) {
                // This margin would center three icons. With 32px icons at density 2 and a width
                // of 100, it is (100 - 96) / 2 = 2.
                int startMargin = (width - amenityItemLayoutWidthHeight * 3) / 2;
                // Shows at most three amenity icons
                while (amenitiesContainer.getChildCount() < 3 && amenities.size() > amenitiesContainer.getChildCount()) {
                    ImageView amenityIconView = new ImageView(getContext());
                    int amenityIconIndex = amenitiesContainer.getChildCount();

                    // The centering margin is dropped for the third icon, when three icons don't
                    // fit, or when the width is larger than all amenities side by side. Continuing
                    // the width of 100 with four amenities, 100 > 128 is false, so the first icon
                    // keeps its 2px; with two amenities, 100 > 64 is true and the margin becomes
                    // 0.
                    if (amenitiesContainer.getChildCount() == 2 || startMargin < 0 || width > amenities.size() * amenityItemLayoutWidthHeight) {
                        startMargin = 0;
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(amenityItemLayoutWidthHeight, amenityItemLayoutWidthHeight);
                    int leftMargin;
                    // Only the first icon takes the centering margin; later icons are spaced by
                    // marginLeftRight.
                    if (amenitiesContainer.getChildCount() == 0) {
                        leftMargin = startMargin;
                    } else {
                        leftMargin = marginLeftRight;
                    }

                    int topValue = ExtensionsKt.dp(2, getResources().getDisplayMetrics());
                    int rightMargin;
                    // Only the third and last icon gets a 2dp end gap.
                    if (amenitiesContainer.getChildCount() == 2) {
                        rightMargin = ExtensionsKt.dp(2, getResources().getDisplayMetrics());
                    } else {
                        rightMargin = 0;
                    }
                    params.setMargins(leftMargin, topValue, rightMargin, ExtensionsKt.dp(2, getResources().getDisplayMetrics()));
                    // amenities holds drawable resource ids, which are used in the same order the
                    // icons are added.
                    amenityIconView.setImageResource(amenities.get(amenityIconIndex));
                    amenityIconView.setLayoutParams(params);
                    amenitiesContainer.addView(amenityIconView);
                }
            }
        };
        // No error handler is given, so RxJava sends any error to its global error hook.
        Disposable disposable = widthChanges.subscribe(onNext, Functions.ON_ERROR_MISSING);

        this.disposableManager.add(disposable);
    }
    /**
     * Replaces whatever the search options area holds with the given layout, which gets 6dp more
     * top padding than it already has. The layout is pinned to the parent on all four sides with
     * matched width and wrapped height, and then the area is shown. The layout needs a view id,
     * because ConstraintSet keys its constraints by id.
     */
    public final void setSearchOptionsLayout(ConstraintLayout searchOptionsLayout) {
        this.searchOptionsButton.removeAllViews();
        ConstraintLayout.LayoutParams searchOptionsParams = new ConstraintLayout.LayoutParams(0, -2);
        searchOptionsParams.constrainedHeight = true;
        searchOptionsLayout.setPadding(searchOptionsLayout.getPaddingLeft(), searchOptionsLayout.getPaddingTop() + ExtensionsKt.dp(6, getResources().getDisplayMetrics()), searchOptionsLayout.getPaddingRight(), searchOptionsLayout.getPaddingBottom());
        searchOptionsLayout.setLayoutParams(searchOptionsParams);
        this.searchOptionsButton.addView(searchOptionsLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this.searchOptionsButton);
        // In ConstraintSet, 6, 7, 3 and 4 are START, END, TOP and BOTTOM.
        constraintSet.connect(searchOptionsLayout.getId(), 6, ConstraintSet.PARENT_ID, 6);
        constraintSet.connect(searchOptionsLayout.getId(), 7, ConstraintSet.PARENT_ID, 7);
        constraintSet.connect(searchOptionsLayout.getId(), 3, ConstraintSet.PARENT_ID, 3);
        constraintSet.connect(searchOptionsLayout.getId(), 4, ConstraintSet.PARENT_ID, 4);
        // Width 0 means match constraints, so the layout spans from start to end; -2 is wrap
        // content.
        constraintSet.constrainWidth(searchOptionsLayout.getId(), 0);
        constraintSet.constrainHeight(searchOptionsLayout.getId(), -2);
        constraintSet.applyTo(this.searchOptionsButton);
        this.searchOptionsButton.setVisibility(View.VISIBLE);
    }
    public final float searchControlsMaxElevation;
    /**
     * offset is the scroll distance over which the panel stays inset. The distance still left,
     * capped at expandedAppBarMargin, becomes the left, top and right margin, and as a fraction of
     * that cap it drives radius and elevation. At density 2 the cap is 16px: offset 100 with
     * verticalOffset -90 gives margin 10, fraction 0.625, elevation (16 - 4) * 0.625 + 4 = 11.5px
     * and state 0. A verticalOffset of -100 gives margin 0 and state 2; -80 gives margin 16 and
     * state 1.
     */
    public final int updateState(int offset, int verticalOffset) {

        int verticalOffsetMargin = Math.max(0, offset - Math.abs(verticalOffset));
        int topMargin = Math.min(this.expandedAppBarMargin, verticalOffsetMargin);

        float animationValue = ((float)topMargin / (float)this.expandedAppBarMargin);
        CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams)this.getLayoutParams();

        // setLayoutParams requests a new layout, so it runs only when a margin has actually
        // changed, not on every scroll step.
        if (layoutParams.leftMargin != topMargin || layoutParams.topMargin != topMargin || layoutParams.rightMargin != topMargin || layoutParams.bottomMargin != 0) {
            layoutParams.leftMargin = topMargin;
            layoutParams.topMargin = topMargin;
            layoutParams.rightMargin = topMargin;
            layoutParams.bottomMargin = 0;
            this.setLayoutParams(layoutParams);
        }

        // The radius runs from the full dimen value when expanded down to 0 when collapsed.
        this.searchControlsBackground.setRadius(this.radius * animationValue);
        float elevation = ((this.searchControlsMaxElevation - this.searchControlsMinElevation) * animationValue) + this.searchControlsMinElevation;
        this.searchControlsBackground.setCardElevation(elevation);
        this.whenLabel.setElevation(elevation);
        this.when.setElevation(elevation);
        this.whereLabel.setElevation(elevation);
        this.where.setElevation(elevation);
        this.divider.setElevation(elevation);

        // 2: collapsed, 1: fully expanded, 0: in between
        if (topMargin <= 0 && Math.abs(verticalOffset) >= offset) {
            return 2;
        }
        if (topMargin >= this.expandedAppBarMargin) {
            return 1;
        }
        return 0;
    }
    public final float searchControlsMinElevation;
    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int amenityContainerWidth = this.amenitiesContainer.getMeasuredWidth();
        if (!this.isFavoritesMode && this.amenityContainerWidthSubject.hasObservers()) {
            this.amenityContainerWidthSubject.onNext(amenityContainerWidth);
        }

    }

    public final CardView searchControlsBackground;

    public final TextView whereLabel;
    public final TextView whenLabel;
    public final TextView where;
    public final TextView when;
    public final View divider;
    public final View datePicker;

    /**
     * Keeps the latest width for each new subscriber; distinctUntilChanged downstream skips
     * repeats from layouts that leave the width unchanged.
     */
    public final BehaviorSubject<Integer> amenityContainerWidthSubject = BehaviorSubject.createDefault(0);
    /**
     * 8dp in pixels: the widest margin around the panel, and the divisor that turns a margin into
     * a fraction from 0 to 1.
     */
    public final int expandedAppBarMargin;
    /**
     * Corner radius of the card when it is fully expanded.
     */
    public final float radius;
    /**
     * Icons are taken only from indices 0 to 2, because the loop stops at three children.
     */
    public final ArrayList<Integer> amenities = new ArrayList<Integer>();

    /**
     * clear disposes the width subscription but leaves the container usable for the next attach;
     * cancel stops the pending bell animation load.
     */
    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.disposableManager.clear();
        this.jinglePrep.cancel();
    }

    /**
     * Views are looked up right after inflating because the rest of the constructor uses them, and
     * the styled attributes are read before labels, controller and enabled state are decided.
     */
    public SearchControlsView(Context context, AttributeSet attrs) {

        super(context, attrs, 0);

        LayoutInflater.from(context).inflate(R.layout.widget_search_controls, this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // TypedValue unit 1 is dip, so this is 8dp in pixels; the two elevations below are 8dp and
        // 2dp.
        expandedAppBarMargin = (int) TypedValue.applyDimension(1, 8F, displayMetrics);
        radius = this.getResources().getDimension(R.dimen.searchControlsRadius);
        searchControlsMaxElevation = TypedValue.applyDimension(1, 8F, displayMetrics);
        searchControlsMinElevation = TypedValue.applyDimension(1, 2F, displayMetrics);
        this.collapsedWithSearchOptionsHeight = getResources().getDimensionPixelSize(R.dimen.collapsedToolbarHeightWithSearchOptions);
        this.appBarCollapsedHeight = getResources().getDimensionPixelSize(R.dimen.collapsedToolbarHeight);

        this.searchControlsBackground = (CardView)this.findViewById(R.id.search_controls_background);
        this.whereLabel = (TextView)this.findViewById(R.id.label_where);
        this.whenLabel = (TextView)this.findViewById(R.id.label_when);
        this.where = (TextView)this.findViewById(R.id.where);
        this.when = (TextView)this.findViewById(R.id.when);
        this.divider = (View)this.findViewById(R.id.divider);
        View whereButton = this.findViewById(R.id.button_where);
        this.datePicker = this.findViewById(R.id.button_when);
        this.watchableSearchesButton =  this.findViewById(R.id.watchPanelButton);
        this.searchOptionsButton = this.findViewById(R.id.search_options);
        this.searchControlOptionsRoomCount = this.findViewById(R.id.search_control_options_room_count);
        this.searchControlOptionsPriceBucketDivider = this.findViewById(R.id.search_control_options_price_bucket_divider);
        this.searchControlOptionsAmenityDivider = this.findViewById(R.id.search_control_options_amenities_divider);
        this.searchControlOptionsPriceBucket = this.findViewById(R.id.search_control_options_price_bucket);
        this.amenitiesContainer = this.findViewById(R.id.amenity_icons_container);
        this.ellipseView = this.findViewById(R.id.ellipse_text);

        this.searchControlsBackground.setRadius(this.radius);

        // Index 0 is read as favorites mode and index 1 as disabled; both default to false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.rentadex.android.R.styleable.SearchControlsView);
        boolean favoritesMode = typedArray.getBoolean(0, false);
        this.isFavoritesMode = favoritesMode;
        boolean disabled = typedArray.getBoolean(1, false);
        typedArray.recycle();

        if (isFavoritesMode) {
                this.whereLabel.setText(R.string.label_add_favorite);
                this.where.setText(R.string.favorites);
        }

        // No controller is made in a layout editor preview or when disabled, so getController
        // throws there and taps reach no event stream.
        if (!this.isInEditMode() && !disabled) {
            Session session = ((RentaDexApplication)this.getContext().getApplicationContext()).session;
            SearchControlsController.DefaultController searchControlsController;
            if (!isFavoritesMode) {
                searchControlsController = new SearchControlsController.DefaultController(this, context, session);
            } else {
                SearchControlsController.FavoritesSearchController favoritesController = new SearchControlsController.FavoritesSearchController(this, context, session);
                searchControlsController = favoritesController;
                favoritesController.setListener(SearchControlsController.HotelSearchListener.Companion.getNO_OP());
            }
            this.controller = searchControlsController;
            // Each tap is mapped to a fixed action object, and the subject itself subscribes, so
            // subscribers to getUiEvents receive the actions in tap order.
            PublishSubject uiEvents = searchControlsController.getUiEvents();

            Observable<Object> clicks = RxView.clicks(whereButton).map(new Function<Unit, Object>() {
                @Override
                public Object apply(Unit it) {
                    return SearchControlsController.LaunchCitySearchAction.INSTANCE;
                }
            });
            clicks.subscribe(uiEvents);

            clicks = RxView.clicks(this.datePicker).map(new Function<Unit, Object>() {
                @Override
                public Object apply(Unit it) {
                    return SearchControlsController.LaunchDatePickerAction.INSTANCE;
                }
            });
            clicks.subscribe(uiEvents);

            clicks = RxView.clicks(this.searchOptionsButton).map(new Function<Unit, Object>() {
                @Override
                public Object apply(Unit it) {
                    return SearchControlsController.LaunchSearchOptionsAction.INSTANCE;
                }
            });
            clicks.subscribe(uiEvents);

            clicks = RxView.clicks(this.watchableSearchesButton).map(new Function<Unit, Object>() {
                @Override
                public Object apply(Unit it) {
                    return SearchControlsController.LaunchWatchableSearchesAction.INSTANCE;
                }
            });
            clicks.subscribe(uiEvents);
        } else {
            this.controller = null;
        }

        // Disabled views stay visible but stop responding; the search options and watch-searches
        // buttons stay enabled.
        if (disabled) {
            whereButton.setEnabled(false);
            this.whereLabel.setEnabled(false);
            this.where.setEnabled(false);
            this.datePicker.setEnabled(false);
            this.whenLabel.setEnabled(false);
            this.when.setEnabled(false);
        }

        this.amenityItemLayoutWidthHeight = ExtensionsKt.dp( 16, getResources().getDisplayMetrics());
        this.marginLeftRight = ExtensionsKt.dp( 4, getResources().getDisplayMetrics());
        // Activated shows the up arrow and any other state shows the bell. States are matched in
        // the order they are added, so the wildcard has to come last, or it would hide the arrow.
        final StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable upArrow = ContextCompat.getDrawable(this.getContext(), R.drawable.ic_keyboard_arrow_up);
        this.jingleBell = new LottieDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_activated}, upArrow);
        stateListDrawable.addState(StateSet.WILD_CARD, this.jingleBell);
        this.jingleBell.setScale(0.5f);
        // setScale recomputes the bounds after the 0.5 scale change.
        Context viewContext = this.getContext();
        // The load runs asynchronously; SearchControlsBellState puts the composition into the bell
        // and only then gives the button this drawable, so until then the button keeps the image
        // from its layout.
        SearchControlsBellState state = new SearchControlsBellState(this, stateListDrawable);
        Cancellable adapter = LottieComposition.Factory.fromRawFile(viewContext, R.raw.search_controls_bell_animation, state);
        this.jinglePrep = adapter;
    }
    /** The date picker takes taps again, once the request that blocked it is over. */
    public final void unblockDatePicker() {
        // Only clickability is restored; an enabled flag cleared by the disabled attribute stays
        // cleared.
        datePicker.setClickable(true);
    }

    /** The search controls as a reset leaves them: the date picker ready for a new stay. */
    public final void activateSuperSpinner(com.rentadex.android.prod.model.SearchParams searchParams) {
        unblockDatePicker();
    }
}
