/*
 * Stores the given mode in the params' cutout field without checking its value; null params throw
 * NullPointerException.
 */
package co.pririno.reader;

import android.view.WindowManager;

public abstract class WindowUtils {
    public static void setCutoutMode(WindowManager.LayoutParams theLayoutParams, int mode) {
        theLayoutParams.layoutInDisplayCutoutMode = mode;
    }
}
