/*
 * Small drawing helpers for the charts: a darker shade of a given colour, dp and sp to pixel
 * conversion, and a six-colour palette picked cyclically by index.
 */
package nd.sdp.cloudoffice.hr.stat.util;

import android.content.res.Resources;
import android.graphics.Color;

public class DrawUtil {

    /**
     * Saturation is raised by 10 percent and capped at 1, while value (brightness) is lowered by
     * 10 percent.
     */
    private static final float DARKEN_SATURATION = 1.1f;

    private static final float DARKEN_INTENSITY = 0.9f;

    public DrawUtil() {
    }

    /**
     * 使颜色变深
     */
    public static int darkenColor(int mainColor) {
        // The darkening happens in HSV. HSVToColor returns an opaque colour, so the original alpha
        // is put back afterwards. For example, saturation 0.95 becomes min(1.045, 1) = 1 and value
        // 0.8 becomes 0.72.
        float[] hsv = new float[3];
        int alpha = Color.alpha(mainColor);

        Color.colorToHSV(mainColor, hsv);

        hsv[1] = Math.min(hsv[1] * DARKEN_SATURATION, 1.0f);
        hsv[2] = hsv[2] * DARKEN_INTENSITY;

        int color = Color.HSVToColor(hsv);
        int darkerColor = Color.argb(alpha,
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        );

        return darkerColor;
    }

    public static float dp2px(Resources res, float dp) {
        final float scale = res.getDisplayMetrics().density;
        // The added 0.5 rounds when the caller truncates to int: at density 1.5, 15dp gives 22.5 +
        // 0.5 = 23.0.
        return dp * scale + 0.5f;
    }

    /**
     * 按序号循环取面板颜色值
     */
    public static int getPanelColor(int colorIndex) {
        return Color.parseColor(getPanelColorString(colorIndex));
    }

    /**
     * 仅取颜色字符串，不解析成颜色值
     */
    public static String getPanelColorString(int colorIndex) {
        String color = "";
        // The remainder cycles through six entries, so index 7 picks case 1. A negative index
        // gives a negative remainder, matches no case and returns the empty string.
        switch (colorIndex % 6) {
            case 0: {
                color = "#ee5255";
                break;
            }
            case 1: {
                color = "#ffb644";
                break;
            }
            case 2: {
                color = "#44bcb2";
                break;
            }
            case 3: {
                color = "#Ba73b2";
                break;
            }
            case 4: {
                color = "#59b21c";
                break;
            }
            case 5: {
                color = "#97a3bb";
                break;
            }
        }
        return color;
    }

    public static float sp2px(Resources res, float sp) {
        // Uses scaledDensity, so the user's font-size setting applies, and unlike dp2px it adds no
        // rounding offset.
        final float scale = res.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

}
