package com.rentadex.android.prod.controls

import android.content.Context
import androidx.annotation.StyleRes
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The app's bottom sheet for share and action menus, themed by the style it is given
 * (R.style.BottomSheetDialog). Callers set the content view, a dismiss listener and peek height
 * through the material BottomSheetDialog it extends.
 */
class HTBottomSheetDialog(context: Context, @StyleRes theme: Int) : BottomSheetDialog(context, theme)
