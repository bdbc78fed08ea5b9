// Stand-in for the Cocos2d-x engine's JS bridge (not the engine): there is no JS engine, so each
// line that the game's JS would run is logged under the tag "evalString".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.d("evalString", value);
    }
}
