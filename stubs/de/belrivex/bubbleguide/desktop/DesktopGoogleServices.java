/*
 * Implements the game's IGoogleServices for desktop runs: the only state is the sign-in flag, both
 * price getters return null, and buyProduct never runs its Runnable.
 */
package de.belrivex.bubbleguide.desktop;

import com.badlogic.gdx.Gdx;

import de.belrivex.bubbleguide.IGoogleServices;

/**
 * Stand-in for Google Play Games services and in-app billing on the desktop: sign-in is kept in
 * memory, the other calls are logged, and purchases are never paid.
 */
public class DesktopGoogleServices implements IGoogleServices {

    private boolean signedIn = false;

    @Override
    public void signIn() {
        signedIn = true;
    }

    @Override
    public void signOut() {
        signedIn = false;
    }

    @Override
    public void rateGame() {
        log("rateGame");
    }

    @Override
    public boolean isSignedIn() {
        return signedIn;
    }

    @Override
    public void submitScore(long score) {
        log("submitScore " + score);
    }

    @Override
    public void showScores() {
        log("showScores");
    }

    @Override
    public void achieve(String what) {
        log("achieve " + what);
    }

    @Override
    public void achieve(String timeleft, Float time) {
        log("achieve " + timeleft + " " + time);
    }

    @Override
    public void achieve(String achievementId, int steps) {
        log("achieve " + achievementId + " " + steps);
    }

    @Override
    public void showAchievements() {
        log("showAchievements");
    }

    @Override
    public void event(String what, int steps) {
        log("event " + what + " " + steps);
    }

    @Override
    public void showQuests() {
        log("showQuests");
    }

    @Override
    public void showGifts() {
        log("showGifts");
    }

    @Override
    public void buyProduct(String product, Runnable r) {
        log("buyProduct " + product + ": not paid");
    }

    @Override
    public void consumeProduct(String item) {
        log("consumeProduct " + item);
    }

    @Override
    public String getSack10Price() {
        return null;
    }

    @Override
    public String getSack50Price() {
        return null;
    }

    private void log(String call) {
        Gdx.app.log("DesktopGoogleServices", call);
    }
}
