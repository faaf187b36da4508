/*
 * A Marker implementation with a no-argument constructor that keeps no state, so it can be passed
 * to CacheHolder.
 */
package app.common;

import java.util.HashMap;

public class DefaultHolder implements CacheHolder.Marker {

    public DefaultHolder(){
        new HashMap<>();
    }
}
