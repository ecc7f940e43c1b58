package com.rentadex.android.prod.activity.aces;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.model.aces.Message;

import java.util.ArrayList;
import java.util.Map;

/**
 * Draws a date label above each message that has a key in mShowDateDividerOffsets, using the map
 * value as its text. mMessages must be indexed by adapter position.
 */
public class ChatDateDividerItemDecoration extends RecyclerView.ItemDecoration {

    public Context mContext;
    public ArrayList<Message> mMessages;
    public Map<Message, String> mShowDateDividerOffsets;
    public TextView mDateDividerLabel;
    public View mDateDividerLayout = null;

    public ChatDateDividerItemDecoration(Context context, ArrayList<Message> messages, Map<Message, String> showDateDividerOffsets) {
        mContext = context;
        mMessages = messages;
        mShowDateDividerOffsets = showDateDividerOffsets;
    }

    /**
     * Measures at the parent's exact width, less padding, with unbounded height. The view is never
     * attached, so this is its only measure and layout.
     */
    public void adjustLayoutWidth(View view, ViewGroup parent) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), view.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), view.getLayoutParams().height);
        view.measure(childWidthSpec, childHeightSpec);
        view.layout((parent.getMeasuredWidth()- view.getMeasuredWidth())/2, 0, (parent.getMeasuredWidth()- view.getMeasuredWidth())/2 + view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildViewHolder(view).getAdapterPosition();

        // Reserves a 72dp gap above flagged messages, which onDrawOver fills. Items whose position
        // is pending get no gap.
        if (position != RecyclerView.NO_POSITION && mShowDateDividerOffsets.containsKey(mMessages.get(position))) {
            outRect.top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, mContext.getResources().getDisplayMetrics());
        } else {
            outRect.top = 0;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A single divider view is inflated lazily and reused for every label.
        if (mDateDividerLayout == null || mDateDividerLabel == null) {
            mDateDividerLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.cx_chat_date_divider, parent, false);
            mDateDividerLabel = mDateDividerLayout.findViewById(R.id.content_text);
            adjustLayoutWidth(mDateDividerLayout, parent);
        }

        for(int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildViewHolder(view).getAdapterPosition();

            if (position != RecyclerView.NO_POSITION) {
                Message message = mMessages.get(position);
                if (mShowDateDividerOffsets.containsKey(message)) {
                    String dateDividerText = mShowDateDividerOffsets.get(message);
                    mDateDividerLabel.setText(dateDividerText);
                    // Measured again after each setText, because the label's size depends on its
                    // text.
                    adjustLayoutWidth(mDateDividerLayout, parent);

                    // save and restore keep this translation from shifting the next label.
                    c.save();
                    // Moves the canvas so the label's bottom edge meets the message's top edge.
                    c.translate(0, view.getTop() - mDateDividerLayout.getHeight());
                    mDateDividerLayout.draw(c);
                    c.restore();
                }
            }
        }
    }

}
