/*
 * Binds the support rows to two layouts: view type 0 shows a header's title and message, and view
 * type 1 shows a question that opens a screen when tapped. The adapter holds its own list, copied
 * at construction. The activity changes that list directly and then dispatches a DiffUtil result
 * to it. A tap builds an intent to either the cancellation flow or the detail screen, attaches the
 * question and the activity's section, records an analytics event, and starts the screen.
 */
package com.rentadex.android.prod.activity.preferences.customer_support.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.preferences.CustomerSupportDetailActivity;
import com.rentadex.android.prod.activity.preferences.cancellation.CancellationIntroActivity;
import com.rentadex.android.prod.activity.preferences.customer_support.CustomerSupportActivity;
import com.rentadex.android.prod.activity.preferences.customer_support.models.CustomerSupportItem;
import com.rentadex.android.prod.activity.preferences.customer_support.models.HeaderItem;
import com.rentadex.android.prod.activity.preferences.customer_support.models.SupportQuestionItem;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.metrics.NullSafeProperties;
import com.rentadex.android.prod.model.CustomerSupportQuestion;
import com.rentadex.android.prod.util.ErrorLogger;

import java.util.ArrayList;

public final class CustomerSupportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This must be the CustomerSupportActivity itself, because the click handler casts it to that
     * class to start screens and read section. The activity sets it to null in onDestroy.
     */
    public OnCustomerSupportItemClickListener supportItemClickListener;
    /**
     * Rows currently shown. Binding casts each one to CustomerSupportItem and expects an item type
     * of 0 or 1.
     */
    public final ArrayList supportItems;

    /**
     * Declares no methods; it only marks the object passed in as the click target.
     */
    public interface OnCustomerSupportItemClickListener {
    }

    public CustomerSupportAdapter(@NonNull final ArrayList supportItems,
                                  @NonNull final OnCustomerSupportItemClickListener supportItemClickListener) {
        // Copies the list, so later changes to the caller's list are not seen until they are
        // copied into supportItems.
        this.supportItems = new ArrayList(supportItems);
        this.supportItemClickListener = supportItemClickListener;
    }

    @Override
    public int getItemCount() {
        return supportItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type picks the layout: 0 for a header, 1 for a question.
        final CustomerSupportItem customerSupportItem = (CustomerSupportItem) supportItems.get(position);
        return customerSupportItem.getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            // header item
            case 0:
                final SupportHeaderViewHolder supportHeaderViewHolder = (SupportHeaderViewHolder)holder;
                final HeaderItem headerItem = (HeaderItem) supportItems.get(position);
                supportHeaderViewHolder.headerTitle.setText(headerItem.getHeaderText());
                supportHeaderViewHolder.secondaryText.setText(headerItem.getSecondaryText());
                break;

            // support question item
            case 1:
                final SupportItemViewHolder supportItemViewHolder = (SupportItemViewHolder) holder;
                final SupportQuestionItem questionItem = (SupportQuestionItem) supportItems.get(position);
                supportItemViewHolder.supportItemMessage.setText(questionItem.getSupportMessage());
                // A new listener is set on every bind, replacing the previous item's listener when
                // a row view is reused.
                supportItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CustomerSupportActivity activity = (CustomerSupportActivity) supportItemClickListener;
                        final CustomerSupportQuestion customerSupportQuestion = questionItem.getCustomerSupportQuestion();
                        // a cancel request opens the cancellation screens, as the older support list did
                        final Intent i = customerSupportQuestion.isCancelRequest()
                                ? CancellationIntroActivity.createIntent(activity, customerSupportQuestion)
                                : new Intent(activity, CustomerSupportDetailActivity.class);
                        // Both target screens receive the same question and section extras.
                        i.putExtra("CUSTOMER_SUPPORT_QUESTION_DETAIL", customerSupportQuestion);
                        i.putExtra("CUSTOMER_SUPPORT_QUESTION_SECTION", activity.section);
                        // Analytics exceptions are caught and logged, so a failed event does not
                        // stop the screen from opening.
                        try {
                            final NullSafeProperties metricsData = Analytics.getGeneralMetricsData(Analytics.getAnalyticsOwner(activity));
                            metricsData.put(customerSupportQuestion.getId(), "support_topic");
                            Analytics.trackEvent("app.customersupport.topic_viewed", metricsData);
                        } catch (Exception e) {
                            ErrorLogger.analyticsError("app.customersupport.topic_viewed", e);
                        }
                        activity.startActivity(i);
                    }
                });
                break;
            default:
                // A row type other than 0 or 1 fails here, even though onCreateViewHolder gave it
                // a question layout.
                throw new IllegalArgumentException("Must handle all view types");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            // header item
            case 0:
                return new SupportHeaderViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_support_header_item, parent, false));

            // support question item
            case 1:
                return new SupportItemViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_support_question_item, parent, false));

            default:
                // Unknown types fall back to the question layout; binding such a row still throws.
                return new SupportItemViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.customer_support_question_item, parent, false));
        }
    }

    public static final class SupportItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView supportItemMessage;

        public SupportItemViewHolder(View itemView) {
            super(itemView);
            supportItemMessage = itemView.findViewById(R.id.customer_support_item_title);
        }
    }

    public static final class SupportHeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerTitle;
        public final TextView secondaryText;

        public SupportHeaderViewHolder(View view) {
            super(view);
            headerTitle = view.findViewById(R.id.customer_support_list_header_title);
            secondaryText = view.findViewById(R.id.customer_support_list_message);
        }
    }
}
