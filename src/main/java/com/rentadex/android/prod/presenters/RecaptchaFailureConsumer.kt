/*
 * Handles a failed reCAPTCHA challenge by recording the failure with its error. It then wraps the
 * error in an exception carrying the generic card message and passes it to onAddCreditCardError,
 * which logs it and shows the message unless it counts as fraud.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.R
import com.rentadex.android.prod.api.RentaDexException
import com.rentadex.android.prod.recaptcha.model.HTRecaptchaActionType
import com.rentadex.lib_payments.model.PaymentNonce
import io.reactivex.functions.Consumer

class RecaptchaFailureConsumer(private val presenter: AddCreditCardPresenter,
                                private val nonce: PaymentNonce) : Consumer<Any> {

  /**
   * The cast assumes each item received is a Throwable.
   */
  override fun accept(throwable: Any) {
    presenter.view!!.trackRecaptchaEvent("app.captcha.failure",
        HTRecaptchaActionType.CREDIT_CARD.type, throwable as Throwable)
    with(presenter) {
      onAddCreditCardError(RentaDexException(R.string.credit_card_default_error, throwable),
          nonce)
    }
  }
}
