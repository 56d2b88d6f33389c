package app.talk;

public class HitCount {
    public int lastMessageIdx;
}
