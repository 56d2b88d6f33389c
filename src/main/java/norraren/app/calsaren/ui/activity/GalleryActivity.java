/*
 * Lets the user pick an image. Once storage and camera permissions are granted, it queries
 * MediaStore for images larger than zero bytes, highest id first, turns each id into a content URI
 * and shows them in a three-column staggered grid through GalleryAdapter. A camera result (request
 * code 2) has the file at cameraPath scanned into the media store and opens SendImageActivity with
 * that path. When SendImageActivity returns RESULT_OK, the chosen path goes back to the caller as
 * a list under "GALLERY", together with the target view position. cameraPath is kept in the saved
 * instance state, so it survives recreation of the activity.
 */
package norraren.app.calsaren.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import e.BaseActivity;

import app.calsaren.listeners.GalleryItemDecoration;
import app.gallery.GalleryAdapter;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import kr.go.tellavan.idolbomcare.R;

import logging.Logger;

public class GalleryActivity extends BaseActivity implements View.OnClickListener, GalleryAdapter.GalleryHost {

    public Context context = null;
    public GalleryAdapter adapter;

    /**
     * Taken from the caller's "GALLERY_TARGET_IMAGE_VIEW_POSITION" extra and sent back unchanged
     * under "TARGET_IMAGE_VIEW_POSITION". It stays -1 when the caller passed no extras.
     */
    public int targetImagePosition = -1;
    public String galleryName = "";
    /**
     * Path of a photo taken with the camera. It is written to and read from the instance state
     * under "camera_path".
     */
    public String cameraPath;

    public RecyclerView galleryView;
    public StaggeredGridLayoutManager layoutManager;

    /**
     * Holds content URI strings, not file paths. It is replaced with the query result in
     * onRequestPermissionsResult and then handed to the adapter.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Only RESULT_OK is handled. Any other result from SendImageActivity leaves this activity open
     * with no result set.
     */
    public final ActivityResultLauncher<Intent> sendImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if(result.getResultCode() == Activity.RESULT_OK){
                Intent intent = result.getData();
                Intent req = new Intent();
                ArrayList<String> list = new ArrayList<>();
                // Without a data intent the caller still gets a list, only an empty one. If the
                // data carries no "GALLERY" extra, the list holds a single null.
                if (intent != null) {
                    list.add(intent.getStringExtra("GALLERY"));
                }
                req.putExtra("GALLERY", list);
                req.putExtra("TARGET_IMAGE_VIEW_POSITION", targetImagePosition);
                GalleryActivity.this.setResult(Activity.RESULT_OK, req);
                GalleryActivity.this.finish();
            }
        }
    });
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            String sourcePath = "";
            switch (requestCode) {
                // returning from the camera
                case 2: {
                    // Scanning only happens for a non-empty path. The path is forwarded to
                    // SendImageActivity either way.
                    if (!TextUtils.isEmpty(cameraPath)) {
                        AppUtils.scanMediaFile(GalleryActivity.this, cameraPath);
                        Logger.b("GalleryActivity", "## takeCameraPath = " + cameraPath);
                    }
                    sourcePath = cameraPath;

                    Intent req = new Intent(this, SendImageActivity.class);
                    req.putExtra("IMAGE_PATH", sourcePath);
                    // Launched through sendImageLauncher, so the confirmation result arrives in the
                    // callback above rather than in this method.
                    sendImageLauncher.launch(req, null);
                } break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        // Both buttons finish without calling setResult, so the caller receives Android's default
        // canceled result.
        if (id == R.id.fl_toolbar_back || id == R.id.fl_close) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        context = GalleryActivity.this;

        // Extras are read only when some are present. Otherwise galleryName keeps "" and
        // targetImagePosition keeps -1.
        if (getIntent().getExtras() != null) {
            galleryName = getIntent().getStringExtra("GALLERY_NAME");
            targetImagePosition = getIntent().getIntExtra("GALLERY_TARGET_IMAGE_VIEW_POSITION", -1);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Throws if setSupportActionBar left no action bar. The later getSupportActionBar calls
        // rely on this check having passed.
        Objects.requireNonNull(actionBar).setDisplayOptions(androidx.appcompat.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.toolbar_layout_gallery);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        View view = getSupportActionBar().getCustomView();
        // Stretches the custom toolbar view to fill the whole toolbar in both directions.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(layoutParams);

        TextView title = toolbar.findViewById(R.id.tv_toolbar_folder);

        findViewById(R.id.fl_toolbar_back).setOnClickListener(this);
        findViewById(R.id.fl_close).setOnClickListener(this);

        title.setText(galleryName);
        // The grid is not built here. It is built in onRequestPermissionsResult, which matches
        // this request by the code 200.
        requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA }, 200);
    }

    @Override
    public void onDestroy() {
        context = null;
        galleryName = null;
        galleryView = null;
        adapter = null;
        layoutManager = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If any permission in the 200 request is denied, a toast is shown and the activity closes
        // before the grid is built. Answers with other request codes skip this check and go on to
        // build the grid.
        if( requestCode == 200 ) {
            for( int result : grantResults ) {
                if( result !=  PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showToast(context, context.getResources().getString(R.string.msg_gallery_not_permission));
                    finish();
                    return;
                }
            }
        }

        galleryView = ( RecyclerView ) findViewById(R.id.rv_gallery);
        LinearLayout linearEmpty = (LinearLayout) findViewById(R.id.linear_empty);
        TextView tvEmpty = (TextView)findViewById(R.id.tv_empty);
        final ArrayList<String> result = new ArrayList<>();
        // Only _ID is read from the cursor. The selection drops zero-size entries, and the sort
        // puts the highest ids first.
        final String[] columns = { MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE, MediaStore.Images.ImageColumns._ID };
        @SuppressLint("Recycle")
        Cursor _cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.MediaColumns.SIZE + "> 0", null, MediaStore.MediaColumns._ID + " DESC");
        try{
            while(_cursor.moveToNext()){
                final long id = _cursor.getLong(_cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                // For example, id 42 becomes EXTERNAL_CONTENT_URI followed by "/42".
                final String _uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)).toString();
                result.add(_uri);
            }
            _cursor.close();
        }catch(Exception | AssertionError e){
            Logger.b("a", e.toString());
        }

        imagePaths = result;

        // The empty layout and its text show only when the query yielded no images.
        linearEmpty.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        tvEmpty.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
        tvEmpty.setText(getString(R.string.empty));

        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // The screen size in pixels is passed to the adapter together with the URI list.
        display.getSize(point);
        adapter = new GalleryAdapter(imagePaths, point, GalleryActivity.this);

        // Stable ids are declared before the adapter is attached to the RecyclerView.
        adapter.setHasStableIds( true );
        // Three columns, scrolling vertically.
        layoutManager = new StaggeredGridLayoutManager(3, RecyclerView.VERTICAL);
        // set the gap strategy to 2
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        galleryView.setLayoutManager( layoutManager );
        galleryView.addItemDecoration(new GalleryItemDecoration(this));

        galleryView.setHasFixedSize( true );
        galleryView.setAdapter( adapter );
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved path is restored only when cameraPath is still null, so a value already set is
        // not overwritten.
        if(this.cameraPath == null) {
            this.cameraPath = savedInstanceState.getString("camera_path");
            Logger.c("GalleryActivity", "onRestoreInstanceState : "+cameraPath);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.c("GalleryActivity", "onSaveInstanceState : "+cameraPath);
        outState.putString("camera_path", cameraPath);
    }

}
