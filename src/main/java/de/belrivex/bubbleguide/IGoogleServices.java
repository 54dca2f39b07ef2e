/*
 * Interface the shared game code uses to reach platform services: sign-in, leaderboard scores,
 * achievements, events, quests, gifts, rating, and in-app purchases of coin sacks with their
 * prices.
 */
package de.belrivex.bubbleguide;

public interface IGoogleServices {
    
    void signIn();

    void signOut();

    void rateGame();

    boolean isSignedIn();

    void submitScore(long score);
    
    void showScores();
    
    void achieve(String what);
    
    void achieve(String timeleft, Float time);

    void achieve(String achievementId, int steps);
    
    void showAchievements();
    
    void event(String what, int steps);
    
    void showQuests();
    
    void showGifts();
    
    public void buyProduct(String product, Runnable r);
    
    
    public void consumeProduct(String item);
    
    public String getSack10Price();
    
    public String getSack50Price();
    
    /**
     * Product IDs of the two coin sacks, used both to buy them and to look up their prices.
     */
    public static final String SACK10 = "coinsack10";
    
    public static final String SACK50 = "coinsack50";
    
}
