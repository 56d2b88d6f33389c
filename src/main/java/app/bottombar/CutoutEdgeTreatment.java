package app.bottombar;

import shape.EdgeShape;

/**
 * Every field is public and mutable. The constructor passes 0 to EdgeShape.
 */
public class CutoutEdgeTreatment extends EdgeShape implements Cloneable {
    public float cutoutSize;
    public float horizontalOffset;
    public float radius;
    public float verticalOffset;
    public float margin;

    protected CutoutEdgeTreatment() {
        super(0);
    }
}
