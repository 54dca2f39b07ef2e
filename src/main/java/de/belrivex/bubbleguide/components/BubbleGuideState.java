/*
 * Plain mutable record of game progress counters; every field is public and defaults to zero or
 * false.
 */
package de.belrivex.bubbleguide.components;

public class BubbleGuideState {
	public int level = 0;
	public int maxLevel = 0;
	public int points = 0;
	public int stars = 0;
	public int times = 0;
	public int lives;
	public long lastLive = 0;
	public int shields = 0;
	public boolean signedin = false;
	
}
