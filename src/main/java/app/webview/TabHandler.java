package app.webview;

public interface TabHandler
{
}
