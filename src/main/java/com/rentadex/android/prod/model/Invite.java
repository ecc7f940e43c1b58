/*
 * Carries the content for sharing an invite, read from JSON by Gson: a link and an image, a
 * Facebook caption, request, link name and description, a text-message body, an email-style
 * subject and body, and a credit amount. It implements Serializable so instances can go through
 * Java serialization. Every field has a plain getter and setter pair, and toString reports only
 * the url and the image.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Invite implements Serializable {

    /**
     * Fixed version id for Java serialization; changing it makes instances serialized earlier fail
     * to deserialize.
     */
    private static final long serialVersionUID = 889515774408416863L;
    private String url;
    private String image;
    /**
     * These fields are read from snake_case keys such as fb_caption, while fields without the
     * annotation match keys spelled exactly like the field.
     */
    @SerializedName("fb_caption")
    private String facebookCaption;
    @SerializedName("fb_app_request")
    private String facebookRequest;
    @SerializedName("fb_url_name")
    private String facebookUrl;
    @SerializedName("fb_description")
    private String facebookDescription;
    @SerializedName("sms_body")
    private String smsBody;
    private String subject;
    private String body;
    /**
     * With no annotation, the JSON key is credit_amount as written, and the value stays 0.0 when
     * the key is absent.
     */
    private double credit_amount;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFacebookRequest() {
        return facebookRequest;
    }

    public void setFacebookRequest(String facebookRequest) {
        this.facebookRequest = facebookRequest;
    }

    public String getFacebookCaption() {
        return facebookCaption;
    }

    public void setFacebookCaption(String facebookCaption) {
        this.facebookCaption = facebookCaption;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getFacebookDescription() {
        return facebookDescription;
    }

    public void setFacebookDescription(String facebookDescription) {
        this.facebookDescription = facebookDescription;
    }

    public String getSmsBody() {
        return smsBody;
    }

    public void setSmsBody(String smsBody) {
        this.smsBody = smsBody;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public double getCreditAmount() {
        return credit_amount;
    }

    public void setCreditAmount(double credit_amount) {
        this.credit_amount = credit_amount;
    }

    @Override
    public String toString() {
        return "Invite [url=" + url + ", image=" + image + "]";
    }

}
