/*
 * Drives the chat's image screens under Robolectric, starting each one with the intent its real
 * starter sends. Pictures are inserted into the shadowed MediaStore, and their PNG bytes are
 * registered on the content resolver so the app can open their uris. A started-for-result preview
 * is built from its recorded intent, and its result is fed back to the gallery through the shadow
 * activity. The await helper idles the main looper between short sleeps, so Glide's background
 * loads can land before a view's drawable is checked. Glide is torn down after every test.
 */
package norraren.app.calsaren.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.gallery.GalleryAdapter;

import b8.ImageItem;

import com.bumptech.glide.Glide;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import kr.go.tellavan.idolbomcare.R;

import norraren.app.calsaren.ui.view.TalkImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The chat's image screens: gallery, send preview and viewer, each opened as its starter opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaScreensTest {
    /**
     * JUnit builds a new instance per test, so this is always the current test's application, with
     * its own content resolver and cache directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Glide keeps one instance for the whole run; each test's application gets its own. */
    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    /**
     * A blank 40×30 RGB image written as PNG by ImageIO; its pixels don't matter, only that Glide
     * can decode it into a bitmap.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** A picture in MediaStore as the media scanner enters it; its bytes are served through the content resolver. */
    private Uri savePicture(String name) throws Exception {
        byte[] png = png();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.SIZE, png.length);
        // The inserted row has no file behind it in the shadow resolver, so the next line supplies
        // its bytes. The supplier builds a fresh stream on every open, so the grid thumbnail and
        // the preview each read the image from its start.
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        return uri;
    }

    /**
     * Polls up to 500 rounds of 20 ms, about ten seconds, idling the main looper each round so
     * posted callbacks such as Glide's delivery run; the final assertTrue fails the test if the
     * condition never came true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean showsPicture(ImageView view) {
        // instanceof is false for null, so a view with no image or any non-bitmap drawable counts
        // as not yet loaded.
        return view.getDrawable() instanceof BitmapDrawable;
    }

    /** The gallery lists MediaStore's images; a tapped one is previewed, and its choice goes back to the chat. */
    @Test
    public void galleryPicksAnImageThroughThePreview() throws Exception {
        // Two pictures give three grid items, so the grid holds one entry besides the pictures;
        // position 1 is expected to be the later save.
        savePicture("older.png");
        Uri newest = savePicture("newest.png");

        // as TalkActivity opens it once the storage permissions are granted
        Intent intent = new Intent(app, GalleryActivity.class).putExtra("GALLERY_NAME", app.getString(R.string.all)).putExtra("GALLERY_TYPE", 1);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Answering with an all-zero result array grants every requested permission, since
        // PERMISSION_GRANTED is 0, which lets the gallery go on to query MediaStore.
        ShadowActivity.PermissionsRequest asked = shadowOf(gallery).getLastRequestedPermission();
        gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        assertEquals(app.getString(R.string.all), ((TextView) gallery.findViewById(R.id.tv_toolbar_folder)).getText().toString());
        RecyclerView grid = gallery.findViewById(R.id.rv_gallery);
        assertEquals(3, grid.getAdapter().getItemCount());

        // Waits for the holder to be bound and for its click listener to be set; without the
        // listener, performClick below would start nothing.
        await(() -> grid.findViewHolderForAdapterPosition(1) != null
                && ((GalleryAdapter.PictureHolder) grid.findViewHolderForAdapterPosition(1)).picture.hasOnClickListeners());
        ImageView picture = ((GalleryAdapter.PictureHolder) grid.findViewHolderForAdapterPosition(1)).picture;
        assertTrue(showsPicture(picture));
        picture.performClick();
        // A start for result is only recorded by the shadow, so the test builds SendImageActivity
        // itself from that same intent.
        ShadowActivity.IntentForResult preview = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(SendImageActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(newest.toString(), preview.intent.getStringExtra("IMAGE_PATH"));

        SendImageActivity send = Robolectric.buildActivity(SendImageActivity.class, preview.intent).setup().get();
        await(() -> showsPicture(send.findViewById(R.id.iv_image)));
        // tv_select finishes the preview with a result. receiveResult then hands that code and
        // intent to the gallery's onActivityResult, which finishes the gallery with RESULT_OK and
        // a GALLERY list holding the chosen uri string.
        send.findViewById(R.id.tv_select).performClick();
        assertTrue(send.isFinishing());
        shadowOf(gallery).receiveResult(preview.intent, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(Arrays.asList(newest.toString()), shadowOf(gallery).getResultIntent().getStringArrayListExtra("GALLERY"));
    }

    /** A message's images are laid out two to a row, with a gap between them; a last odd one fills its row. */
    @Test
    public void severalImagesAreLaidOutTwoToARow() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity is enough as context because TalkImageView is built directly, with no
        // attribute set.
        TalkImageView images = new TalkImageView(room, null);
        images.setImageList(Arrays.asList("1.png", "2.png", "3.png"));
        // Three images give two rows. The first row's three children are two images and the gap
        // between them, and the second row holds only the odd third image.
        assertEquals(2, images.rowContainer.getChildCount());
        assertEquals(3, ((ViewGroup) images.rowContainer.getChildAt(0)).getChildCount());
        assertEquals(1, ((ViewGroup) images.rowContainer.getChildAt(1)).getChildCount());
    }

    /** The viewer opens at the tapped image of the room's list and pages through them. */
    @Test
    public void viewerPagesThroughTheImagesItWasHanded() throws Exception {
        ArrayList<ImageItem> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // The urls are plain file paths in the cache directory, so Glide loads these images
            // from local files rather than through the content resolver.
            File file = new File(app.getCacheDir(), i + ".png");
            Files.write(file.toPath(), png());
            ImageItem item = new ImageItem();
            item.url = file.getPath();
            images.add(item);
        }
        // as TalkActivity.openImageViewer opens it for the second image
        Intent intent = new Intent(app, ImageViewPagerActivity.class).putExtra("IMGLIST", images).putExtra("SHOW_PAGE", 1);
        ImageViewPagerActivity viewer = Robolectric.buildActivity(ImageViewPagerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vp);
        TextView count = viewer.findViewById(R.id.tv_count);
        // SHOW_PAGE 1 opens the second image, and the counter is one-based: page 1 of three reads
        // 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", count.getText().toString());
        // Pages carry their position as tag, so the tag 1 view is the page shown now; its picture
        // is awaited because Glide delivers it asynchronously.
        await(() -> pager.findViewWithTag(1) != null && showsPicture(pager.findViewWithTag(1)));

        // The counter is checked without idling, so the page change must update tv_count
        // synchronously.
        pager.setCurrentItem(2);
        assertEquals("3/3", count.getText().toString());
        await(() -> pager.findViewWithTag(2) != null && showsPicture(pager.findViewWithTag(2)));

        // fl_back finishes the viewer.
        viewer.findViewById(R.id.fl_back).performClick();
        assertTrue(viewer.isFinishing());
    }
}
