// Stand-in for Google Play Games services' quest (com.google.android.gms.games.quest.Quest).
package com.google.android.gms.games.quest;

/**
 * A plain class here; Play Games services declares Quest as an interface.
 */
public class Quest {

    private final String questId;
    private final String name;
    private final Milestone currentMilestone;

    public Quest(String questId, String name, Milestone currentMilestone) {
        this.questId = questId;
        this.name = name;
        this.currentMilestone = currentMilestone;
    }

    public String getQuestId() {
        return questId;
    }

    public String getName() {
        return name;
    }

    public Milestone getCurrentMilestone() {
        return currentMilestone;
    }
}
