/*
 * Declares the Marker interface and a constructor that accepts a Marker but stores nothing.
 */
package app.common;

import java.util.HashMap;

public class CacheHolder {

    public interface Marker{
    }

    public CacheHolder(Marker marker){
        new HashMap<>();
    }
}
