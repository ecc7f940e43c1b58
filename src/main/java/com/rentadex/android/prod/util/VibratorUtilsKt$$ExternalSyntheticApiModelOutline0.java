/*
 * Declares an empty public final class with no fields or methods.
 */
package com.rentadex.android.prod.util;

public final class VibratorUtilsKt$$ExternalSyntheticApiModelOutline0 {
}
