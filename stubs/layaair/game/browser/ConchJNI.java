/*
 * Stand-in for the LayaAir Conch engine's bridge into JavaScript. No JavaScript runs here: each
 * script is recorded in scripts and the log.
 */
package layaair.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConchJNI {
    /** Every script given to RunJS, oldest first. */
    public static final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());

    public static void RunJS(String script) {
        scripts.add(script);
        Log.i("ConchJNI", "RunJS " + script);
    }
}
