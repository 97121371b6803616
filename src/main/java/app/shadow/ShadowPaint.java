/*
 * Holds the paints and colors for drawing a shadow: applyShadowColor derives three colors from one
 * base color by replacing its alpha, and the constructor builds the paints and applies a fixed
 * base color.
 */
package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public class ShadowPaint {
    public static final float[] ambientPositions = {0.0f, 0.5f, 1.0f};
    public static final float[] spotPositions = {0.0f, 0.0f, 0.5f, 1.0f};
    public static final int[] ambientColors = new int[ambientPositions.length];
    public static final int[] spotColors = new int[spotPositions.length];
    public final Path shadowPath = new Path();
    public final Paint shadowPaint;
    public final Paint cornerPaint;
    public final Paint edgePaint;
    public int ambientAlpha;
    public int spotAlpha;
    public int umbraAlpha;
    public Paint clearPaint;

    public ShadowPaint() {
        clearPaint = new Paint();
        shadowPaint = new Paint();
        // shadowPaint must already exist here, because applyShadowColor sets its color.
        applyShadowColor(-16777216);
        clearPaint.setColor(0);
        edgePaint = new Paint(4);
        edgePaint.setStyle(Paint.Style.FILL);
        // A separate Paint copied from edgePaint's settings, so later changes to one leave the
        // other alone.
        cornerPaint = new Paint(edgePaint);
    }

    public void applyShadowColor(int shadowColor) {
        // Each field gets the base RGB with a new alpha of 68, 20 or 0 out of 255, and shadowPaint
        // takes the first.
        int startAmbientColor = ColorUtils.setAlphaComponent(shadowColor, 68);
        ambientAlpha = startAmbientColor;
        int startSpotColor = ColorUtils.setAlphaComponent(shadowColor, 20);
        spotAlpha = startSpotColor;
        int startUmbraColor = ColorUtils.setAlphaComponent(shadowColor, 0);
        umbraAlpha = startUmbraColor;
        shadowPaint.setColor(ambientAlpha);
    }
}
