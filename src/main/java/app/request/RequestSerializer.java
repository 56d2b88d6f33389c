/*
 * Sends the request held by a ResponseHandler and returns the raw response text. Routes with files
 * go out as a multipart post. Otherwise the params are URL-encoded into a form body, lang,
 * app_device and time_stamp are appended, and the body is posted raw.
 */
package app.request;

import android.net.Uri;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import app.http.HttpRequest;

import app.main.LogHelper;

public class RequestSerializer {
    public String serialize(ResponseHandler responseObj) {
        String ret = "";
        // Without a route no Uri can be built, so the empty string is returned.
        if (responseObj.route == null) {
            logging.Logger.log("CmdReq", "route null");
            return ret;
        }
        LogHelper.logCommand(responseObj.route, new StringBuilder("type : "), "CmdReq");
        if (responseObj.files.size() > 0) {
            ret = HttpRequest.postMultipart(
                    ApiUriBuilder.build(responseObj.route), responseObj.params, responseObj.files);
        } else {
            Uri uri = ApiUriBuilder.build(responseObj.route);

            try {
                List<HttpRequest.FormField> params = responseObj.params;
                StringBuilder sb = new StringBuilder();
                for (HttpRequest.FormField param : params) {
                    // The separator goes only between pairs, so the body never starts with &.
                    if (sb.length() > 0) {
                        sb.append("&");
                    }
                    sb.append(URLEncoder.encode(param.name, "UTF-8"));
                    sb.append("=");
                    sb.append(URLEncoder.encode(param.value, "UTF-8"));
                }
                // Joins the user params to the fixed trailing fields; with no params the body
                // starts directly at lang. For example, one param a=1 gives
                // a=1&lang=en&app_device=Android&time_stamp=<millis>.
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode("lang", "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8"));
                sb.append("&");
                sb.append(URLEncoder.encode("app_device", "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode("Android", "UTF-8"));

                sb.append("&");
                sb.append(URLEncoder.encode("time_stamp", "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode(String.valueOf(System.currentTimeMillis()), "UTF-8"));

                ret = HttpRequest.postRaw(uri, sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
}
