package commandv4;

import androidx.lifecycle.k_2;

import app.request.ApiRoute;
import app.request.ResponseHandler;

import host.HostInfo;

import org.json.JSONException;
import org.json.JSONObject;

import parser.ResponseParser;

import results.ResultFactory;

/**
 * Parser of the mqtt replies: get_host gives the MQTT broker's host and port.
 */
public class ApiCommandV4 implements ResponseParser {
    public ApiRoute request;

    public ApiCommandV4(ApiRoute request) {
        this.request = request;
    }

    @Override
    public k_2 parseResponse(JSONObject json, ResponseHandler.ResponseTiming timing) throws JSONException {
        if (json == null) {
            return null;
        }
        k_2 result = ResultFactory.create("a", "parseJson", 4);
        if (request.mqttId == 1 && json.has("data") && !json.isNull("data")) {
            JSONObject data = json.getJSONObject("data");
            HostInfo hostInfo = new HostInfo();
            hostInfo.host = data.getString("host");
            hostInfo.port = data.getString("port");
            result.k.put("get_host", hostInfo);
        }
        return result;
    }
}
