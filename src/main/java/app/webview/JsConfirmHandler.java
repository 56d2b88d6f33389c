package app.webview;

public interface JsConfirmHandler
{
}
