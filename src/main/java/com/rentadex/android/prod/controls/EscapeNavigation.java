/*
 * Shows one selected label from a list of options and expands to show every option when the toggle
 * or that label is tapped, so the user can pick another. mIsOpen, mSelected and the children of
 * mOptions must stay in step: when closed, only the selected label is a child; when open, there is
 * one child per option in list order. A picked index goes to the listener before the list
 * collapses. The option list, selection and open flag are saved with the view's instance state and
 * restored from it.
 */
package com.rentadex.android.prod.controls;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentadex.android.prod.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Deprecated
public class EscapeNavigation extends LinearLayout {

	private final AccelerateDecelerateInterpolator mInterpolator;

	public interface EscapeNavigationListener {

		void onOptionSelected(int index);

	}

	/**
	 * Starts as a no-op so option clicks never need a null check; setEscapeNavigationListener
	 * replaces it.
	 */
	EscapeNavigationListener mListener;

	private LinearLayout mOptions;
	ImageButton mToggle;
	/**
	 * Index into mOptionList of the label shown while closed.
	 */
	int mSelected;
	boolean mIsOpen;

	private final LayoutInflater mInflater;

	private List<? extends CharSequence> mOptionList;

	public EscapeNavigation(Context context) {
		this(context, null);
	}

	public EscapeNavigation(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EscapeNavigation(final Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		inflate(context, R.layout.widget_escape_navigation, this);
		mOptions = (LinearLayout) findViewById(R.id.options);
		mToggle = (ImageButton) findViewById(R.id.option_open);
		mSelected = 0;
		mIsOpen = false;

		mOptionList = Collections.emptyList();

		// Stays hidden until setOptions supplies labels.
		setVisibility(View.GONE);

		mToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mIsOpen) {
					// Open
					EscapeNavigation.this.open();
				} else {
					// Close
					EscapeNavigation.this.close();
				}
			}
		});

		mInterpolator = new AccelerateDecelerateInterpolator();
		mInflater = LayoutInflater.from(getContext());

		mListener = new EscapeNavigationListener() {
			@Override
			public void onOptionSelected(int index) {
				// NO-OP
			}
		};
	}

	@Override protected Parcelable onSaveInstanceState() {
		return new State(super.onSaveInstanceState(), mOptionList, mSelected, mIsOpen);
	}

	@Override protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof State)) {
			super.onRestoreInstanceState(state);
			return;
		}

		State savedState = (State) state;
		// The superclass must receive its own nested state, not the State wrapper.
		super.onRestoreInstanceState(((State) state).getSuperState());

		mOptionList = savedState.optionList;
		mSelected = savedState.selected;
		mIsOpen = savedState.isOpen;

		// Rebuilds the closed view so it shows the restored selection.
		if (!mOptionList.isEmpty()) {
			// setOptions reads the restored mSelected, so it must run after the fields are copied
			// back; it is skipped for an empty list because createOptionView would call get on it.
			setOptions(mOptionList);
		}

		if (mIsOpen) {
			// With false, on Jelly Bean and later the APPEARING and CHANGE_APPEARING transitions
			// are switched off while rows are added, and the toggle is not rotated on that path.
			open(false);
		}
	}

	public void setOptions(List<? extends CharSequence> options) {
		//recreate the view
		mOptions.removeAllViews();
		mOptionList = options;

		// Builds only the row for mSelected, and open adds the others; mSelected must be a valid
		// index into options or get throws.
		TextView option = createOptionView(mSelected);
		mOptions.addView(option);
		setVisibility(View.VISIBLE);

		// With 0 or 1 option there is nothing to choose, so the toggle is hidden and the disabled
		// state makes the option click listeners ignore taps.
		if (options.size() < 2) {
			mToggle.setVisibility(View.GONE);
			setEnabled(false);
		}
	}

	public void open() {
		open(true);
	}

	@SuppressLint("NewApi")
	private void open(boolean animateToggle) {
		// disableTransitionType and enableTransitionType need Jelly Bean, so older devices always
		// take the rotation path.
		if (animateToggle || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			mToggle.animate().setInterpolator(mInterpolator).rotation(180);
		} else {
			LayoutTransition transition = mOptions.getLayoutTransition();
			transition.disableTransitionType(LayoutTransition.APPEARING);
			transition.disableTransitionType(LayoutTransition.CHANGE_APPEARING);
		}

		int optionCount = mOptionList.size();
		// Each row is inserted at its list index, and the selected row, already a child, moves
		// along. Example: with 4 options and mSelected 2, rows 0 and 1 go in front of it, so
		// getChildAt(2) is the selected row, and row 3 is added at the end.
		for (int i = 0; i < optionCount; i++) {
			if (i != mSelected) {
				TextView option = createOptionView(i);
				mOptions.addView(option, i);
			} else {
				TextView selected = (TextView) mOptions.getChildAt(i);
				selected.setTypeface(null, Typeface.BOLD);
			}
		}

		if (!animateToggle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			LayoutTransition transition = mOptions.getLayoutTransition();
			transition.enableTransitionType(LayoutTransition.APPEARING);
			transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING);
		}

		mIsOpen = true;
	}

	public void close() {
		// An absolute turn that brings the toggle back to 0.
		mToggle.animate().setInterpolator(mInterpolator).rotation(0);

		// Walking from the last index down keeps lower indices valid while rows are removed;
		// afterwards only the selected row is left, at index 0.
		int optionCount = (mOptionList.size() - 1);
		for (int i = optionCount; i >= 0; i--) {
			if (i != mSelected) {
				mOptions.removeViewAt(i);
			} else {
				TextView selected = (TextView) mOptions.getChildAt(i);
				selected.setTypeface(null, Typeface.NORMAL);
			}
		}
		mIsOpen = false;
	}

	public void onHeaderChanged(@NonNull String newHeader) {
		// An unknown header gives -1, which max turns into 0, so the first option is shown. Only
		// child 0 is updated, which matches the closed layout.
		int index = Math.max(mOptionList.indexOf(newHeader), 0);

		TextView selected = (TextView) mOptions.getChildAt(0);
		selected.setAlpha(0.0f);
		selected.setText(mOptionList.get(index));
		selected.setOnClickListener(createOptionClickListener(index));
		selected.animate().alpha(1.0f);

		mSelected = index;
	}

	public void setEscapeNavigationListener(EscapeNavigationListener listener) {
		mListener = listener;
	}

	private TextView createOptionView(int optionNumber) {
		TextView option = (TextView) mInflater.inflate(R.layout.list_item_escape_navigation, mOptions, false);
		option.setText(mOptionList.get(optionNumber));
		option.setOnClickListener(createOptionClickListener(optionNumber));

		return option;
	}

	private OnClickListener createOptionClickListener(final int index) {
		return new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (isEnabled()) {
					if (!mIsOpen) {
						// We are closed, should open.
						mToggle.performClick();
					} else {
						// The selection is stored before the listener runs; the toggle click then
						// closes the list, leaving the new choice as the only row.
						mSelected = index;
						mListener.onOptionSelected(mSelected);
						mToggle.performClick();
					}
				}
			}
		};
	}

	static class State extends BaseSavedState {

		public static final Parcelable.Creator<State> CREATOR =
				ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<State>() {

					@Override
					public State createFromParcel(Parcel in, ClassLoader loader) {
						return new State(in, loader);
					}

					@Override
					public State[] newArray(int size) {
						return new State[size];
					}

				});

		final List<? extends CharSequence> optionList;
		final int selected;
		final boolean isOpen;

		public State(Parcelable superState, List<? extends CharSequence> optionList, int selected, boolean isOpen) {
			super(superState);
			this.optionList = optionList;
			this.selected = selected;
			this.isOpen = isOpen;
		}

		public State(Parcel in, ClassLoader loader) {
			super(in);
			optionList = new ArrayList<>();
			in.readList(optionList, loader);
			selected = in.readInt();
			// Reads in the same order writeToParcel writes: the list, then the int, then the boxed
			// Boolean written by writeValue.
			isOpen = (Boolean) in.readValue(loader);
		}

		@Override
		public void writeToParcel(@NonNull Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeList(optionList);
			dest.writeInt(selected);
			dest.writeValue(isOpen);
		}

		@Override
		public String toString() {
			return "EscapeNavigation.SavedState{"
					+ Integer.toHexString(System.identityHashCode(this))
					+ " selected=" + selected + ", isOpen=" + isOpen;
		}

	}

}
