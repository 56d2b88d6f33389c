package commandv3;

import androidx.lifecycle.k_2;

import app.request.ApiRoute;
import app.request.ResponseHandler;

import org.json.JSONObject;

import parser.ResponseParser;

import results.ResultFactory;

/**
 * Parser of the fcm replies: nothing is read from them, the result stays empty.
 */
public class ApiCommandV3 implements ResponseParser {
    public ApiRoute request;

    public ApiCommandV3(ApiRoute request) {
        this.request = request;
    }

    @Override
    public k_2 parseResponse(JSONObject json, ResponseHandler.ResponseTiming timing) {
        return json == null ? null : ResultFactory.create("a", "parseJson", 4);
    }
}
