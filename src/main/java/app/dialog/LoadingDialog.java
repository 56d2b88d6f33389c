package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import kr.go.tellavan.idolbomcare.R;

/**
 * A non-cancelable loading dialog whose frame animation is started on show and stopped on dismiss.
 */
public class LoadingDialog extends Dialog{

    public AnimationDrawable frameAnimation;

    /**
     * 기본 생성자
     * @param context 보여질 Activity
     */
    public LoadingDialog(Context context) {
        // The layout is built in the constructor, so frameAnimation exists before the first show
        // or dismiss.
        super(context);
        // 타이틀바 없애주기
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 마진 영역을 투명으로
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        setContentView(R.layout.dialog_loading);

        // 취소 못하도록
        setCancelable(false);

        //loading 애니메이션 셋팅
        ImageView imageView = (ImageView)findViewById(R.id.iv_ani);
        imageView.setBackgroundResource(R.drawable.ani_loading_dialog);
        // The background must be an AnimationDrawable, or the cast throws.
        frameAnimation  = (AnimationDrawable) imageView.getBackground();
    }

    @Override
    public void dismiss() {
        Context context = getContext();
        if (context instanceof Activity) {
            // 액티비티의 isFinishing() 함수를 이용해서
            //해당 액티비티가 종료 예정이 아닐 때만 다이얼로그를 닫도록 함
            if (!((Activity) context).isFinishing()) {
                // The animation stops even when the dialog is not showing; only super.dismiss
                // needs isShowing.
                frameAnimation.stop();
                if (isShowing()) {
                    super.dismiss();
                }
            }
        } else {
            frameAnimation.stop();
            super.dismiss();
        }
    }

    @Override
    public void show() {
        Context context = getContext();
        if (context instanceof Activity) {
            // 액티비티의 isFinishing() 함수를 이용해서
            //해당 액티비티가 종료 예정이 아니고, 다이얼로그가 표시 중이 아닐 때만 다이얼로그를 보여주도록 함
            if (!((Activity) context).isFinishing() && !isShowing()) {
                super.show();
                // The animation starts only after super.show, on the same path that shows the
                // dialog.
                frameAnimation.start();
            }
        } else {
            super.show();
            frameAnimation.start();
        }
    }
}
