package chatdata;

public class MemberData {
    public String userId;
    public String userName;
    public String state;
}
