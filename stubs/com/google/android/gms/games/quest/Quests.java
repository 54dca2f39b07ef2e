// Stand-in for Google Play Games services' quests API (com.google.android.gms.games.quest.Quests):
// keeps the registered listener and the claimed milestones; the show-call returns a plain Intent.
package com.google.android.gms.games.quest;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Quests {

    public static final int[] SELECT_ALL_QUESTS = {0};

    public QuestUpdateListener listener;
    /** The last milestone id claimed per quest id. */
    public final Map<String, String> claimed = new HashMap<>();

    public void registerQuestUpdateListener(GoogleApiClient client, QuestUpdateListener listener) {
        this.listener = listener;
    }

    public void claim(GoogleApiClient client, String questId, String milestoneId) {
        claimed.put(questId, milestoneId);
    }

    public Intent getQuestsIntent(GoogleApiClient client, int[] questSelectors) {
        return new Intent("games.SHOW_QUESTS");
    }
}
