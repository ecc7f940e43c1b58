/*
 * Callback that receives a URL once an image measurement completes.
 */
package com.rentadex.android.prod.listener;

public interface ImageMeasureListener {

    void onMeasureCompleted(String cloudinaryUrl);

}
