package unnamed;

// a client Cookie header: name[=value] pairs split by ';' (group 2: name, group 4: value, maybe quoted)
public abstract class CookieHeaders {
    public static final KeySetView VIEW = new KeySetView("(^|;)\\s*([^;=\\s]+)\\s*(=\\s*(\"[^\"]*\"|[^;]*))?");
}
