/*
 * Connects ChatActivity's fields to the chat layout: the compose box, hint, keyboard switcher,
 * send button, message list, quick-response pager with its page indicator, and progress views. The
 * constructor resolves every id under the source view and assigns it to the activity. unbind nulls
 * the same fields and can run only once per binding.
 */
package com.rentadex.android.prod.activity.aces;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rentadex.android.prod.R;
import com.rentadex.android.prod.controls.HintTextView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // Lookups throw when an id is missing or its view has another class, so a layout lacking any
    // of these views fails at bind time rather than later.
    target.mComposeView = Utils.findRequiredViewAsType(source, R.id.composeView, "field 'mComposeView'", EditText.class);
    target.mHintView = Utils.findRequiredViewAsType(source, R.id.hintText, "field 'mHintView'", HintTextView.class);
    target.mKeyboardSwitcherButton = Utils.findRequiredViewAsType(source, R.id.keyboard_switcher, "field 'mKeyboardSwitcherButton'", ImageButton.class);
    target.mMessageListView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'mMessageListView'", RecyclerView.class);
    // This field takes a plain View, so only the id's presence is checked, not the view's class.
    target.mProgressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mQuickResponsePager = Utils.findRequiredViewAsType(source, R.id.quick_response_pager, "field 'mQuickResponsePager'", ViewPager.class);
    target.mQuickResponsePageIndicator = Utils.findRequiredViewAsType(source, R.id.quick_response_page_indicator, "field 'mQuickResponsePageIndicator'", ViewGroup.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.chat_layout, "field 'mRootLayout'", ViewGroup.class);
    target.mSendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'mSendButton'", ImageButton.class);
    target.mSmallProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'mSmallProgressBar'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // this.target is cleared right after this check, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity keeps no reference to the
    // released views.
    target.mComposeView = null;
    target.mHintView = null;
    target.mKeyboardSwitcherButton = null;
    target.mMessageListView = null;
    target.mProgressLayout = null;
    target.mQuickResponsePager = null;
    target.mQuickResponsePageIndicator = null;
    target.mRootLayout = null;
    target.mSendButton = null;
    target.mSmallProgressBar = null;
  }
}
