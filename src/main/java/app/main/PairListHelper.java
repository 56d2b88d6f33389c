/*
 * Wraps a name and value in an HttpRequest.FormField and appends it to the given raw list.
 */
package app.main;

import app.http.HttpRequest;

import java.util.List;

public final class PairListHelper {
    public static void addPair(String name, String value, List list) {
        HttpRequest.FormField pair = new HttpRequest.FormField(name, value);
        list.add(pair);
    }
}
