/*
 * Wraps one API call. It owns the route, the form fields and files that RequestSerializer sends,
 * and a parser picked from the route type. After a reply, handleResponse reads the JSON status,
 * stores the reply and runs the parser for the requested timing; on failure it shows the server
 * message or acts on its code. parseData must run after response is set, because it passes that
 * field to the parser and keeps the output in result.
 */
package app.request;

import android.app.Activity;
import android.content.Context;

import androidx.lifecycle.k_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.dialog.InfoDialog;
import app.http.HttpRequest;

import parser.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

import types.MessageTypeMapper;

public class ResponseHandler {
    /**
     * Parser output from the last parseData call.
     */
    public k_2 result;
    public List<HttpRequest.FileParam> files;
    public List<HttpRequest.FormField> params;
    public JSONObject response;
    public HttpRequest.Callback callback;
    public ApiRoute route;
    public ResponseParser handler;

    public ResponseHandler(ApiRoute t) {
        this.route = t;
        this.params = new ArrayList<>();
        this.files = new ArrayList<>();

        // pick the response parser by the index of the route type
        int newType = MessageTypeMapper.typeIndex(this.route.type);
        switch (newType) {
            case 0:
                this.handler = new app.chat.ChatResponseParser(this.route);
                break;
            case 1:
                this.handler = new chat2.ChatResponseParser(this.route);
                break;
            case 2:
                this.handler = new commandv3.ApiCommandV3(this.route);
                break;
            case 3:
                this.handler = new commandv4.ApiCommandV4(this.route);
                break;
            case 4:
                this.handler = new commandv5.ApiCommandV5(this.route);
                break;

        }
    }

    public enum ResponseTiming {
        WHEN_SUCCESS, WHEN_FAIL, ALL
    }

    /**
     * check the response status field.
     *
     * @return if the response status is success.
     */
    public boolean handleResponse(Context context, JSONObject json,
                                  ResponseTiming whichOnes, boolean showError)
            throws JSONException {
        // A null json fails fast here with a NullPointerException; a json without status throws
        // JSONException from getString.
        Objects.requireNonNull(json, "json status null");
        final String status = json.getString("status");
        if ("success".equals(status)) {
            logging.Logger.log("e", "json status success");
            // The response is stored and parsed only when whichOnes asks for successes, but true
            // is returned either way.
            if (whichOnes == ResponseTiming.WHEN_SUCCESS || whichOnes == ResponseTiming.ALL) {
                this.response = json;
                parseData(ResponseTiming.WHEN_SUCCESS);
            }
            return true;
        } else if ("fail".equals(status)) {
            String v = null;
            // Absent or null msg and code leave v null and code -1, which matches neither special
            // code.
            int code = -1;

            if (json.has("msg") && !json.isNull("msg")) {
                v = json.getString("msg");
            }
            if (json.has("code") && !json.isNull("code")) {
                code = json.getInt("code");
            }

            if (whichOnes == ResponseTiming.WHEN_FAIL || whichOnes == ResponseTiming.ALL) {
                this.response = json;
                parseData(ResponseTiming.WHEN_FAIL);
            }

            // With a message to show, the code action is deferred to the dialog's confirm. If
            // context is null here, nothing happens at all, not even logging.
            if (showError && v != null && !v.isEmpty()) {
                if (context != null)
                    new InfoDialog(context, v, new FinishAffinityCallback(this, code, context)).show();
            } else {
                // Without a dialog the code acts at once: code 2 finishes the Activity's affinity.
                if (code == 1) {

                } else if (code == 2) {
                    if (context instanceof Activity) {
                        ((Activity) context).finishAffinity();
                    }
                }

                if (v != null && !v.isEmpty()) {
                    logging.Logger.log("e", v);
                }
            }
            return false;
        }
        logging.Logger.log("isStatusOK", "ret false");
        // Any status other than success or fail, for example error, counts as not OK.
        return false;
    }

    /**
     * parse the stored response with the handler of the route type.
     *
     * @throws JSONException data parsing error
     */
    public void parseData(ResponseTiming whichOne) throws JSONException {
        if (this.response == null) {
            logging.Logger.log("e", "json data is null");
        }

        this.result = this.handler.parseResponse(this.response, whichOne);
    }


}
