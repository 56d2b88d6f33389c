package androidx.lifecycle;

import java.util.HashMap;

/**
 * The app's parse result (not an AndroidX class): each parser puts its payload under the api name.
 */
public class k_2 {
    public final HashMap<String, Object> k = new HashMap<>();
}
