package app.webview;

public interface SessionHandler
{
}
