package talk.ui;

/**
 * Posted to the main looper by LoadHtmlTask; it rebinds the whole row so the preview just cached
 * is picked up.
 */
public class UiUpdateTask implements Runnable {
    public final LoadHtmlTask loadTask;

    public UiUpdateTask(LoadHtmlTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        // 메인 스레드에서 UI 업데이트 수행
        // a holder recycled for another message meanwhile is left as it is
        int pos = loadTask.holder.getAdapterPosition();
        if (pos < 0 || pos >= loadTask.holder.messages.size() || loadTask.holder.messages.get(pos) != loadTask.message) {
            return;
        }
        if(loadTask.isMine) {
            loadTask.holder.bindMyMessage(loadTask.message);
        } else {
            loadTask.holder.bindOtherMessage(loadTask.message);
        }
    }
}
