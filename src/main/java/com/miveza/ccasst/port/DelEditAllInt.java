/*
 * Declares one callback that receives a map from Integer keys to Boolean selection flags.
 */
package com.miveza.ccasst.port;

import java.util.HashMap;

public interface DelEditAllInt {
    void onDelEditIntAll(HashMap<Integer, Boolean> delSelect);
}
