package com.rentadex.android.prod.util

/**
 * The flag target under the name the phone verification screen uses; see PhoneUtils$1.
 */
typealias PhoneUtilsImageTarget = PhoneUtils.ImageTarget
