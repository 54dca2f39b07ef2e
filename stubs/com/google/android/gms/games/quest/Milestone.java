// Stand-in for Google Play Games services' quest milestone (com.google.android.gms.games.quest.Milestone).
package com.google.android.gms.games.quest;

/**
 * A plain class here; in Play Games services Milestone is an interface.
 */
public class Milestone {

    private final String milestoneId;
    private final byte[] completionRewardData;

    public Milestone(String milestoneId, byte[] completionRewardData) {
        this.milestoneId = milestoneId;
        this.completionRewardData = completionRewardData;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public byte[] getCompletionRewardData() {
        return completionRewardData;
    }
}
