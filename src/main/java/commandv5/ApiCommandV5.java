package commandv5;

import app.request.ApiRoute;

import commandv3.ApiCommandV3;

/**
 * Parser of the user replies: like the fcm ones, nothing is read from them.
 */
public class ApiCommandV5 extends ApiCommandV3 {
    public ApiCommandV5(ApiRoute request) {
        super(request);
    }
}
