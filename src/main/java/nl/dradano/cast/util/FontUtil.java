/*
 * Applies the Roboto Light asset font, loading it once from the first view's assets and reusing it
 * for later views.
 */
package nl.dradano.cast.util;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtil {

    private static Typeface typeface;

    public static void applyFont(TextView view) {
        if(typeface == null) {
            typeface = Typeface.createFromAsset(view.getContext().getAssets(), "Roboto-Light.ttf");
        }
        view.setTypeface(typeface);
    }

}
