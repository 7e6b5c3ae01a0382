/*
 * Stand-in for starting the LayaAir Conch engine, a whole game engine that is not rebuilt here: it
 * records the game URL it is started on and gives the activity a plain view that shows it.
 */
package layaair.game.browser;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ConchEngine {
    /** The URL of the last start, or null before any. */
    public static volatile String gameUrl;

    public static View start(Activity activity, String url) {
        gameUrl = url;
        Log.i("ConchEngine", "start " + url);
        TextView view = new TextView(activity);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("LayaAir engine stand-in\n" + url);
        return view;
    }
}
