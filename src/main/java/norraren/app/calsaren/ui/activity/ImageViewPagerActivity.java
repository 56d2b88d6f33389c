/*
 * Full-screen pager for a list of ImageItem objects passed under "IMGLIST", opening at the page
 * given by "SHOW_PAGE". The list sits in the static field imageList; the static ImagePagerAdapter
 * reads it for the page count and builds one ImageDetailView per position from it, and onDestroy
 * clears it. The download button first requests storage permissions. When they are granted,
 * onRequestPermissionsResult builds the full URL for the current page, makes a DCIM folder named
 * after the app, shows the loading dialog and starts ImageDownloadThread. handler processes
 * messages on the main looper: it shows a saved-picture dialog when the bundle's "success" is
 * true, and it dismisses the loading dialog.
 */
package norraren.app.calsaren.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import e.BaseActivity;

import app.calsaren.listeners.ImageDownloadThread;
import app.calsaren.listeners.ImagePageChangeListener;
import app.calsaren.listeners.ImageViewDialogCallback;
import app.dialog.InfoDialog;
import app.dialog.LoadingDialog;
import app.util.AppUtils;

import b8.ImageItem;

import d.UrlHelper;

import chat.ChatNotifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kr.go.tellavan.idolbomcare.R;

public class ImageViewPagerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so the static adapter reads it without an activity reference. Creating another
     * instance of this activity replaces it, and destroying any instance clears it and sets it to
     * null.
     */
    public static List<ImageItem> imageList = null;
    public static List<ImageItem> pendingImageList = null;

    public LoadingDialog progressDialog = null;
    /**
     * Picks which toolbar buttons onCreate shows. -1 and 0 show download, 1 and 2 hide it, and
     * delete is hidden in all four cases.
     */
    public int mode = -1;
    public int startPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flag is set before setContentView inflates the layout.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView(R.layout.activity_view_pager);

        // Always starts as a new empty list, which nothing fills. Pages and the page count
        // come from imageList.
        pendingImageList = new ArrayList<>();

        imageList = AppUtils.castList( getIntent().getSerializableExtra("IMGLIST"), ImageItem.class );
        // Falls back to the first page when "SHOW_PAGE" is missing.
        startPage = getIntent().getIntExtra("SHOW_PAGE", 0);

        final ViewPager viewPager = findViewById( R.id.vp );

        final FrameLayout layFiBack = (FrameLayout)findViewById(R.id.fl_back);
        final FrameLayout layFiDelete = (FrameLayout)findViewById(R.id.fl_delete);
        final FrameLayout layFiShare = (FrameLayout)findViewById(R.id.fl_share);
        final FrameLayout layFiDownload = (FrameLayout)findViewById(R.id.fl_download);

        final TextView tvCount = (TextView)findViewById( R.id.tv_count );

        // The counter is formatted from 1 and the list size, so five images give the arguments 1
        // and 5. With a null or empty list the counter is hidden.
        if( imageList != null && imageList.size() > 0 ) {
            tvCount.setVisibility( View.VISIBLE );
            tvCount.setText( getString( R.string.fractional, 1, imageList.size() ) );
        }
        else
            tvCount.setVisibility(View.GONE);

        progressDialog = new LoadingDialog(this);
        if( viewPager != null )
            viewPager.setAdapter( new ImagePagerAdapter() );

        // Share is always hidden, and no click listener is set on it below.
        layFiShare.setVisibility( View.GONE );
        switch( mode ) {
            case -1:        layFiDownload.setVisibility( View.VISIBLE );     layFiDelete.setVisibility( View.GONE );        break;
            case 0:         layFiDownload.setVisibility( View.VISIBLE );     layFiDelete.setVisibility( View.GONE );        break;
            case 1:         layFiDownload.setVisibility( View.GONE );        layFiDelete.setVisibility( View.GONE );        break;
            case 2:         layFiDownload.setVisibility( View.GONE );        layFiDelete.setVisibility( View.GONE );        break;
        }

        final ViewPager vp = (ViewPager)findViewById( R.id.vp );
        final FrameLayout fb = (FrameLayout)findViewById(R.id.fl_back);
        final FrameLayout fd = (FrameLayout)findViewById(R.id.fl_delete);
        final FrameLayout fs = (FrameLayout)findViewById(R.id.fl_share);
        final FrameLayout fdd = (FrameLayout)findViewById(R.id.fl_download);

        if( fb != null )    fb.setOnClickListener( this );
        if( fdd != null )   fdd.setOnClickListener( this );
        if( fd != null )    fd.setOnClickListener( this );

        // The listener gets this activity, and it is added before the current item is set.
        if( vp != null )
            vp.addOnPageChangeListener( new ImagePageChangeListener( this ) );

        if( vp != null )
            vp.setCurrentItem(startPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing empties the list object itself, not only this field. With imageList null, the
        // adapter reports zero pages.
        if( imageList != null )
            imageList.clear();
        imageList = null;

        if( pendingImageList != null )
            pendingImageList.clear();
        pendingImageList = null;

        progressDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if( v == null )
            return;

        if( v.getId() == R.id.fl_back ) {
            finish();
        }
        else if( v.getId() == R.id.fl_download ) {
            // No download starts here. It starts in onRequestPermissionsResult once request code
            // 200 comes back with every permission granted.
            requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE }, 200);
        }
        else if( v.getId() == R.id.fl_delete ) {
            final ViewPager vp = (ViewPager)findViewById( R.id.vp );
            int curPage = 0;
            if( vp != null )
                curPage = vp.getCurrentItem();

            if( vp == null )
                return;

            if( imageList == null )
                return;

            ImageItem selectedImage = imageList.get(curPage);
        }
    }

    /**
     * Bound to the main looper, so handleMessage may show and dismiss dialogs whichever thread
     * posted the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            if( bundle == null ) {
                if( progressDialog != null )
                    progressDialog.dismiss();
            }

            // getBoolean yields false for a missing "success" key. In that case no dialog is
            // shown; only the loading dialog is dismissed.
            boolean isDownloaded = bundle.getBoolean("success");
            if( isDownloaded ) {
                String message = getString(R.string.msg_save_picture);
                if( message != null ) {
                    InfoDialog info = new InfoDialog(ImageViewPagerActivity.this, message, new ImageViewDialogCallback( ImageViewPagerActivity.this ));
                    info.show();
                }
            }

            if( progressDialog != null )
                progressDialog.dismiss();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denial shows a toast but, unlike GalleryActivity, keeps the pager open. Other request
        // codes skip the check and go straight to the download.
        if( requestCode == 200 ) {
            for( int result : grantResults ) {
                if( result !=  PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), getResources().getString( R.string.msg_gallery_not_permission ), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // request image download
        ViewPager vp = (ViewPager)findViewById( R.id.vp );
        if( vp == null )
            return;
         // No pages have been laid out yet, so there is nothing to download.
         if( vp.getChildCount() < 1 )
             return;

        int curPage = vp.getCurrentItem();
        // The folder is the public DCIM directory plus "/" plus the app name returned by AppUtils.
        File pictureDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + AppUtils.getAppName(getApplicationContext()));
        if( imageList == null )
            return;
        // Stops when the current page index lies past the end of the list.
        if( imageList.size() <= curPage )
            return;
        String path = ChatNotifier.logTag;
        String image = imageList.get(curPage).url;
        if( path == null || image == null )
            return;
        // Relative image paths are joined with the talk server's base URL. Absolute http/https URLs are
        // used as they are.
        if( !image.contains("http://") && !image.contains("https://") )
        {
            String baseUrl = path;
            if( baseUrl == null )
                return;
            image = UrlHelper.buildUrl( baseUrl, image );
        }

        path = image;
        // String.replace removes every "/thumbnail" in the URL. For example, ".../thumbnail/a.jpg"
        // becomes ".../a.jpg".
        path = path.replace("/thumbnail", "");

        boolean isSuccess = true;
        // The folder is created only when it is missing. If mkdirs fails, nothing is downloaded
        // and no message is shown.
        if( !pictureDir.exists() )
            isSuccess = pictureDir.mkdirs();

        if( isSuccess ) {
            long time = System.currentTimeMillis();
            if( progressDialog != null )
                progressDialog.show();
            // The thread receives this activity, the target folder, the current time in
            // milliseconds and the full image URL.
            new ImageDownloadThread( this, pictureDir, time, path).start();
        }
    }

    /**
     * Page count and page views both follow imageList: each page shows the image at its
     * position.
     */
    public static class ImagePagerAdapter extends PagerAdapter {
        /**
         * Remembers the container from the most recent instantiateItem call.
         */
        public ViewGroup container = null;

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            this.container = container;
            // Each page view gets the whole list plus its own position.
            View view = new ImageDetailView( this.container.getContext(), imageList,  position );
            this.container.addView( view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The position is stored as the view's tag, and destroyItem clears it again.
            view.setTag( position );

            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View)object;
            container.removeView(view);
            view.setTag(null);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The view itself is the key object returned by instantiateItem, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public int getCount() {
            // A null imageList, for example after onDestroy, counts as zero pages.
            if( imageList != null )
                return imageList.size();
            else
                return 0;
        }
    }

}
