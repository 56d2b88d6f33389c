/*
 * Sends the typed chat message. If the input holds non-whitespace text, it saves a message record
 * for the current room, shows the message in the talk list once it has a row id, starts the upload
 * service, and clears the input and its saved last input.
 */
package app.calsaren.listeners;

import android.view.View;
import android.widget.EditText;

import kr.go.tellavan.idolbomcare.R;

import app.chat.dao.TalkInfoRepository;
import logging.Logger;
import model.SendMessageInfo;
import norraren.app.calsaren.ui.activity.TalkActivity;

public class SendMessageClickListener implements View.OnClickListener {

    private final TalkActivity activity;
    private final EditText text;

    public SendMessageClickListener(TalkActivity activity, EditText text)
    {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        EditText inputText = activity.findViewById(R.id.et_message);
        String message = inputText.getText().toString();
        // Whitespace-only input, such as three spaces, trims to an empty string and is not sent.
        boolean sendingPossible = !message.isEmpty() && !message.trim().isEmpty();
        if(sendingPossible) {
            SendMessageInfo sendMessageInfo = new SendMessageInfo();
            sendMessageInfo.roomIdx = TalkActivity.currentRoomIdx;
            sendMessageInfo.contentType = "message";
            // The text that is sent is read from the field passed to the constructor, whereas the
            // emptiness check above read et_message from the layout.
            sendMessageInfo.message = text.getText().toString();
            sendMessageInfo.sendStatus = 0;
            Logger.info("TalkActivity", "## sendMessage : " + sendMessageInfo.contentType);
            sendMessageInfo.sendStatus = 0;
            long writeIdx = TalkInfoRepository.getInstance(activity).insertTalkInfo(sendMessageInfo);
            Logger.info("TalkActivity",
                    "## sendMessage DatabaseService.getInstance(this).insertTalkWriteInfo() result = " + writeIdx);
            // The insert result is used as the row id only when it is not negative; with -1 the
            // message is not shown, but the upload service below is still started.
            if (writeIdx > -1L) {
                sendMessageInfo.id = writeIdx;
                activity.convertAndShowTalkWriteInfo(sendMessageInfo);
            }
            activity.startTalkUploadService(2, null);
            EditText messageText = activity.findViewById(R.id.et_message);
            messageText.setText("");
            messageText.requestFocus();
            // The saved last input is reset to empty to match the cleared field.
            activity.saveTalkLastInput("");
        }
    }
}
