/*
 * Shows a list popup of share targets, anchored to a view and filled from a ShareController's
 * adapter. The constructor sets the adapter, the content width, the anchor and a vertical offset.
 * toggle shows the popup or hides it. Choosing a row passes its position to the controller and
 * closes the popup.
 */
package com.rentadex.android.prod.controls;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.rentadex.android.prod.activity.invite.ShareAdapter;
import com.rentadex.android.prod.activity.invite.ShareController;

public class SharePopup {

    private IcsListPopupWindow mListPopupWindow;
    private ShareController mShareController;
    private Context mContext;

    public SharePopup(Context context, View anchorView, ShareController.Callbacks callbacks) {
        mContext = context;
        mShareController = new ShareController(context, callbacks);
        initPopupWindow(anchorView);
    }

    public void toggle() {
        if (mListPopupWindow.isShowing()) {
            mListPopupWindow.dismiss();
        } else {
            mListPopupWindow.show();
        }
    }

    /**
     * Reads the metrics of the default display through the WindowManager service.
     */
    private DisplayMetrics getDisplayMetrics() {
        final DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    private void initPopupWindow(View anchorView) {
        ShareAdapter shareAdapter = mShareController.getShareAdapter();

        mListPopupWindow = new IcsListPopupWindow(mContext);
        // The popup width comes from the adapter's measured content width rather than the anchor's
        // width.
        mListPopupWindow.setContentWidth(shareAdapter.measureContentWidth());
        mListPopupWindow.setModal(true);
        mListPopupWindow.setAnchorView(anchorView);
        // Converts 10 dp to pixels, e.g. 30 px at density 3.0, and offsets the popup that far from
        // the anchor.
        mListPopupWindow.setVerticalOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getDisplayMetrics()));
        mListPopupWindow.setAdapter(shareAdapter);
        mListPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter position is passed straight to onShare, so rows must map to the
                // controller's targets in the same order.
                mShareController.onShare(position);
                mListPopupWindow.dismiss();
            }
        });
    }
}
