/*
 * Groups the items of one JSON layer entry; level chooses the draw pass, and obstacles marks its
 * items for collision tests.
 */
package de.belrivex.bubbleguide.entities;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;
import java.util.List;

public class WorldLayer {

    /**
     * The height level of the layer.
     */
    public int level;

    protected List<Image> items = new ArrayList<Image>();

    boolean obstacles = false;

    private final World world;

    WorldLayer(World world) {
        this.world = world;
    }
}
