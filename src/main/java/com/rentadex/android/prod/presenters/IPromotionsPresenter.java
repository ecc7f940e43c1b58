/*
 * Declares no methods; it only names a promotions presenter type.
 */
package com.rentadex.android.prod.presenters;

public interface IPromotionsPresenter {
}
