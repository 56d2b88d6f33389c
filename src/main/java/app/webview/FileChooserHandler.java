package app.webview;

public interface FileChooserHandler
{
}
