/*
 * World viewport size and how far the player may drift before the camera follows.
 */
package de.belrivex.bubbleguide.graphics;

public class Constants {

	public static int WORLD_WIDTH = 800;
	public static int WORLD_HEIGHT = 480;
	
	public static int CAMERA_FOLLOW_LINE_X = 120;
	public static int CAMERA_FOLLOW_LINE_Y = WORLD_HEIGHT/6;
}
