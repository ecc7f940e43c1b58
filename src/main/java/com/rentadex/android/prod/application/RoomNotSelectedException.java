/*
 * Unchecked exception with no message, fields or constructors of its own.
 */
package com.rentadex.android.prod.application;

public class RoomNotSelectedException extends RuntimeException {

  private static final long serialVersionUID = -1421322687192292389L;
}
