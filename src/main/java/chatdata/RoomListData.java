package chatdata;

import java.util.ArrayList;

import model.RoomInfo;

public class RoomListData {
    public ArrayList<RoomInfo> rooms;
}
