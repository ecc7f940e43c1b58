/*
 * Serializable loyalty status: current level id, spend figures, when the level was reached, and
 * the full level list. isLevelUp compares the current level id with the last id recorded as seen,
 * which setLastLevelIdSeen changes, and getCurrentLevel looks up the current id in levels.
 */
package com.rentadex.android.prod.model;

import java.io.Serializable;
import java.util.List;

public class Loyalty implements Serializable {
    private static final long serialVersionUID = -1270379323981698814L;

    private String current_level_id;
    private String last_level_id_seen;

    private int current_spend;
    private int current_spend_in_usd;

    private String level_achieved_at;

    private List<LoyaltyLevel> levels;

    public String getCurrentLevelId() {
        return current_level_id;
    }

    public int getCurrentSpend() {
        return current_spend;
    }

    public int getCurrentSpendInUSD() {
        return current_spend_in_usd;
    }

    public String getLevelAchievedAt() {
        return level_achieved_at;
    }

    public String getLastLevelIdSeen() {
        return last_level_id_seen;
    }

    public void setLastLevelIdSeen(String levelId) {
        last_level_id_seen = levelId;
    }

    public List<LoyaltyLevel> getLevels() {
        return levels;
    }

    public boolean isLevelUp() {
        // Appending an empty string turns a null id into the text null, so no NullPointerException
        // is thrown; current "gold" against a null last id compares "gold" with "null" and reports
        // a level up.
        String currentLevelId = current_level_id + "";
        String lastLevelIdSeen = last_level_id_seen + "";
        return !currentLevelId.equals(lastLevelIdSeen);
    }

    public LoyaltyLevel getCurrentLevel() {
        // Throws NullPointerException if levels is null or a level's id is null; returns null when
        // no level matches.
        for (LoyaltyLevel level : levels) {
            if (level.getId().equals(current_level_id)) {
                return level;
            }
        }

        return null;
    }
}
