/*
 * Fetches a link preview for one chat message off the main thread. It builds a UrlPreview from the
 * message's base URL with HtmlPreviewParser and stores it in the holder's map. It then posts a
 * UiUpdateTask, which rebinds the message on the side isMine gives.
 */
package talk.ui;

import android.os.Handler;
import android.os.Looper;

import app.util.AppUtils;
import model.ChatMessage;
import preview.UrlPreview;
import logging.Logger;
import html.HtmlPreviewParser;

public class LoadHtmlTask implements Runnable {
    public final TalkViewHolder holder;
    public final ChatMessage message;
    public final boolean isMine;

    public LoadHtmlTask(TalkViewHolder holder, ChatMessage chatMessage, boolean isMine) {
        this.holder = holder;
        this.message = chatMessage;
        this.isMine = isMine;
    }

    @Override
    public void run() {
        // 백그라운드 스레드에서 실행될 코드
        int unset = TalkViewHolder.INIT_MARKER;
        Logger.debug("b","## loadHtml run() msg : "+ message.message+", iM: "+isMine);
        try {
            String baseUrl = AppUtils.getBaseUrl(message.message);
            // Returning here leaves loadState at 1, and the bind methods start a load only at 0,
            // so this message is not fetched again.
            if(baseUrl == null || baseUrl.isEmpty())  {
                Logger.debug("b","## loadHtml run() baseUrl invalid");
                return;
            }
            // 웹 페이지의 HTML 가져오기
            HtmlPreviewParser parser = new HtmlPreviewParser();
            UrlPreview urlPreviewData = parser.parse(baseUrl);

            // State 2 stops any further load; an earlier entry for the same base URL is kept.
            message.loadState = 2;
            if(holder.urlPreviews != null && holder.urlPreviews.get(baseUrl) == null) {
                holder.urlPreviews.put(baseUrl, urlPreviewData);
            }

            // 작업 완료 후 메인 스레드에서 UI 업데이트
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new UiUpdateTask(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
