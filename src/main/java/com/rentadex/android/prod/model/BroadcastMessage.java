/*
 * A read-only Gson model of one broadcast message. Its date fields stay as the raw strings the
 * server sent and are never parsed here.
 */
package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BroadcastMessage extends RentaDexResponse implements Serializable {
    
    /**
     * Declared as Integer rather than int, so a missing id stays null instead of becoming 0.
     */
    private Integer id;
    private String message;
    @SerializedName("template_id")
    private String templateId;
    @SerializedName("targetable_name")
    private String targetableName;
    @SerializedName("created_on")
    private String createdOn;
    @SerializedName("expires_on")
    private String expiresOn;
    @SerializedName("template_slug")
    private String templateSlug;

    public Integer getId() {
        return id;
    }
    public String getMessage() {
        return message;
    }
    public String getTemplateId() {
        return templateId;
    }
    public String getTargetableName() {
        return targetableName;
    }
    public String getCreatedOn() {
        return createdOn;
    }
    public String getExpiresOn() {
        return expiresOn;
    }
    public String getTemplateSlug() {
        return templateSlug;
    }


}
