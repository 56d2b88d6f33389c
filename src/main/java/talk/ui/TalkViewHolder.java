/*
 * Binds one chat row whose layout holds both a right-side bubble for the user's own messages and a
 * left-side bubble for others, making one visible and hiding the other. bindMyMessage and
 * bindOtherMessage classify the message with getMessageType, fill time, send status and read
 * count, then fill the views of the matched kind: reply, text, image, media or sticker. Text with
 * a link looks up urlPreviews by base URL. A miss at loadState 0 starts a LoadHtmlTask thread,
 * whose UiUpdateTask later calls the same bind method again. messages, roomUsers and urlPreviews
 * are read here but never filled by this class.
 */
package talk.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kr.go.tellavan.idolbomcare.R;

import logging.Logger;

import com.bumptech.glide.load.engine.GlideException;

import norraren.app.calsaren.ui.activity.WebActivity;
import norraren.app.calsaren.ui.view.TalkImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.util.AppUtils;
import app.cache.CacheEntryData;
import model.ChatMessage;
import preview.UrlPreview;
import info.TalkSystemMessage;

public class TalkViewHolder extends RecyclerView.ViewHolder {
	public static final int INIT_MARKER = 0;
    public Callback listener;
    /** The row's view, under the name TalkAdapter reads. */
    public final View a;

	/**
	 * Null makes bindTimeView, bindSendStatus and showLastReadMarker return without changing any
	 * view. showLastReadMarker reads the last element, so a non-null list must not be empty.
	 */
	public List<ChatMessage> messages;
	/**
	 * Searched by findUserById on each entry's key. While it is null no user is found, and
	 * bindOtherMessage shows chatMessage.userName as the sender name.
	 */
	public List<CacheEntryData> roomUsers;
    /**
     * Every image view sized here gets exactly this width, computed once at construction from 200
     * dp, and a height from the image's aspect ratio.
     */
    public final int imageMaxWidth;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1. Calendar numbers Sunday 1 to Saturday 7, so Sunday
     * maps to index 0 and day_sun, and Saturday maps to index 6 and day_sat.
     */
    public final int[] dayNameIds = new int[]{R.string.day_sun, R.string.day_mon, R.string.day_tue, R.string.day_wed, R.string.day_thu, R.string.day_fri, R.string.day_sat};
    /**
     * bindTimeView multiplies regDate by this to get epoch milliseconds, so with the default 1000,
     * regDate is read in seconds; a regDate of 1,500 becomes 1,500,000 ms.
     */
    public long millisPerUnit = 1000L;
    public TalkSystemMessage roomInfo;
    /**
     * Preview cache keyed by the base URL that AppUtils.getBaseUrl returns; LoadHtmlTask adds
     * entries from its worker thread and the bind methods read them. While it is null nothing is
     * cached, and a finished load leaves loadState at 2, so no further load starts for that
     * message.
     */
    public HashMap<String, UrlPreview> urlPreviews = null;

    /**
     * Message idx at which showLastReadMarker shows tv_last_read; that method sets it to 0 when
     * the newest message is not both later and sent.
     */
    public int lastReadIdx;
    public int lastPosition = -1;

    /**
     * Shared by every formatDate call, which clears it first; toString returns a new String, so
     * results already returned do not change on later calls.
     */
    public final StringBuilder dateBuilder = new StringBuilder();

    /**
     * Picks one of two drawable sets for the apex arrows, the bubble backgrounds and the other
     * side's profile image.
     */
    public boolean isHelperMode = false;

    public interface Callback {
    }

