// Stand-in for Google Play Games services' quest listener (com.google.android.gms.games.quest.QuestUpdateListener).
package com.google.android.gms.games.quest;

public interface QuestUpdateListener {

    void onQuestCompleted(Quest quest);
}
