package co.tallato.sdk;

import java.util.ArrayList;

/**
 * The home screen tile of the passes in use right now.
 */
public class ActivePassTile extends Tile {

    private final ArrayList<Pass> activePasses;

    public ActivePassTile(ArrayList<Pass> activePasses) {
        this.activePasses = activePasses;
    }

    public ArrayList<Pass> getActivePasses() {
        return activePasses;
    }
}
