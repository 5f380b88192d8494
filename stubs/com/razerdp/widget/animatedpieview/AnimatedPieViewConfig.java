// Stand-in for AnimatedPieView (no registry serves it): what an AnimatedPieView draws and how:
// the slices, where the first starts, labels and their size, filled or ring, and the opening
// animation.
package com.razerdp.widget.animatedpieview;

import android.view.animation.Interpolator;

import com.razerdp.widget.animatedpieview.data.IPieInfo;

import java.util.ArrayList;
import java.util.List;

public class AnimatedPieViewConfig {

    final List<IPieInfo> datas = new ArrayList<>();
    float startAngle = -90f;
    boolean drawText;
    float textSize = 24f;
    long duration = 1000;
    boolean animatePie = true;
    boolean strokeMode = true;
    Interpolator interpolator;

    public AnimatedPieViewConfig() {
    }

    /** Angle in degrees, clockwise from three o'clock, where the first slice begins. */
    public AnimatedPieViewConfig startAngle(float startAngle) {
        this.startAngle = startAngle;
        return this;
    }

    public AnimatedPieViewConfig addDatas(List<? extends IPieInfo> infos) {
        if (infos != null) {
            datas.addAll(infos);
        }
        return this;
    }

    /** Whether each slice's desc is written beside it. */
    public AnimatedPieViewConfig drawText(boolean drawText) {
        this.drawText = drawText;
        return this;
    }

    /** Label size in pixels. */
    public AnimatedPieViewConfig textSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /** Length of the opening animation, in milliseconds. */
    public AnimatedPieViewConfig duration(long duration) {
        this.duration = duration;
        return this;
    }

    /** Whether start() sweeps the slices open or shows them at once. */
    public AnimatedPieViewConfig animatePie(boolean animatePie) {
        this.animatePie = animatePie;
        return this;
    }

    /** A ring (true) or a filled disc (false). */
    public AnimatedPieViewConfig strokeMode(boolean strokeMode) {
        this.strokeMode = strokeMode;
        return this;
    }

    public AnimatedPieViewConfig interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    /** Slices here are not touchable, so a tap focuses none; the value is not used. */
    public AnimatedPieViewConfig canTouch(boolean canTouch) {
        return this;
    }

    /** How a touched slice fades; slices here are not touchable, so the value is not used. */
    public AnimatedPieViewConfig focusAlphaType(int focusAlphaType) {
        return this;
    }

    /** Labels are always written outside the slice's middle; the value is not used. */
    public AnimatedPieViewConfig textGravity(int textGravity) {
        return this;
    }
}
