/*
 * Stand-in for the LayaAir Conch engine's answers from Java to a JavaScript call. No JavaScript
 * runs here: each answer is kept in results under its method name and written to the log.
 */
package layaair.game.browser;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExportJavaFunction {
    /** The last answer of each method, by "ClassName.method". */
    public static final Map<String, Object> results = new ConcurrentHashMap<>();

    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        results.put(cls.getSimpleName() + "." + method, value);
        Log.i("ExportJavaFunction", cls.getSimpleName() + "." + method + " -> " + value);
    }
}
