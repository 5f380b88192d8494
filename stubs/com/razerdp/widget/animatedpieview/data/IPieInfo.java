// Stand-in for AnimatedPieView (no registry serves it): one slice of a pie, its size, color and
// label.
package com.razerdp.widget.animatedpieview.data;

public interface IPieInfo {
    /** Relative size; the slices share the circle in proportion to their values. */
    float getValue();

    int getColor();

    String getDesc();
}
