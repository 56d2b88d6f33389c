package chatdata;

public class CreateRoomData {
    public String roomIdx;
}
