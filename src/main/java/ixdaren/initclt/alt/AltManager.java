/*
 * Keeps a process-wide list of Alt entries and the last one used in static fields, so every
 * instance shares the same state.
 */
package ixdaren.initclt.alt;

import java.util.ArrayList;

public class AltManager {

    public static Alt lastAlt;

    public static ArrayList<Alt> registry;

    static {
        // getRegistry returns this same list, so changes through it alter the shared registry.
        AltManager.registry = new ArrayList<Alt>();
    }

    public void setLastAlt(final Alt alt) {
        AltManager.lastAlt = alt;
    }

    public ArrayList<Alt> getRegistry() {
        return AltManager.registry;
    }
}