    public TalkViewHolder(View itemView, boolean helperMode) {
        super(itemView);
        this.a = itemView;
        this.imageMaxWidth = AppUtils.dpToPx(itemView.getContext(), 200.0f);
        this.isHelperMode = helperMode;
        // Any tap on the row hides the soft keyboard when the window has an et_message field,
        // using that field's window token.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The lookup starts from the root view so the field is searched in the whole
                // window rather than only inside this row.
                EditText editText = (EditText) itemView.getRootView().findViewById(R.id.et_message);
                if (editText != null) {
                    ((InputMethodManager) itemView.getRootView().getContext().getSystemService("input_method")).hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Prefers the entry's value, then its key, then "-". Empty strings count as missing, so value
     * "" with key "k7" yields "k7", and a null entry yields "-" after a warning is logged.
     */
    public final String getUserDisplayName(CacheEntryData talkRoomUser) {
        String s = "-";
        if(talkRoomUser == null) {
            Logger.warn("b", "getProperUserName talkRoomUser null");
            return s;
        }
        String value = talkRoomUser.value;
        String key = talkRoomUser.key;
        if (value == null || value.isEmpty()) {
            if (key == null || key.isEmpty()) {
                return s;
            }
            return key;
        }
        return value;
    }

    /**
     * Maps contentType to a code: system 1, message 2, image 3, media 4, emoticon 5, sticker 6,
     * reply 7. Null and any other string also give 2, so they render as text. The bind methods
     * have branches for 2, 3, 4, 6 and 7; for 1 and 5 no type branch runs and only the shared
     * time, status and read-count steps apply.
     */
    public int getMessageType(ChatMessage chatMessage) {
        String type = chatMessage.contentType;
        if (type != null) {
            if (type.equals("system")) {
                return 1;
            }
            if (!type.equals("message")) {
                if (type.equals("image")) {
                    return 3;
                }
                if (type.equals("media")) {
                    return 4;
                }
                if (type.equals("emoticon")) {
                    return 5;
                }
                if (type.equals("sticker")) {
                    return 6;
                }
                if (type.equals("reply")) {
                    return 7;
                }
            }
        }
        return 2;
    }

    /**
     * Setting loadState to 1 before the thread starts keeps a rebind during the fetch from
     * starting a second one, because the bind methods load only at state 0. Each call starts its
     * own thread with a LoadHtmlTask holding this holder, the message and the side flag.
     */
    public void loadUrlPreview(ChatMessage message, boolean iM) {
        message.loadState = 1;
        new Thread(new LoadHtmlTask(this, message, iM)).start();

    }

    /**
     * Builds year, month, day and weekday, each number followed by its resource suffix. The month
     * adds 1 because Calendar counts months from 0, so a January calendar gives 1.
     */
    public final String formatDate(Calendar calendar) {
        dateBuilder.setLength(0);
        dateBuilder.append(calendar.get(Calendar.YEAR));
        dateBuilder.append(itemView.getResources().getString(R.string.year));
        dateBuilder.append(" ");
        dateBuilder.append(calendar.get(Calendar.MONTH) + 1);
        dateBuilder.append(itemView.getResources().getString(R.string.month));
        dateBuilder.append(" ");
        dateBuilder.append(calendar.get(Calendar.DAY_OF_MONTH));
        dateBuilder.append(itemView.getResources().getString(R.string.day));
        dateBuilder.append(" ");
        // Field 7 is Calendar.DAY_OF_WEEK.
        dateBuilder.append(itemView.getResources().getString(dayNameIds[calendar.get(7) - 1]));
        return dateBuilder.toString();
    }

    /**
     * Shows the send time only for sendStatus 3 and hides the view for 0 and 1. Any other status,
     * such as 2, leaves the view as an earlier bind on this recycled holder left it.
     */
    public final void bindTimeView(ChatMessage chatMessage, TextView textView) {
        if (messages == null) {
            return;
        }
        if(chatMessage.sendStatus == 3) {
            long millis = chatMessage.regDate * this.millisPerUnit;
            int unset = AppUtils.UNSET;
            Date date = new Date(millis);
            // The pattern "a hh:mm" gives the default locale's am/pm marker, then a 12-hour time
            // with a two-digit hour, so 15:07 appears as the PM marker followed by 03:07.
            textView.setText(new SimpleDateFormat("a hh:mm").format(date));
            textView.setVisibility(View.VISIBLE);
        } else if(chatMessage.sendStatus == 0 || chatMessage.sendStatus == 1){
            textView.setVisibility(View.GONE);
        }


    }

    /**
     * The count is set as text first. A count of 0 is made INVISIBLE rather than GONE, so the view
     * keeps its space in the layout.
     */
    public final void bindReadCount(ChatMessage chatMessage, TextView textView) {
        textView.setText(String.valueOf(chatMessage.hitCount));
        if (chatMessage.hitCount == 0) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves both sticker messages and media thumbnails. For contentType sticker with talkImage
     * set, it prefers talkThumbImage, then talkImage; without talkImage it uses a bundled drawable
     * named by stickerRes. Other types take the sizing path below. Both paths cache on disk, show
     * talk_no_image on error, fit the image centered and set a loop count of 3 on GIFs.
     */
    public final void loadStickerImage(ChatMessage chatMessage, ImageView imageView) {
        if ("sticker".equals(chatMessage.contentType)) {//sticker
            RequestManager requestManager = Glide.with(itemView.getContext());
            BaseRequestOptions request;
            if(chatMessage.talkImage != null){
                // An empty thumbnail URL counts as absent, and a thumbnail is used only when
                // talkImage is also non-null.
                if(chatMessage.talkThumbImage != null && !chatMessage.talkThumbImage.isEmpty()) {
                    request = requestManager.load(chatMessage.talkThumbImage);
                } else {
                    request = requestManager.load(chatMessage.talkImage);
                }
            } else if(chatMessage.stickerRes != null) {
                Logger.debug("b", "## setImage stickerRes : "+chatMessage.stickerRes);
                String stickerRes = chatMessage.stickerRes;
                int unset = AppUtils.UNSET;
                // load the bundled sticker drawable as a Drawable request
                Uri uri = Uri.parse("android.resource://" + itemView.getContext().getPackageName() + "/drawable/"+stickerRes);
                RequestBuilder stickerRequest = requestManager.as(Drawable.class);
                stickerRequest.load(uri);
                request = stickerRequest;
            } else {
                // With neither an image nor a stickerRes, no request is made for this view.
                request = null;
            }




            if(request != null) {
                // DiskCacheStrategy.ALL keeps both the fetched data and the decoded result on
                // disk; talk_no_image is shown if the load fails.
                RequestBuilder optionsBuilder = (RequestBuilder) ((RequestBuilder) request.diskCacheStrategy(DiskCacheStrategy.ALL)).error(R.drawable.talk_no_image);
                optionsBuilder.transition(DrawableTransitionOptions.withCrossFade());
                RequestBuilder loadBuilder = (RequestBuilder) optionsBuilder.fitCenter();
                // thumbnail(0.3f) first loads the same image at 30 percent of the target size and
                // shows it until the full one arrives.
                loadBuilder.thumbnail(0.3f);
                loadBuilder.listener(new RequestListener() {

                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
                        Logger.debug("b", "## glide sticker onLoadFailed");
                        // Returning false lets Glide go on to show its error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        Drawable drawable = (Drawable) resource;
                        Logger.debug("b", "## glide sticker onResourceReady");
                        // A GIF gets a loop count of 3; returning false below still lets Glide set
                        // the drawable on the view itself.
                        if(drawable instanceof GifDrawable) {
                            ((GifDrawable) drawable).setLoopCount(3);
                        }
                        return false;
                    }
                });
                loadBuilder.into(imageView);
            }
        }
        else {
            // Non-sticker path, used for media thumbnails. The view gets imageMaxWidth as width
            // and a height from the aspect ratio, as in sizeImageView, then loads talkThumbImage
            // if it is non-empty, else talkImage.
            float w = chatMessage.imageWidth;
            float h = chatMessage.imageHeight;
            float ratio = w / h;
            Logger.debug("b", "## setImageViewSize w : " + w + ", h : " + h + ", ratio : " + ratio);
            imageView.getLayoutParams().width = imageMaxWidth;
            // The int cast truncates: with a 600 px width, a ratio of 1.5 gives 400, and a ratio
            // of 1.7 gives 352.
            imageView.getLayoutParams().height = (int) ((float) imageMaxWidth / ratio);
            Logger.debug("b", "## setImageViewSize param : " + imageView.getLayoutParams().width + ", h : " + imageView.getLayoutParams().height);
            String url = null;
            if(chatMessage.talkThumbImage != null && !chatMessage.talkThumbImage.isEmpty()) {
                url = chatMessage.talkThumbImage;
            } else {
                url = chatMessage.talkImage;
            }
            RequestBuilder imageRequest = Glide.with(itemView.getContext()).load(url);
            imageRequest.transition(DrawableTransitionOptions.withCrossFade());
            RequestBuilder optionsBuilder = (RequestBuilder) ((RequestBuilder) imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL)).error(R.drawable.talk_no_image);
            RequestBuilder loadBuilder = (RequestBuilder) optionsBuilder.fitCenter();
            loadBuilder.thumbnail(0.3f);
            loadBuilder.listener(new RequestListener() {

                @Override
                public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
                    Logger.debug("b", "## glide onLoadFailed");
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Drawable drawable = (Drawable) resource;
                    Logger.debug("b", "## glide onResourceReady");
                    if(drawable instanceof GifDrawable) {
                        ((GifDrawable) drawable).setLoopCount(3);
                    }
                    return false;
                }
            });
            loadBuilder.into(imageView);
        }
    }

