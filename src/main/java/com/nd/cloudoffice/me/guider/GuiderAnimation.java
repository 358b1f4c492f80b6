/*
 * Builds a pulse animation that scales from 1 to the given factor about the view centre. It
 * repeats forever in reverse every 500 ms, and its stepped interpolator makes the size jump.
 */
package com.nd.cloudoffice.me.guider;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.nd.sdp.imapp.fix.Hack;

public class GuiderAnimation extends android.view.animation.ScaleAnimation {
    public GuiderAnimation(float scale) {
        super(1.0f, scale, 1.0f, scale, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
        setInterpolator(new GuiderInterpolator());
        setDuration(500);
        setRepeatCount(Animation.INFINITE);
        setRepeatMode(Animation.REVERSE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class GuiderInterpolator implements Interpolator {
        public GuiderInterpolator() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public float getInterpolation(float input) {
            // Rounds to 0 or 1. Input 0.3 gives (int) 0.8 = 0 and input 0.7 gives (int) 1.2 = 1,
            // so the scale switches halfway through each cycle.
            return (int) (0.5f + input);
        }
    }
}
