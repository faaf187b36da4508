/*
 * Its constructor takes a key but keeps no state.
 */
package app.common;

import java.util.HashMap;

public class KeyHolder {

    public KeyHolder(String key){
        new HashMap<>();
    }

}
