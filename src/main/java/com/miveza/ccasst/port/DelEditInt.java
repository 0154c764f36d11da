/*
 * Declares one callback that receives a map from Integer keys to Boolean selection flags.
 */
package com.miveza.ccasst.port;

import java.util.HashMap;

public interface DelEditInt {
    void onDelEditInt(HashMap<Integer, Boolean> delSelect);
}
