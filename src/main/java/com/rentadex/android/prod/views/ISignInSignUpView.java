/*
 * Callbacks that a sign-in or sign-up screen receives with the resulting customer, or with a
 * magic-link lookup.
 */
package com.rentadex.android.prod.views;

import com.rentadex.android.prod.model.Customer;
import com.rentadex.android.prod.model.MagicLinkLookup;

public interface ISignInSignUpView extends IBaseView {
    void onSignInResponse(Customer customer);
    void onSignUpResponse(Customer customer);
    void onMagicLinkFound(MagicLinkLookup magicLinkLookup);
}
