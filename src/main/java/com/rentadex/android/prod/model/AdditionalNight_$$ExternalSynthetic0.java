/*
 * Empty public class in the model package, declaring no members.
 */
package com.rentadex.android.prod.model;

public /* synthetic */ class AdditionalNight_$$ExternalSynthetic0 {
}
