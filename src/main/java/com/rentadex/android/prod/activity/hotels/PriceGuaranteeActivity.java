/*
 * Shows the price guarantee text fetched from the API, with a progress view in its place while the
 * request runs. The header and body are filled from the response and the content is then revealed;
 * any API error closes the screen.
 */
package com.rentadex.android.prod.activity.hotels;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.api.RentaDexException;
import com.rentadex.android.prod.api.OperationCallback;
import com.rentadex.android.prod.model.PriceGuaranteeResponse;

public class PriceGuaranteeActivity extends RentaDexActivity
{
	private View mProgressView;
	private View mPriceGuarantee;

	TextView mHeaderView;
	TextView mBodyView;

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_guarantee_activity);

		mProgressView = findViewById(R.id.progressLayout);
		mPriceGuarantee = findViewById(R.id.price_guarantee);

		mHeaderView = findViewById(R.id.price_guarantee_header);
		mBodyView = findViewById(R.id.price_guarantee_body);

		loadPriceGuarantee();
	}

	private void loadPriceGuarantee()
	{
		showProgressView(true);

		getApiClient().getPriceGuarantee(new OperationCallback<PriceGuaranteeResponse>()
		{
			@Override public void onCallCompleted(PriceGuaranteeResponse result)
			{
				// A null result leaves the progress view showing, because the content is only
				// revealed inside this branch.
				if (result != null)
				{
					mHeaderView.setText(result.getTitle());
					mBodyView.setText(result.getContent());

					showProgressView(false);
				}
			}

			@Override public void onErrorOccurred(RentaDexException error)
			{
				// An error closes the screen rather than leaving the progress view showing.
				finish();
			}
		});
	}

	/**
	 * The content and the progress view are never visible together: exactly one of the two is
	 * VISIBLE at a time.
	 */
	void showProgressView(boolean show)
	{
		mPriceGuarantee.setVisibility(show ? View.GONE : View.VISIBLE);
		mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
