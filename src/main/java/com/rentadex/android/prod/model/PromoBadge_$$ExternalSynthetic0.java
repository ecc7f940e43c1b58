/*
 * Empty public class in the model package with no members at all.
 */
package com.rentadex.android.prod.model;

public /* synthetic */ class PromoBadge_$$ExternalSynthetic0 {
}
