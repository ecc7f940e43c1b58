/*
 * Declares a final model type with no fields or methods, so its instances carry no data.
 */
package com.rentadex.android.prod.model;

public final class SendMagicLinkResponse {
}
