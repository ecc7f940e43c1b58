/*
 * Pages an array of quick responses five at a time for a ViewPager, with each page a vertical
 * stack of tappable text rows. The constructor copies the array into mResponses, and getCount and
 * instantiateItem both derive page boundaries from it. Every row hands its QuickResponse to the
 * one shared click listener through the view tag.
 */
package com.rentadex.android.prod.activity.aces;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.rentadex.android.prod.util.FontManager;
import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.aces.QuickResponse;

import java.util.ArrayList;
import java.util.Collections;

public class QuickResponseAdapter extends PagerAdapter {

    public ArrayList<QuickResponse> mResponses;
    public View.OnClickListener mItemClickListener;

    public QuickResponseAdapter(QuickResponse[] quickResponses, View.OnClickListener itemClickListener) {
        mResponses             = new ArrayList<>(quickResponses.length);
        mItemClickListener     = itemClickListener;

        Collections.addAll(mResponses, quickResponses);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Pages are rounded up: 12 responses give 12 / 5.0 = 2.4, so 3 pages; an empty list gives
        // 0.
        return (int) Math.ceil(mResponses.size() / 5.0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final Context context = container.getContext();

        final LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setOrientation(LinearLayout.VERTICAL);

        // Page n covers indices 5n to 5n+4, capped at the list end: with 12 responses, page 2 runs
        // from 10 to 11.
        int limit = Math.min(mResponses.size(), (position * 5) + 5);

        for (int i = (position * 5); i < limit; i++) {
            final QuickResponse response = mResponses.get(i);

            final TextView textView = new TextView(context);
            // Zero height with weight 1 makes the rows split the page height evenly, so a last
            // page with fewer rows gets taller ones.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            layoutParams.weight = 1f;
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText(response.getDescription());
            textView.setTextColor(context.getResources().getColor(R.color.white));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setOnClickListener(mItemClickListener);
            textView.setBackgroundResource(R.drawable.aces_quick_response_selector);
            textView.setTypeface(FontManager.getRobotoRegular());
            // The tag carries the response so the shared listener can tell which row was tapped
            // from the view alone.
            textView.setTag(response);

            rootLayout.addView(textView);
        }

        container.addView(rootLayout);

        // The page layout itself is the key object, which is why isViewFromObject compares by
        // identity and destroyItem removes it directly.
        return rootLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
