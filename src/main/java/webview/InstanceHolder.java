/*
 * Creates one shared, field-less instance, exposed through the static instance field.
 */
package webview;

public class InstanceHolder {
    public static final InstanceHolder instance = new InstanceHolder();

    public InstanceHolder() {
        super();
    }
}
