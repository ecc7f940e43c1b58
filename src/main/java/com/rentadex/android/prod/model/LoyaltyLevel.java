package com.rentadex.android.prod.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable description of one loyalty tier: id and name, the minimum spend for it, its benefit
 * texts, whether it is achieved, and three icon URLs, one per display state.
 */
public class LoyaltyLevel implements Serializable {
    private static final long serialVersionUID = 5564135631905401765L;

    private String id;
    private String name;

    private int minimum_spend;

    private List<String> benefits;

    /**
     * A primitive field, so it is false unless set.
     */
    private boolean achieved;

    private String achieved_icon_url;
    private String active_icon_url;
    private String locked_icon_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getMinimumSpend() {
        return minimum_spend;
    }

    public List<String> getBenefits() {
        return benefits;
    }

    public String getAchievedIconUrl() {
        return achieved_icon_url;
    }

    public String getActiveIconUrl() {
        return active_icon_url;
    }

    public String getLockedIconUrl() {
        return locked_icon_url;
    }

    public boolean isAchieved() {
        return achieved;
    }
}
