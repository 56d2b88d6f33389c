package model;

/**
 * A room member as the chat room keeps it in memory.
 */
public class MemberInfo {
    public String userId;
    public String name;
}
