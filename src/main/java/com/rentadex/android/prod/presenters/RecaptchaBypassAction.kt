/*
 * Handles a bypassed reCAPTCHA challenge by recording the bypass event and resubmitting the card
 * through the presenter with no nonce type and no billing address.
 */
package com.rentadex.android.prod.presenters

import com.rentadex.android.prod.recaptcha.model.HTRecaptchaActionType
import com.rentadex.lib_payments.model.PaymentNonce
import io.reactivex.functions.Action

class RecaptchaBypassAction(private val presenter: AddCreditCardPresenter,
                             private val nonce: PaymentNonce) : Action {

  override fun run() {
    presenter.view!!.trackRecaptchaEvent("app.captcha_friction.bypassed",
        HTRecaptchaActionType.CREDIT_CARD.type, null)
    presenter.run { addCreditCard(nonce, null, null) }
  }
}
