package app.webview;

public interface ProgressHandler
{
}
