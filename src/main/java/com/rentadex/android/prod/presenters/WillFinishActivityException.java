/*
 * A checked exception type that adds nothing to Exception.
 */
package com.rentadex.android.prod.presenters;

public final class WillFinishActivityException extends Exception {
}
