/*
 * Shows a one-button message dialog over a dimmed, full-width window. Because it is made
 * non-cancelable, the confirm button is the expected way to close it. onCreate builds the window
 * and wires that button; onClick runs confirmListener, if one is set, and then dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import kr.go.tellavan.idolbomcare.R;

public class InfoDialog extends Dialog implements View.OnClickListener {

    public interface ConfirmListener{
        void onConfirm();
    }

    public String message = ""; // 표시할 메시지
    public float dimAmount = 0.6f; // 배경 흐릿하기 정도 (0~1 완전히 깜깜하게(검은색으로 전체 차지))

    public ConfirmListener confirmListener;

    /**
     * 기본 생성자
     * @param context 보여질 Activity
     * @param msg 전달할 메시지
     * @param buttonListener 확인 버튼 클릭 리스너
     */
    public InfoDialog(Context context, CharSequence msg, ConfirmListener buttonListener) {
        super(context);
        // msg must not be null, because toString is called on it.
        this.message = msg.toString();
        confirmListener = buttonListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 타이틀바 없애주기
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 마진 영역을 투명으로
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_info);

        // 취소 못하도록
        setCancelable(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 화면 가득 꽉채워서 사용하는 경우
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Assigning flags replaces all existing window flags with FLAG_DIM_BEHIND, and dimAmount
        // takes effect only if it is set before onCreate runs.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = dimAmount;
        getWindow().setAttributes((WindowManager.LayoutParams) lp);

        if(message != null)
        {
            TextView tv = findViewById(R.id.tv_dialog_msg);
            tv.setText(message);
        }

        findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == R.id.tv_dialog_confirm){

            // The callback runs while the dialog is still showing; dismiss follows even when no
            // listener is set.
            if (confirmListener!=null)
                confirmListener.onConfirm();
            dismiss();
        }
    }
}
