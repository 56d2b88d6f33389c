/*
 * Shows a two-button dialog with a message over a dimmed, full-width window. The constructor
 * stores the message and listeners. onCreate builds the window, wires both buttons to onClick and
 * applies any custom labels. The left button hands the message held by a TalkMessageCallback to
 * TalkActivity; the right button calls onRightClick. show() and dismiss() do nothing while an
 * owning Activity is finishing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import model.ChatMessage;

import app.calsaren.listeners.TalkMessageCallback;

import kr.go.tellavan.idolbomcare.R;

import norraren.app.calsaren.ui.activity.TalkActivity;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    public String message = ""; // 표시할 메시지
    public float dimAmount = 0.6f; // 배경 흐릿하기 정도 (0~1 완전히 깜깜하게(검은색으로 전체 차지))

    public interface LeftButtonListener{}
    public interface RightButtonListener {
        void onRightClick();
    }

    /**
     * LeftButtonListener declares no methods; onClick casts it to TalkMessageCallback, so any
     * other implementation throws ClassCastException on a left click.
     */
    public final LeftButtonListener leftListener;
    public final RightButtonListener rightListener;
    /**
     * The two label fields are applied only by updateButtonLabels, which onCreate calls. Set them
     * before the first show, or call updateButtonLabels again afterwards.
     */
    public String leftText;
    public String rightText;

    /**
     * 기본 생성자
     * @param context 보여질 Activity
     * @param msg 전달할 메시지
     * @param leftListener 왼쪽 버튼 클릭 리스너
     * @param rightListener 오른쪽 버튼 클릭 리스너
     */
    public ConfirmDialog(Context context, CharSequence msg, LeftButtonListener leftListener, RightButtonListener rightListener) {
        super(context);
        // msg must not be null, because toString is called on it here.
        this.message = msg.toString();
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 타이틀바 없애주기
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 마진 영역을 투명으로
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_confirm);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 화면 가득 꽉채워서 사용하는 경우
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Assigning flags replaces every existing window flag with FLAG_DIM_BEHIND alone.
        // dimAmount is read only at this point, so changing it after onCreate has no effect.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = dimAmount;
        getWindow().setAttributes((WindowManager.LayoutParams) lp);

        if(message != null)
        {
            TextView tv = findViewById(R.id.tv_dialog_msg);
            tv.setText(message);
        }

        findViewById(R.id.tv_dialog_left).setOnClickListener(this);
        findViewById(R.id.tv_dialog_right).setOnClickListener(this);

        updateButtonLabels();
    }

    public final void updateButtonLabels() {
        TextView leftButton = (TextView) findViewById(R.id.tv_dialog_left);
        // A null or empty label leaves the text from the layout in place.
        if (leftButton != null && (leftText != null && !leftText.isEmpty() )) {
            leftButton.setText(leftText);
        }
        TextView rightButton = (TextView) findViewById(R.id.tv_dialog_right);
        if (rightButton != null && (rightText != null && !rightText.isEmpty() )) {
            rightButton.setText(rightText);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.tv_dialog_left) {
            LeftButtonListener listener = leftListener;
            if(listener != null) {
                TalkMessageCallback callback = (TalkMessageCallback)listener;
                // Content type "image" goes to updateView; any other type, including null, goes to
                // startTalkUploadService. Both receive 3 and the message.
                if(callback.message.contentType != null && callback.message.contentType.equals("image")) {
                    callback.activity.updateView(3, callback.message);
                } else {
                    callback.activity.startTalkUploadService(3, callback.message);
                }
            }
            // The dialog closes whether or not a listener was supplied.
            dismiss(); //Dialog 종료

        } else if(id == R.id.tv_dialog_right) {
            RightButtonListener listener = rightListener;
            if(listener != null) {
                listener.onRightClick();
            }
            dismiss(); //Dialog 종료
        }
    }

    @Override
    public void dismiss() {
        // With an Activity context the dialog closes only if the Activity is not finishing and the
        // dialog is showing; any other context dismisses unconditionally.
        Context context = getContext();
        if (context instanceof Activity) {
            // 액티비티의 isFinishing() 함수를 이용해서
            //해당 액티비티가 종료 예정이 아닐 때만 다이얼로그를 닫도록 함
            if (!((Activity) context).isFinishing() && isShowing()) {
                super.dismiss();
            }
        } else {
            super.dismiss();
        }
    }

    @Override
    public void show() {
        // With an Activity context, showing is skipped when the Activity is finishing or the
        // dialog is already visible, so repeated calls do not stack.
        Context context = getContext();
        if (context instanceof Activity) {
            // 액티비티의 isFinishing() 함수를 이용해서
            //해당 액티비티가 종료 예정이 아니고, 다이얼로그가 표시 중이 아닐 때만 다이얼로그를 보여주도록 함
            if (!((Activity) context).isFinishing() && !isShowing()) {
                super.show();
            }
        } else {
            super.show();
        }
    }
}
