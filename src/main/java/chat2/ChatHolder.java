/*
 * Holds one ResponseHandler reference, null until a caller assigns it.
 */
package chat2;

import app.request.ResponseHandler;

public class ChatHolder {
    public ResponseHandler state = null;
}
