package com.rentadex.android.prod.model;

import com.google.gson.annotations.SerializedName;
import com.rentadex.android.prod.model.profile.Account;
import com.rentadex.android.prod.model.profile.Profile;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in customer as the sign-in, sign-up and customer calls return it: the account, the
 * public profile, the team (business) profiles and the achievement featured on the account screen.
 */
public class Customer extends RentaDexResponse {

    @SerializedName("id")
    private String id;

    @SerializedName("account")
    private Account account;

    @SerializedName("profile")
    private Profile profile;

    @SerializedName("team_profiles")
    private List<TeamProfile> teamProfiles;

    @SerializedName("featured_achievement")
    private Achievement featuredAchievement;

    @SerializedName("featured_achievement_card_title")
    private String featuredAchievementCardTitle;

    /**
     * How the customer signed in (Google, Facebook, Smart Lock); set by the app, not sent by the
     * server.
     */
    public transient Account.SSOSource mSource;

    public Customer() {
    }

    public String getId() {
        return id;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /**
     * Never null: a customer without team profiles has an empty list.
     */
    public List<TeamProfile> getTeamProfiles() {
        if (teamProfiles == null) {
            teamProfiles = new ArrayList<>();
        }
        return teamProfiles;
    }

    public void setTeamProfiles(List<TeamProfile> teamProfiles) {
        this.teamProfiles = teamProfiles;
    }

    public Achievement getFeaturedAchievement() {
        return featuredAchievement;
    }

    public String getFeaturedAchievementCardTitle() {
        return featuredAchievementCardTitle;
    }

    public Account.SSOSource getSsoSource() {
        return mSource;
    }

    public void setSsoSource(Account.SSOSource source) {
        mSource = source;
    }

    /**
     * Makes the customer, its account and its profile agree on the customer id: a missing id is
     * taken from whichever of them has one.
     */
    public void syncCustomerInfo() {
        if (account == null) {
            return;
        }
        if (id == null) {
            id = account.getAccountId();
        } else if (account.getAccountId() == null) {
            account.setAccountId(id);
        }
        if (profile != null && profile.getId() == null) {
            profile.setId(id);
        }
    }
}
