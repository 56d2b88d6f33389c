/*
 * Translates a numeric route type and a per-type id into the names used for talk API requests, by
 * indexing fixed arrays. typeIndex maps the same type to a parser slot instead of a name.
 */
package types;

/**
 * Names of the talk server's API: route types (1 room, 2 message, 3 fcm, 4 mqtt, 5 user) and, per
 * type, the api name of each id. An unknown id gives "".
 */
public final class MessageTypeMapper {
    private static final String[] TYPES = {"", "room", "message", "fcm", "mqtt", "user"};
    // index of the response parser per route type (see ResponseHandler)
    private static final int[] TYPE_INDEX = {-1, 1, 0, 2, 3, 4};
    /**
     * Entry 0 of every array is a placeholder, so ids start at 1.
     */
    private static final String[] ROOM = {"", "create", "get_list", "get_member", "invite", "is_join", "join", "leave"};
    private static final String[] MESSAGE = {"", "info", "list_all", "list_new_by_idx", "list_new_by_user_id", "read", "send", "send_file"};
    private static final String[] SET = {"", "set"};
    private static final String[] MQTT = {"", "get_host"};

    private static String name(String[] names, int id) {
        // Id 0, negative ids and ids past the end all give an empty string: roomApiName(7) is
        // leave, roomApiName(8) is "".
        return id > 0 && id < names.length ? names[id] : "";
    }

    public static String typeName(int type) {
        return name(TYPES, type);
    }

    public static int typeIndex(int type) {
        // Same range check as name, but a miss gives -1: typeIndex(2) is 0 and typeIndex(6) is -1.
        return type > 0 && type < TYPE_INDEX.length ? TYPE_INDEX[type] : -1;
    }

    public static String roomApiName(int id) {
        return name(ROOM, id);
    }

    public static String messageApiName(int id) {
        return name(MESSAGE, id);
    }

    /**
     * fcm and user share the SET table, so id 1 gives set for both.
     */
    public static String fcmApiName(int id) {
        return name(SET, id);
    }

    public static String mqttApiName(int id) {
        return name(MQTT, id);
    }

    public static String userApiName(int id) {
        return name(SET, id);
    }
}
