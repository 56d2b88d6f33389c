package app.webview;

public interface ErrorHandler
{
}
