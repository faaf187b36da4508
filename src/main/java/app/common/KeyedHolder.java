/*
 * A Marker whose constructor takes a key and keeps no state.
 */
package app.common;

import java.util.HashMap;

public class KeyedHolder implements CacheHolder.Marker{

    public KeyedHolder(String key){
        new HashMap<>();
    }

}
