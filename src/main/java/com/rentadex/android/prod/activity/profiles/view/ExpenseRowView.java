/*
 * Compound row view that inflates its own layout into itself and exposes the icon, emoji text and
 * label children as public fields for callers to fill.
 */
package com.rentadex.android.prod.activity.profiles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rentadex.android.prod.R;

public class ExpenseRowView extends ConstraintLayout {
    public ImageView expenseIcon;
    public TextView expenseIconEmoji;
    public TextView expenseLabel;

    public ExpenseRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The layout is attached to this view, so the child lookups below must follow inflation or
        // they would return null.
        View.inflate(getContext(), R.layout.expense_row_view, this);
        this.expenseIcon = findViewById(R.id.expense_icon);
        this.expenseIconEmoji = findViewById(R.id.expense_icon_emoji);
        this.expenseLabel = findViewById(R.id.expense_label);
    }
}
