package com.welbedex.helpers;

/**
 * Base for stamp layers. Subclasses set `type`, e.g. Stamp sets "stamp".
 */
public class StampLayer {
    protected String type = "";

    public void clear() {
        // NOTE: methode for override in childs classes
    }
}
