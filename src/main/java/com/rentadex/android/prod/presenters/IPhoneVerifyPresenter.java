/*
 * Empty marker interface for the phone verification presenter, with no methods.
 */
package com.rentadex.android.prod.presenters;

public interface IPhoneVerifyPresenter {
}
