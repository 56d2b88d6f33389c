package app.webview;

public interface PageControls
{
}