    /**
     * Loads originTalkImage, the quoted message's image field, into the reply thumbnail. It uses
     * the same disk cache, error image, fit, thumbnail and GIF loop settings as the other image
     * loads, but unlike them it does not resize the view.
     */
    public final void loadReplyImage(ChatMessage chatMessage, ImageView imageView) {
        RequestBuilder request = Glide.with(itemView.getContext()).load(chatMessage.originTalkImage);
        request.transition(DrawableTransitionOptions.withCrossFade());
        RequestBuilder optionsBuilder = (RequestBuilder) ((RequestBuilder) request.diskCacheStrategy(DiskCacheStrategy.ALL)).error(R.drawable.talk_no_image);
        RequestBuilder loadBuilder = (RequestBuilder) optionsBuilder.fitCenter();
        loadBuilder.thumbnail(0.3f);
        loadBuilder.listener(new RequestListener() {

            @Override
            public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
                Logger.debug("b", "## glide onLoadFailed");
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = (Drawable) resource;
                Logger.debug("b", "## glide onResourceReady");
                if(drawable instanceof GifDrawable) {
                    ((GifDrawable) drawable).setLoopCount(3);
                }
                return false;
            }
        });
        loadBuilder.into(imageView);
    }

    /**
     * Sets the width to imageMaxWidth and the height to that width divided by
     * imageWidth/imageHeight. A 400x300 image at 600 px width gets height 450, and a 300x600 image
     * gets 1200. A zero imageHeight makes the ratio infinite and the height 0.
     */
    public final void sizeImageView(ChatMessage chatMessage, TalkImageView talkImageView) {
        float w = chatMessage.imageWidth;
        float h = chatMessage.imageHeight;
        float ratio = w / h;
        Logger.debug("b", "## setImageViewSize w : " + w + ", h : " + h + ", ratio : " + ratio);
        talkImageView.getLayoutParams().width = imageMaxWidth;
        talkImageView.getLayoutParams().height = (int) ((float) imageMaxWidth / ratio);
        Logger.debug("b", "## setImageViewSize param : " + talkImageView.getLayoutParams().width + ", h : " + talkImageView.getLayoutParams().height);
    }

    /**
     * Updates only the my-side views ll_my_fail_send, tiv_my and tv_my_sending, and
     * bindOtherMessage calls it too. Status 3 hides the fail row, dim overlay and sending label.
     * Statuses 0 and 1 show the overlay, a repeating loading animation and the label. Status 2
     * shows the fail row and overlay without the label, and any other status is handled like 3.
     */
    public final void bindSendStatus(ChatMessage chatMessage) {
        if (messages == null) {
            return;
        }

        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_fail_send);
        TalkImageView talkImageView = (TalkImageView) itemView.findViewById(R.id.tiv_my);
        TextView textView = (TextView) itemView.findViewById(R.id.tv_my_sending);

        if(chatMessage.sendStatus == 3) {
            linearLayout.setVisibility(View.INVISIBLE);
            talkImageView.stopLoading();
            if(talkImageView.dimOverlay != null) {
                talkImageView.dimOverlay.setVisibility(View.GONE);
            }
            textView.setVisibility(View.INVISIBLE);
        } else if(chatMessage.sendStatus == 0 || chatMessage.sendStatus == 1) {
            linearLayout.setVisibility(View.INVISIBLE);
            if(talkImageView.dimOverlay != null) {
                talkImageView.dimOverlay.setVisibility(View.VISIBLE);
            }
            if(talkImageView.dimOverlay != null && talkImageView.loadingIndicator != null) {
                talkImageView.loadingIndicator.setVisibility(View.VISIBLE);
                // The indicator's drawable is cast to AnimationDrawable. setOneShot(false) makes
                // it repeat, and the isRunning check lets a rebind leave an animation that is
                // already running as it is.
                AnimationDrawable drawable = (AnimationDrawable) talkImageView.loadingIndicator.getDrawable();
                if(drawable != null) {
                    drawable.setOneShot(false);
                    if (!drawable.isRunning()) {
                        drawable.start();
                    }
                }
            }
            textView.setVisibility(View.VISIBLE);
        } else if(chatMessage.sendStatus == 2) {
            linearLayout.setVisibility(View.VISIBLE);
            if(talkImageView.dimOverlay != null) {
                talkImageView.dimOverlay.setVisibility(View.VISIBLE);
            }
            talkImageView.stopLoading();
            textView.setVisibility(View.INVISIBLE);
        } else {
            linearLayout.setVisibility(View.INVISIBLE);
            talkImageView.stopLoading();
            if(talkImageView.dimOverlay != null) {
                talkImageView.dimOverlay.setVisibility(View.GONE);
            }
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the URL as a bitmap, center-cropped, with talk_no_image as placeholder and a 300 ms
     * cross-fade. onResourceReady sets the bitmap itself and returns true, which tells Glide the
     * resource is handled, so Glide does not set it on the view again.
     */
    public final void loadUrlImage(String str, ImageView imageView) {
        Logger.debug("b", "## setUrlImage imageUrl : "+str);
        RequestManager requestManager = Glide.with(this.itemView.getContext());
        RequestBuilder request = requestManager.asBitmap();
        request.load(str);
        BitmapTransitionOptions transitionOptions = new BitmapTransitionOptions();
        DrawableCrossFadeFactory fadeFactory = new DrawableCrossFadeFactory.Builder(300).build();
        transitionOptions.crossFade(fadeFactory);
        request.transition(transitionOptions);
        RequestBuilder loadBuilder = (RequestBuilder) ((RequestBuilder) request.transform(new CenterCrop())).placeholder(R.drawable.talk_no_image);
        loadBuilder.listener(new RequestListener() {

            @Override
            public boolean onLoadFailed(GlideException glideException, Object model, Target target, boolean isFirstResource) {
                Logger.debug("b", "## setUrlImage onLoadFailed");
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                Bitmap bitmap = (Bitmap) resource;
                imageView.setImageBitmap(bitmap);
                return true;
            }
        });
        loadBuilder.into(imageView);
    }

    /**
     * Shows tv_last_read on the row whose message idx equals lastReadIdx, but only while the
     * newest message in messages has a higher idx and sendStatus 3. With lastReadIdx 10, this row
     * at idx 10 and a newest sent message at idx 15, the marker appears. If the newest message is
     * that same idx 10, lastReadIdx becomes 0 instead.
     */
    public final void showLastReadMarker(ChatMessage chatMessage) {
        if(messages != null) {
            // Reads the last element, so an empty list throws IndexOutOfBoundsException here.
            ChatMessage targetMsg = messages.get(messages.size()-1);

            Logger.debug("b", "## showTalkLastRead idx : " + this.lastReadIdx + ", TalkInfo idx : " + chatMessage.idx);
            if (this.lastReadIdx == chatMessage.idx) {
                TextView textView = (TextView) itemView.findViewById(R.id.tv_last_read);

                if (targetMsg != null && targetMsg.idx > this.lastReadIdx && targetMsg.sendStatus == 3) {
                    if (textView != null) {
                        textView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With lastReadIdx at 0, later calls match only a message whose idx is 0.
                    this.lastReadIdx = 0;
                }
            }
        }
    }

    /**
     * Fills the preview card on the side iM chooses. When the image URL, title or content is
     * present, the card shows the image through loadUrlImage, the title and content or fallback
     * strings, and the link's host. A tap on it opens WebActivity with the full link. When all
     * three are null, the card container is hidden and its texts are set to fallback strings.
     */
    public final void bindPreview(UrlPreview urlPreviewData, boolean iM) {

        String iU = urlPreviewData.imageUrl;
        String t = urlPreviewData.title;
        String c = urlPreviewData.content;
        String lU = urlPreviewData.linkUrl;

        Logger.debug("b", "## updatePreviewData iU : "+iU+", t : "+t+", c : "+c+", lU : "+lU+", iM : "+iM);

        LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_preview);
        TextView title = (TextView) itemView.findViewById(R.id.tv_my_preview_title);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_my_preview);
        TextView content = (TextView) itemView.findViewById(R.id.tv_my_preview_content);
        TextView url = (TextView) itemView.findViewById(R.id.tv_my_preview_url);

        LinearLayout otherLayout = (LinearLayout) itemView.findViewById(R.id.ll_other_preview);
        TextView otherTitle = (TextView) itemView.findViewById(R.id.tv_other_preview_title);
        ImageView otherImageView = (ImageView) itemView.findViewById(R.id.iv_other_preview);
        TextView otherContent = (TextView) itemView.findViewById(R.id.tv_other_preview_content);
        TextView otherUrl = (TextView) itemView.findViewById(R.id.tv_other_preview_url);

        boolean havePreviewData = true;
        // Only all three being null counts as no data. An empty title or content still counts as
        // present and shows the no-title or no-content string.
        if(urlPreviewData.imageUrl == null && urlPreviewData.title == null && urlPreviewData.content == null) {
            havePreviewData = false;
        }
        Logger.debug("b", "## havePreviewData result : " + havePreviewData);

        if(havePreviewData) {
            if(iM) {
                linearLayout.setVisibility(View.VISIBLE);
                if(imageView != null){
                    imageView.setVisibility(View.VISIBLE);
                    loadUrlImage(urlPreviewData.imageUrl, imageView);
                }
                if(title != null) {
                    title.setVisibility(View.VISIBLE);
                    if(t != null && !t.isEmpty()) {
                        title.setText(t);
                    } else {
                        title.setText(R.string.url_preview_no_title);
                    }
                }
                if(content != null) {
                    content.setVisibility(View.VISIBLE);
                    if(c != null && !c.isEmpty()) {
                        content.setText(c);
                    } else {
                        content.setText(R.string.url_preview_no_content);
                    }
                }

                if(url != null) {
                    if(lU != null && !lU.isEmpty()) {
                        int tempIdx = 0;
                        if(lU.contains("http")) {
                            tempIdx = lU.indexOf("http");
                        }
                        String tempStr = lU.substring(tempIdx, lU.length()).replace("http://","").replace("https://","");
                        String[] str = tempStr.split("/");
                        String displayUrl = null;
                        if(str != null && str.length > 0) {
                            displayUrl = str[0];
                        } else {
                            displayUrl = tempStr;
                        }

                        url.setText(displayUrl);
                        url.setVisibility(View.VISIBLE);
                    }
                }

                // The listener reads lU when tapped, and with an empty link the tap does nothing.
                // With FLAG_ACTIVITY_CLEAR_TOP, if a WebActivity is already in the task, the
                // activities above it are finished rather than a second one being stacked on top.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(lU != null && !lU.isEmpty()) {
                            Intent intent = new Intent();
                            intent.setClass(itemView.getContext(), WebActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("LinkedUrl", lU);
                            itemView.getContext().startActivity(intent);

                        }
                    }
                });
            } else {
                otherLayout.setVisibility(View.VISIBLE);
                if(otherImageView != null){
                    otherImageView.setVisibility(View.VISIBLE);
                    loadUrlImage(urlPreviewData.imageUrl, otherImageView);
                }

                if(otherTitle != null) {
                    otherTitle.setVisibility(View.VISIBLE);
                    if(t != null && !t.isEmpty()) {
                        otherTitle.setText(t);
                    } else {
                        otherTitle.setText(R.string.url_preview_no_title);
                    }
                }
                if(otherContent != null) {
                    otherContent.setVisibility(View.VISIBLE);
                    if(c != null && !c.isEmpty()) {
                        otherContent.setText(c);
                    } else {
                        otherContent.setText(R.string.url_preview_no_content);
                    }
                }

                if(otherUrl != null) {
                    if(lU != null && !lU.isEmpty()) {
                        int tempIdx = 0;
                        if(lU.contains("http")) {
                            tempIdx = lU.indexOf("http");
                        }
                        String tempStr = lU.substring(tempIdx, lU.length()).replace("http://","").replace("https://","");
                        String[] str = tempStr.split("/");
                        String displayUrl = null;
                        if(str != null && str.length > 0) {
                            displayUrl = str[0];
                        } else {
                            displayUrl = tempStr;
                        }

                        otherUrl.setText(displayUrl);
                        otherUrl.setVisibility(View.VISIBLE);
                    }
                }
                otherLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(lU != null && !lU.isEmpty()) {
                            Intent intent = new Intent();
                            intent.setClass(itemView.getContext(), WebActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("LinkedUrl", lU);
                            itemView.getContext().startActivity(intent);

                        }
                    }
                });
            }
        } else {
            // Hides the card container on this side; the texts, host and click listener below are
            // still set on its hidden children.
            if(iM) {
                linearLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
                if (title != null) {
                    title.setText(R.string.url_preview_no_preview);
                    title.setVisibility(View.VISIBLE);
                }
                if(content != null) {
                    content.setText(R.string.url_preview_no_preview_confirm);
                    content.setVisibility(View.VISIBLE);
                }
                if(url != null) {
                    if(lU != null && !lU.isEmpty()) {
                        int tempIdx = 0;
                        if(lU.contains("http")) {
                            tempIdx = lU.indexOf("http");
                        }
                        String tempStr = lU.substring(tempIdx, lU.length()).replace("http://","").replace("https://","");
                        String[] str = tempStr.split("/");
                        String displayUrl = null;
                        if(str != null && str.length > 0) {
                            displayUrl = str[0];
                        } else {
                            displayUrl = tempStr;
                        }
                        url.setText(displayUrl);
                        url.setVisibility(View.VISIBLE);
                    }
                }
                // Same as the tap handler in the preview branch, but without
                // FLAG_ACTIVITY_CLEAR_TOP.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(lU != null && !lU.isEmpty()) {
                            Intent intent = new Intent();
                            intent.setClass(itemView.getContext(), WebActivity.class);
                            intent.putExtra("LinkedUrl", lU);
                            itemView.getContext().startActivity(intent);

                        }
                    }
                });
            } else {
                // The other side uses the no-title and no-content strings here, where the my side
                // uses the no-preview strings.
                otherLayout.setVisibility(View.GONE);
                otherImageView.setVisibility(View.GONE);
                if(otherTitle != null) {
                    otherTitle.setText(R.string.url_preview_no_title);
                    otherTitle.setVisibility(View.VISIBLE);
                }
                if(otherContent != null) {
                    otherContent.setText(R.string.url_preview_no_content);
                    otherContent.setVisibility(View.VISIBLE);
                }
                if(otherUrl != null) {
                    if(lU != null && !lU.isEmpty()) {
                        int tempIdx = 0;
                        if(lU.contains("http")) {
                            tempIdx = lU.indexOf("http");
                        }
                        String tempStr = lU.substring(tempIdx, lU.length()).replace("http://","").replace("https://","");
                        String[] str = tempStr.split("/");
                        String displayUrl = null;
                        if(str != null && str.length > 0) {
                            displayUrl = str[0];
                        } else {
                            displayUrl = tempStr;
                        }
                        otherUrl.setText(displayUrl);
                        otherUrl.setVisibility(View.VISIBLE);
                    }
                }
                otherLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(lU != null && !lU.isEmpty()) {
                            Intent intent = new Intent();
                            intent.setClass(itemView.getContext(), WebActivity.class);
                            intent.putExtra("LinkedUrl", lU);
                            itemView.getContext().startActivity(intent);

                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the my-side layout and hides the other side, then applies the steps both sides share:
     * bubble drawables by isHelperMode, time, send status, read count and a reset reply block. The
     * type branch that follows sets only the views its kind uses, and no branch runs for codes 1
     * and 5.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void bindMyMessage(ChatMessage chatMessage) {

        LinearLayout otherLayout = (LinearLayout) itemView.findViewById(R.id.ll_other);
        LinearLayout myLayout = (LinearLayout) itemView.findViewById(R.id.ll_my);
        otherLayout.setVisibility(View.GONE);
        myLayout.setVisibility(View.VISIBLE);

        ImageView talkApex = (ImageView) itemView.findViewById(R.id.iv_apex_right);
        LinearLayout myTalkLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_talk);
        if(isHelperMode) {
            // The two-argument getDrawable with a theme exists from API 21; older devices use the
            // one-argument form with the same resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                talkApex.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.img_apex_right_user, null));
                myTalkLayout.setBackground(this.itemView.getResources().getDrawable(R.drawable.bg_talk_my_user, null));
            } else {
                talkApex.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.img_apex_right_user));
                myTalkLayout.setBackground(this.itemView.getResources().getDrawable(R.drawable.bg_talk_my_user));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                talkApex.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.img_apex_right_helper, null));
                myTalkLayout.setBackground(this.itemView.getResources().getDrawable(R.drawable.bg_talk_my_helper, null));
            } else {
                talkApex.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.img_apex_right_helper));
                myTalkLayout.setBackground(this.itemView.getResources().getDrawable(R.drawable.bg_talk_my_helper));
            }
        }

        ImageView myImage = (ImageView) itemView.findViewById(R.id.iv_my_sticker);
        FrameLayout myMedia = (FrameLayout) itemView.findViewById(R.id.fl_my_media);

        LinearLayout myPreviewLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_preview);
        LinearLayout myLocationLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_location_sharing);
        LinearLayout myFileLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_file_sharing);

        TextView myTalk = (TextView) itemView.findViewById(R.id.tv_my_msg);
        TextView myDate = (TextView) itemView.findViewById(R.id.tv_my_date);

        TalkImageView myTalkImgContent = (TalkImageView) itemView.findViewById(R.id.tiv_my);

        CacheEntryData talkRoomUser = findUserById(chatMessage.userId);

        bindTimeView(chatMessage, myDate);
        bindSendStatus(chatMessage);

        TextView myReadCount = (TextView) itemView.findViewById(R.id.tv_my_read_count);
        bindReadCount(chatMessage, myReadCount);

        // Reset before the type switch, as bindOtherMessage does with its reply block.
        itemView.findViewById(R.id.ll_my_reply).setVisibility(View.GONE);

        /* type setting */
        if(getMessageType(chatMessage) == 7) { // reply
            // Reply: the quoted block shows originUserName. For image, sticker or media originals
            // it adds a label and a thumbnail from loadReplyImage. Any other originMessageType,
            // null included, shows originMessage as text and hides the thumbnail. The reply's own
            // text goes in tv_my_msg.
            talkApex.setVisibility(View.VISIBLE);
            myTalkLayout.setVisibility(View.VISIBLE);
            LinearLayout myReplyLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_reply);
            myReplyLayout.setVisibility(View.VISIBLE);

            ImageView myReplyProfileImg = (ImageView) itemView.findViewById(R.id.iv_my_reply_profile_img);
            myReplyProfileImg.setVisibility(View.VISIBLE);

            TextView myReplyName = (TextView) itemView.findViewById(R.id.tv_my_reply_name);
            myReplyName.setVisibility(View.VISIBLE);
            myReplyName.setText(chatMessage.originUserName);

            TextView myReplyContent = (TextView) itemView.findViewById(R.id.tv_my_reply_content);
            myReplyContent.setVisibility(View.VISIBLE);

            ImageView myReplyImg = (ImageView) itemView.findViewById(R.id.iv_my_reply_media);
            if ("image".equals(chatMessage.originMessageType)) {
                myReplyContent.setText(itemView.getContext().getString(R.string.picture));

                loadReplyImage(chatMessage, myReplyImg);
                myReplyImg.setVisibility(View.VISIBLE);
            } else if ("sticker".equals(chatMessage.originMessageType)) {
                myReplyContent.setText(itemView.getContext().getString(R.string.sticker));

                loadReplyImage(chatMessage, myReplyImg);
                myReplyImg.setVisibility(View.VISIBLE);
            } else if ("media".equals(chatMessage.originMessageType)) {
                myReplyContent.setText(itemView.getContext().getString(R.string.video));

                loadReplyImage(chatMessage, myReplyImg);
                myReplyImg.setVisibility(View.VISIBLE);
            } else {
                myReplyContent.setText(chatMessage.originMessage);
                myReplyImg.setVisibility(View.GONE);
            }

            myTalk.setText(AppUtils.linkifyText(itemView.getContext(), chatMessage.message));
            myTalk.setVisibility(View.VISIBLE);

        } else if(getMessageType(chatMessage) == 2) { //chat

            // Text: when the message contains a link, the preview container is made visible first.
            // A cached preview fills it at once, and a miss at loadState 0 starts a fetch. A miss
            // at 1 means a fetch is running, and its UiUpdateTask will call this method again.
            talkApex.setVisibility(View.VISIBLE);
            myTalkLayout.setVisibility(View.VISIBLE);

            boolean hasUrl = AppUtils.hasUrlLink(chatMessage.message);
            if(hasUrl) {
                myPreviewLayout.setVisibility(View.VISIBLE);
                UrlPreview urlPreviewData = null;

                // This is the same key LoadHtmlTask stores under, so its result is found on the
                // rebind.
                String key = AppUtils.getBaseUrl(chatMessage.message);
                if (urlPreviews != null) {
                    urlPreviewData = urlPreviews.get(key);
                }

                if (urlPreviewData != null) {
                    this.bindPreview(urlPreviewData, true);
                } else {
                    Logger.debug("b", "## urlPreviewData null mine");
                    if (chatMessage.loadState == 0) {
                        this.loadUrlPreview(chatMessage, true);
                    }
                }
            }

            myTalk.setText(AppUtils.linkifyText(itemView.getContext(), chatMessage.message));
            myTalk.setVisibility(View.VISIBLE);
        } else if(getMessageType(chatMessage) == 3) {
            // Image: the text bubble and apex are hidden. After sizing by aspect ratio,
            // TalkImageView gets a one-element list: the thumbnail URL if it is non-empty, else
            // the full image URL.
            talkApex.setVisibility(View.GONE);
            myTalkLayout.setVisibility(View.GONE);
            ArrayList<String> list = new ArrayList<>();

            if(chatMessage.talkThumbImage != null && !chatMessage.talkThumbImage.isEmpty()) {
                list.add(chatMessage.talkThumbImage);
            } else {
                list.add(chatMessage.talkImage);
            }
            sizeImageView(chatMessage, myTalkImgContent);
            myTalkImgContent.setVisibility(View.VISIBLE);
            myTalkImgContent.setImageList(list);
            // the overlay that shows the send status exists only now
            bindSendStatus(chatMessage);
        } else if(getMessageType(chatMessage) == 4) {
            // Media: the play time shows the empty string resource. The thumbnail goes through
            // loadStickerImage's non-sticker path, which sizes iv_my_media_image and loads
            // talkThumbImage or talkImage.
            talkApex.setVisibility(View.GONE);
            myTalkLayout.setVisibility(View.GONE);

            ImageView mediaImg = (ImageView) itemView.findViewById(R.id.iv_my_media_image);
            TextView playtime = (TextView) itemView.findViewById(R.id.tv_my_play_time);

            playtime.setText(itemView.getContext().getString(R.string.empty));

            loadStickerImage(chatMessage, mediaImg);
            myTalkImgContent.setVisibility(View.VISIBLE);
            myMedia.setVisibility(View.VISIBLE);
        } else if(getMessageType(chatMessage) == 6) { // sticker
            // Sticker: the image loads into iv_my_sticker. A non-empty message shows as a caption,
            // and an empty or null one hides the text view, so text from a recycled row's earlier
            // bind does not remain.
            talkApex.setVisibility(View.GONE);
            myTalkLayout.setVisibility(View.GONE);

            myImage.setVisibility(View.VISIBLE);
            loadStickerImage(chatMessage, myImage);

            if(chatMessage.message != null && !chatMessage.message.isEmpty()) {
                myTalk.setText(AppUtils.linkifyText(itemView.getContext(), chatMessage.message));
                myTalk.setVisibility(View.VISIBLE);
            } else {
                myTalk.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirror of bindMyMessage for the other side, adding a profile image and a sender name. The
     * profile image depends only on isHelperMode. The name comes from getUserDisplayName when
     * roomUsers has an entry whose key equals userId, else from chatMessage.userName. It also
     * calls bindSendStatus, which touches only my-side views.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public final void bindOtherMessage(ChatMessage chatMessage) {

        LinearLayout otherLayout = (LinearLayout) itemView.findViewById(R.id.ll_other);
        LinearLayout myLayout = (LinearLayout) itemView.findViewById(R.id.ll_my);
        otherLayout.setVisibility(View.VISIBLE);
        myLayout.setVisibility(View.GONE);

        ImageView talkApex = (ImageView) itemView.findViewById(R.id.iv_apex_left);
        LinearLayout otherTalkLayout = (LinearLayout) itemView.findViewById(R.id.ll_other_talk);
        if(isHelperMode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                talkApex.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.img_apex_left_user, null));
                otherTalkLayout.setBackground(this.itemView.getResources().getDrawable(R.drawable.bg_talk_other_user, null));
            } else {
                talkApex.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.img_apex_left_user));
                otherTalkLayout.setBackground(this.itemView.getResources().getDrawable(R.drawable.bg_talk_other_user));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                talkApex.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.img_apex_left_helper, null));
                otherTalkLayout.setBackground(this.itemView.getResources().getDrawable(R.drawable.bg_talk_other_helper, null));
            } else {
                talkApex.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.img_apex_left_helper));
                otherTalkLayout.setBackground(this.itemView.getResources().getDrawable(R.drawable.bg_talk_other_helper));
            }
        }

        ImageView otherImage = (ImageView) itemView.findViewById(R.id.iv_other_sticker);
        LinearLayout otherImageContent = (LinearLayout) itemView.findViewById(R.id.ll_other_image);
        FrameLayout otherMedia = (FrameLayout) itemView.findViewById(R.id.fl_other_media);

        LinearLayout otherPreviewLayout = (LinearLayout) itemView.findViewById(R.id.ll_other_preview);

        LinearLayout otherLocationLayout = (LinearLayout) itemView.findViewById(R.id.ll_other_location_sharing);
        LinearLayout otherFileLayout = (LinearLayout) itemView.findViewById(R.id.ll_other_file_sharing);
        LinearLayout otherContactLayout = (LinearLayout) itemView.findViewById(R.id.ll_other_contact_sharing);
        TextView otherTalk = (TextView) itemView.findViewById(R.id.tv_other_msg);
        TextView otherDate = (TextView) itemView.findViewById(R.id.tv_other_date);

        ImageView otherTalkProfileImg = (ImageView) itemView.findViewById(R.id.iv_other_profile_img);
        otherTalkProfileImg.setVisibility(View.VISIBLE);

        TalkImageView otherTalkImgContent = (TalkImageView) itemView.findViewById(R.id.tiv_other);
        TextView otherTalkName = (TextView) itemView.findViewById(R.id.tv_other_name);

        CacheEntryData talkRoomUser = findUserById(chatMessage.userId);
        if(talkRoomUser != null) {
            if(isHelperMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    otherTalkProfileImg.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.profile_helper, null));
                } else {
                    otherTalkProfileImg.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.profile_helper));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    otherTalkProfileImg.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.profile_user, null));
                } else {
                    otherTalkProfileImg.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.profile_user));
                }
            }

            otherTalkName.setText(getUserDisplayName(talkRoomUser));
        } else {
            if(isHelperMode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    otherTalkProfileImg.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.profile_helper, null));
                } else {
                    otherTalkProfileImg.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.profile_helper));
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    otherTalkProfileImg.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.profile_user, null));
                } else {
                    otherTalkProfileImg.setImageDrawable(this.itemView.getResources().getDrawable(R.drawable.profile_user));
                }
            }

            otherTalkName.setText(chatMessage.userName);
        }
        otherTalkName.setVisibility(View.VISIBLE);

        bindTimeView(chatMessage, otherDate);
        bindSendStatus(chatMessage);

        TextView otherReadCount = (TextView) itemView.findViewById(R.id.tv_other_read_count);
        bindReadCount(chatMessage, otherReadCount);

        LinearLayout otherReply = (LinearLayout) itemView.findViewById(R.id.ll_other_reply);
        otherReply.setVisibility(View.GONE);

        /* type setting */
        if(getMessageType(chatMessage) == 7) { // reply
            talkApex.setVisibility(View.VISIBLE);
            otherTalkLayout.setVisibility(View.VISIBLE);
            otherReply.setVisibility(View.VISIBLE);

            ImageView otherReplyProfileImg = (ImageView) itemView.findViewById(R.id.iv_other_reply_profile_img);
            otherReplyProfileImg.setVisibility(View.VISIBLE);

            TextView otherReplyName = (TextView) itemView.findViewById(R.id.tv_other_reply_name);
            otherReplyName.setVisibility(View.VISIBLE);
            otherReplyName.setText(chatMessage.originUserName);

            TextView otherReplyContent = (TextView) itemView.findViewById(R.id.tv_other_reply_content);
            otherReplyContent.setVisibility(View.VISIBLE);

            ImageView otherReplyImg = (ImageView) itemView.findViewById(R.id.iv_other_reply_media);
            if ("image".equals(chatMessage.originMessageType)) {
                otherReplyContent.setText(itemView.getContext().getString(R.string.picture));

                loadReplyImage(chatMessage, otherReplyImg);
                otherReplyImg.setVisibility(View.VISIBLE);
            } else if ("sticker".equals(chatMessage.originMessageType)) {
                otherReplyContent.setText(itemView.getContext().getString(R.string.sticker));

                loadReplyImage(chatMessage, otherReplyImg);
                otherReplyImg.setVisibility(View.VISIBLE);
            } else if ("media".equals(chatMessage.originMessageType)) {
                otherReplyContent.setText(itemView.getContext().getString(R.string.video));

                loadReplyImage(chatMessage, otherReplyImg);
                otherReplyImg.setVisibility(View.VISIBLE);
            } else {
                otherReplyContent.setText(chatMessage.originMessage);
                otherReplyImg.setVisibility(View.GONE);
            }

            otherTalk.setText(AppUtils.linkifyText(itemView.getContext(), chatMessage.message));
            otherTalk.setVisibility(View.VISIBLE);

        } else if(getMessageType(chatMessage) == 2) { //chat

            // Same preview flow as bindMyMessage, but bindPreview and LoadHtmlTask are told this
            // is the other side, so the later rebind comes back to this method.
            talkApex.setVisibility(View.VISIBLE);
            otherTalkLayout.setVisibility(View.VISIBLE);

            boolean hasUrl = AppUtils.hasUrlLink(chatMessage.message);
            if(hasUrl) {
                otherPreviewLayout.setVisibility(View.VISIBLE);
                UrlPreview urlPreviewData = null;

                String key = AppUtils.getBaseUrl(chatMessage.message);
                if(urlPreviews != null) {
                    urlPreviewData = urlPreviews.get(key);
                }

                if(urlPreviewData != null) {
                    this.bindPreview(urlPreviewData, false);
                } else {
                    if(chatMessage.loadState == 0) {
                        this.loadUrlPreview(chatMessage, false);
                    }
                }
            }

            otherTalk.setText(AppUtils.linkifyText(itemView.getContext(), chatMessage.message));
            otherTalk.setVisibility(View.VISIBLE);
        } else if(getMessageType(chatMessage) == 3) {
            talkApex.setVisibility(View.GONE);
            otherTalkLayout.setVisibility(View.GONE);
            ArrayList<String> list = new ArrayList<>();

            if(chatMessage.talkThumbImage != null && !chatMessage.talkThumbImage.isEmpty()) {
                list.add(chatMessage.talkThumbImage);
            } else {
                list.add(chatMessage.talkImage);
            }

            // Unlike the my side, the ll_other_image wrapper is shown too, and bindSendStatus is
            // not called again after the image list is set.
            otherImageContent.setVisibility(View.VISIBLE);
            sizeImageView(chatMessage, otherTalkImgContent);
            otherTalkImgContent.setVisibility(View.VISIBLE);
            otherTalkImgContent.setImageList(list);
        } else if(getMessageType(chatMessage) == 4) {
            talkApex.setVisibility(View.GONE);
            otherTalkLayout.setVisibility(View.GONE);

            ImageView mediaImg = (ImageView) itemView.findViewById(R.id.iv_other_media_image);
            TextView playtime = (TextView) itemView.findViewById(R.id.tv_other_play_time);

            playtime.setText(itemView.getContext().getString(R.string.empty));

            loadStickerImage(chatMessage, mediaImg);
            otherTalkImgContent.setVisibility(View.VISIBLE);
            otherMedia.setVisibility(View.VISIBLE);
        } else if(getMessageType(chatMessage) == 6) { // sticker
            talkApex.setVisibility(View.GONE);
            otherTalkLayout.setVisibility(View.GONE);

            otherImage.setVisibility(View.VISIBLE);
            loadStickerImage(chatMessage, otherImage);

            if(chatMessage.message != null && !chatMessage.message.isEmpty()) {
                otherTalk.setText(AppUtils.linkifyText(itemView.getContext(), chatMessage.message));
                otherTalk.setVisibility(View.VISIBLE);
            } else {
                otherTalk.setVisibility(View.GONE);
            }
        }

    }

    /**
     * A linear scan compares each entry's key with userId, and the first match wins. Returns null
     * when roomUsers is null or empty or when no key matches; a null userId matches no entry.
     */
    public final CacheEntryData findUserById(String userId) {
        CacheEntryData user = null;

        if(roomUsers == null) {
            return user;
        }

        for(int i = 0 ; i < roomUsers.size() ; i++) {
            CacheEntryData temp = roomUsers.get(i);
            // equals is called on the entry's key, so every entry in roomUsers needs a non-null
            // key.
            if(temp.key.equals(userId)) {
                user = temp;
                break;
            }
        }
        return user;
    }
}
