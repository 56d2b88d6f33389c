package androidx.fragment.app;

/**
 * The app's room invite reply (not an AndroidX class): room_idx, user_id, helper_id.
 */
public class k0_2 {
    public String l;
    public String m;
    public String n;

    public k0_2(int i) {
    }
}
