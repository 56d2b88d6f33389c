/*
 * Extends Material's EdgeTreatment with five float settings describing a cutout and adds no
 * drawing logic of its own.
 */
package app.bottombar;

import com.google.android.material.shape.EdgeTreatment;

/**
 * Every field is public and mutable.
 */
public class CutoutEdgeTreatment extends EdgeTreatment implements Cloneable {
    public float cutoutSize;
    public float horizontalOffset;
    public float radius;
    public float verticalOffset;
    public float margin;

    protected CutoutEdgeTreatment() {
        super();
    }
}
