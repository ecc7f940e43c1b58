package com.rentadex.android.prod.model;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * One contactable row of the device address book picked in the referral contact book: a person
 * with an email address or a phone number. The list builds a new Contact on every bind, so two
 * contacts are equal when they name the same address-book entry and the same email or number;
 * the checked flag only mirrors the selection and takes no part in equality.
 */
public class Contact {

    public long id;
    public String display_name;
    public String initials;
    @Nullable
    public String image_uri;
    @Nullable
    public String email;
    @Nullable
    public String phone_number;
    public boolean checked;

    public Contact(long id, String displayName, String initials, @Nullable String imageUri,
                   @Nullable String email, @Nullable String phoneNumber) {
        this.id = id;
        this.display_name = displayName;
        this.initials = initials;
        this.image_uri = imageUri;
        this.email = email;
        this.phone_number = phoneNumber;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Contact)) {
            return false;
        }
        Contact contact = (Contact) other;
        return id == contact.id
                && Objects.equals(email, contact.email)
                && Objects.equals(phone_number, contact.phone_number);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, email, phone_number);
    }
}
