package host;

public class HostInfo {
    public String host;
    public String port;
}
