/*
 * Stand-in for the LayaAir template's dialog helper: a two-button confirmation dialog.
 */
package layaair.autoupdateversion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a two-button dialog that cannot be cancelled, so it closes only when one of its buttons is
 * pressed.
 */
public class DialogHelper {
    public static void Confirm(Context context, String title, String message,
                               String okText, DialogInterface.OnClickListener okListener,
                               String cancelText, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
    }
}
