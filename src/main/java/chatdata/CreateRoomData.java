package chatdata;

public class CreateRoomData {
    public String idx;
}
