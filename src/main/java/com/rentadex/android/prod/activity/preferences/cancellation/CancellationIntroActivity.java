/*
 * Shows cancellation terms to a signed-in user and, on acceptance, opens the cancellation summary
 * for the question passed in. In onCreate, the %1$s placeholder in the message string is replaced
 * with a clickable Roboto Medium link to the terms-of-use web page. onActionClick reads the
 * question back from the intent and starts CancellationSummaryActivity.
 */
package com.rentadex.android.prod.activity.preferences.cancellation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.activity.RentaDexActivity;
import com.rentadex.android.prod.activity.WebviewActivity;
import com.rentadex.android.prod.application.RuntimeInformation;
import com.rentadex.android.prod.metrics.Analytics;
import com.rentadex.android.prod.model.CustomerSupportQuestion;
import com.rentadex.android.prod.util.FontManager;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;

public class CancellationIntroActivity extends RentaDexActivity {
  /**
   * @param question selected question
   * @return intent
   */
  public static Intent createIntent(@NonNull Context context,
    @NonNull CustomerSupportQuestion question) {
    Intent intent = new Intent(context, CancellationIntroActivity.class);
    // Sent with putExtra and read back with getSerializableExtra in onActionClick, so the question
    // must be Serializable.
    intent.putExtra(SUPPORT_QUESTION_EXTRA, question);

    return intent;
  }

  private static final String SUPPORT_QUESTION_EXTRA = "support_question";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Without a signed-in account, no layout is set and no view event is tracked.
    if (getSession().hasSignedInAccount()) {
      setContentView(R.layout.cancellation_intro_activity);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      TextView title = findViewById(R.id.cancel_title);
      TextView message = findViewById(R.id.cancel_message);
      String firstName = getSession().getSignedInAccount().getFirstName();
      title.setText(getString(R.string.cancellation_intro_title, firstName));

      // The whole link text becomes one clickable span that opens WebviewActivity on the
      // terms-of-use page under the content URL.
      SpannableStringBuilder showSignInText =
        new SpannableStringBuilder(getText(R.string.cancellation_intro_message_link));
      ClickableSpan signInButton = new ClickableSpan() {
        @Override public void onClick(View view) {
          Intent intent = new Intent(CancellationIntroActivity.this, WebviewActivity.class);
          intent.putExtra("URL_EXTRA", RuntimeInformation.getContentUrl() + "/terms_of_use");
          intent.putExtra("TITLE_EXTRA", getString(R.string.options_terms_of_service));
          intent.putExtra("FINISH_ACTIVITY_IF_HAS_NO_INTERNET", true);
          startActivity(intent);
        }

        @Override public void updateDrawState(@NonNull TextPaint textPaint) {
          super.updateDrawState(textPaint);
          // The base call applies the link color and underline; this keeps the color and removes
          // the underline.
          textPaint.setUnderlineText(false);
        }
      };
      showSignInText.setSpan(signInButton, 0, showSignInText.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      // A second span over the same range gives the link a Roboto Medium typeface.
      CalligraphyTypefaceSpan robotoLinkSpan =
        new CalligraphyTypefaceSpan(FontManager.getRobotoMedium());
      showSignInText.setSpan(robotoLinkSpan, 0, showSignInText.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      String baseSignInNudge = getText(R.string.cancellation_intro_message).toString();
      SpannableStringBuilder spannableStringBuilder =
        new SpannableStringBuilder(baseSignInNudge);
      // The placeholder is swapped by hand rather than by getString formatting, which would drop
      // the spans. For example, "Read our %1$s." becomes "Read our " plus the styled link, then
      // ".".
      final String target = "%1$s";
      int indexOfLink = baseSignInNudge.indexOf(target);
      spannableStringBuilder =
        spannableStringBuilder.replace(indexOfLink, indexOfLink + target.length(), showSignInText);
      message.setText(spannableStringBuilder);
      // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
      message.setMovementMethod(LinkMovementMethod.getInstance());

      Analytics.track("app.customersupport.cancel_terms.viewed", this);
    }
  }

  @SuppressWarnings("UnusedParameters")
  public void onActionClick(View view) {
    // The question is read back from the launching intent on each click.
    CustomerSupportQuestion question =
      (CustomerSupportQuestion) getIntent().getSerializableExtra(SUPPORT_QUESTION_EXTRA);
    Intent intent = CancellationSummaryActivity.createIntent(this, question);
    Analytics.track("app.customersupport.cancel_terms.accepted", this);
    startActivity(intent);
  }
}
