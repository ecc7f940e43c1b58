// Stand-in for com.rallelio.merchant.PostInstallIntentListener (renamed Button merchant SDK, not
// served): told the deferred post-install intent, if any, or the error that prevented it.
package com.rallelio.merchant;

import android.content.Intent;

public interface PostInstallIntentListener {
    void onResult(Intent intent, Throwable throwable);
}
