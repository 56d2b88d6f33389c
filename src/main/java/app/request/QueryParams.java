/*
 * Appends a name and int value pair as a form field to the given list.
 */
package app.request;

import app.http.HttpRequest;

import java.util.List;

public final class QueryParams {

    public static void addParam(String name, int value, List<HttpRequest.FormField> formField) {
        formField.add(new HttpRequest.FormField(name, value));
    }
}
