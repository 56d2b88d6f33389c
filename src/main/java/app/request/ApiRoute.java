/*
 * Holds a route selector (type 1 to 5) and one id field per type. MessageTypeMapper turns the
 * matching id into an API name, used here for a readable label and by ApiUriBuilder for the
 * request path.
 */
package app.request;

import types.MessageTypeMapper;

public class ApiRoute {
    public int requestType;
    public int userId;

    public int messageId;
    public int fcmId;
    public int mqttId;

    public int type;

    public ApiRoute(int i){
        this.type = i;
    }

    @Override
    public String toString() {
        // Type 0 gives an empty label; any other type outside 1 to 5 gets its type name followed
        // by an empty api part.
        if (this.type == 0) return "";

        String str = "";

        str += "type : "+ MessageTypeMapper.typeName(this.type);

        str += ", api : ";
        if (this.type == 1)
            str += MessageTypeMapper.roomApiName(this.requestType);
        else if (this.type == 2)
            str += MessageTypeMapper.messageApiName(this.messageId);
        else if (this.type == 3)
            str += MessageTypeMapper.fcmApiName(this.fcmId);
        else if (this.type == 4)
            str += MessageTypeMapper.mqttApiName(this.mqttId);
        else if (this.type == 5)
            str += MessageTypeMapper.userApiName(this.userId);

        return str;
    }

}
