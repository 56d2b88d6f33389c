/*
 * Previews the image whose path arrives in the "IMAGE_PATH" extra, loaded by Glide and scaled to
 * fit the view. The close and select buttons are handled by CancelSendImageListener and
 * ConfirmSendImageListener, each of which receives this activity. GalleryActivity launches this
 * screen through its sendImageLauncher.
 */
package norraren.app.calsaren.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import e.BaseActivity;

import app.calsaren.listeners.CancelSendImageListener;
import app.calsaren.listeners.ConfirmSendImageListener;

import kr.go.tellavan.idolbomcare.R;

import logging.Logger;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SendImageActivity extends BaseActivity {
    public final String logTag = "SendImageActivity";

    /**
     * Becomes null if the intent has no "IMAGE_PATH" extra.
     */
    public String imagePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_image);

        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("IMAGE_PATH");
        }
        Logger.b(logTag, "## Image Path = " + imagePath);

        ImageView iv_image = findViewById(R.id.iv_image);
        // TextUtils.isEmpty treats null and "" alike, so in both cases the image view is left
        // without an image.
        if (!TextUtils.isEmpty(imagePath)) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(this)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .fitCenter())
                    .into(iv_image);
        }

        findViewById(R.id.fl_close).setOnClickListener(new CancelSendImageListener(this));
        findViewById(R.id.tv_select).setOnClickListener(new ConfirmSendImageListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
