// Stand-in for Google Play Games services (com.google.android.gms.games.Games): each API keeps in
// memory what is sent to it; the show-calls return plain Intents.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.quest.Quests;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final EventsApi Events = new EventsApi();
    public static final Quests Quests = new Quests();
    public static final RequestsApi Requests = new RequestsApi();

    private Games() {
    }

    public static class LeaderboardsApi {
        /** The last score submitted per leaderboard id. */
        public final Map<String, Long> scores = new HashMap<>();

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            scores.put(leaderboardId, score);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent("games.SHOW_LEADERBOARD");
        }
    }

    public static class AchievementsApi {
        public final Set<String> unlocked = new HashSet<>();
        /** The steps incremented so far per achievement id. */
        public final Map<String, Integer> steps = new HashMap<>();

        public void unlock(GoogleApiClient client, String id) {
            unlocked.add(id);
        }

        public void increment(GoogleApiClient client, String id, int numSteps) {
            steps.merge(id, numSteps, Integer::sum);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("games.SHOW_ACHIEVEMENTS");
        }
    }

    public static class EventsApi {
        /** The count incremented so far per event id. */
        public final Map<String, Integer> counts = new HashMap<>();

        public void increment(GoogleApiClient client, String eventId, int amount) {
            counts.merge(eventId, amount, Integer::sum);
        }
    }

    public static class RequestsApi {
        public Intent getInboxIntent(GoogleApiClient client) {
            return new Intent("games.SHOW_INBOX");
        }
    }
}
