package parser;

import androidx.lifecycle.k_2;

import app.request.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a talk server reply into a result; ResponseHandler picks one per route type.
 */
public interface ResponseParser {
    k_2 parseResponse(JSONObject json, ResponseHandler.ResponseTiming timing) throws JSONException;
}
