// Stand-in for AnimatedPieView (no registry serves it): a plain slice whose value, color and
// label are set one by one. The value is a float, so Kotlin can assign a Float to it.
package com.razerdp.widget.animatedpieview.data;

public class SimplePieInfo implements IPieInfo {
    private float value;
    private int color;
    private String desc;

    public SimplePieInfo() {
    }

    @Override
    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
