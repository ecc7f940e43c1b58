/*
 * Promotional dialog content, mapped by Gson from the annotated keys and passed between components
 * as a Parcelable. The button getters are built around dismissalButton: without it, the stored
 * action text becomes the dismissal label and the action button and its link read as null, so a
 * modal with only a yes action shows it as one dismissing button. hasAction needs a dismissal
 * button plus non-empty action text and link. The Parcel constructor must read the eleven values
 * in the order writeToParcel writes them, with noActionDeepLink last in both.
 */
package com.rentadex.android.prod.model.v2;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public final class PromotionalModal implements Parcelable {

    public final int id;

    @SerializedName("title_text")
    private String title;

    @SerializedName("body_text")
    private String bodyText = "";

    @SerializedName("terms_text")
    private String terms;

    @SerializedName("yes_action_text")
    private String actionButton;

    @SerializedName("yes_action_deep_link")
    private String actionButtonLink;

    @SerializedName("no_action_text")
    private String dismissalButton;

    @SerializedName("no_action_deep_link")
    private String noActionDeepLink;

    @SerializedName("base_image_url")
    private String image;

    @SerializedName("force_display")
    private boolean forceDisplay;

    @SerializedName("modal_type")
    private String modalType;

    public PromotionalModal(Parcel in) {
        id = in.readInt();
        title = in.readString();
        bodyText = in.readString();
        terms = in.readString();
        actionButton = in.readString();
        actionButtonLink = in.readString();
        dismissalButton = in.readString();
        image = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written in writeToParcel.
        forceDisplay = in.readByte() != 0;
        modalType = in.readString();
        noActionDeepLink = in.readString();
    }

    public static final Creator<PromotionalModal> CREATOR = new Creator<PromotionalModal>() {
        @Override
        public PromotionalModal createFromParcel(Parcel in) {
            return new PromotionalModal(in);
        }

        @Override
        public PromotionalModal[] newArray(int size) {
            return new PromotionalModal[size];
        }
    };

    public String getImage() {
        return image;
    }

    public boolean hasImage() {
        // Only null counts as missing; an empty string still reports an image.
        return image != null;
    }

    /** If there is no dismissal button, then there shouldn't be an action */
    public boolean hasAction() {
        // With dismissal "No", action "Yes" and a link, this is true; with a null dismissal it is
        // false even when the action text and link exist.
        return dismissalButton != null && !TextUtils.isEmpty(actionButton)
                && !TextUtils.isEmpty(actionButtonLink);
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasTerms() {
        // TextUtils.isEmpty treats both null and "" as no terms.
        return !TextUtils.isEmpty(terms);
    }

    public String getTerms() {
        return terms;
    }

    public String getDismissalButton() {
        // Falls back to the action text, so with dismissal null and action "Got it" the single
        // button reads "Got it"; if both are null the result is null.
        return dismissalButton == null ? actionButton : dismissalButton;
    }

    /** If there is no dismissal button, then there shouldn't be an action */
    public String getActionButton() {
        // Null whenever dismissalButton is null, because that action text is then already shown as
        // the dismissal label.
        return dismissalButton != null ? actionButton : null;
    }

    /** If there is no dismissal button, then there shouldn't be an action link */
    public String getActionButtonLink() {
        // Follows the same rule as getActionButton, so a link is never returned without a
        // dismissal button.
        return dismissalButton != null ? actionButtonLink : null;
    }

    public String getModalType() {
        return modalType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id goes first because the Parcel constructor reads it first; changing this order would
        // shift every later field.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(bodyText);
        dest.writeString(terms);
        dest.writeString(actionButton);
        dest.writeString(actionButtonLink);
        dest.writeString(dismissalButton);
        dest.writeString(image);
        dest.writeByte((byte) (forceDisplay ? 1 : 0));
        dest.writeString(modalType);
        dest.writeString(noActionDeepLink);
    }

}
