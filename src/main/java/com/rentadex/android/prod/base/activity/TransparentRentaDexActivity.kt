/*
 * Base class that adds nothing to BaseActivity.
 */
package com.rentadex.android.prod.base.activity

abstract class TransparentRentaDexActivity : BaseActivity()
