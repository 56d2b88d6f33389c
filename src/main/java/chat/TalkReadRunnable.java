/*
 * Runnable that tells an open chat screen that its room's messages were read. It sends a TALK_READ
 * broadcast with the room index only when the push message's link, parsed as that index, equals
 * the stored current_talkroom_idx and TalkActivity is on top; otherwise it does nothing. A link
 * that is not an integer makes Integer.parseInt throw inside run.
 */
package chat;

import android.content.Context;
import android.content.Intent;

import app.pushlist.data.PushMessage;

import logging.Logger;

import prefs.PrefUtils;

public class TalkReadRunnable implements Runnable {

    public final Context context;
    public final PushMessage room;
    public final ChatNotifier chatNotifier;

    public TalkReadRunnable(ChatNotifier chatNotifier, PushMessage pushMessage, Context context) {
        this.chatNotifier = chatNotifier;
        this.room = pushMessage;
        this.context = context;
    }

    @Override
    public void run() {
        String str = room.link;
        if (PrefUtils.getInt(context, "current_talkroom_idx") == Integer.parseInt(str) && chatNotifier.isTalkActivityOnTop(context)) {
            Intent intent = new Intent("norraren.app.calsaren.TALK_READ");
            intent.putExtra("idx", Integer.valueOf(str));
            String tag = ChatNotifier.logTag;
            Logger.debug("e", "## FCMMS sendBroadcast norraren.app.calsaren.TALK_READ");
            context.sendBroadcast(intent);
        }
    }

}
