package unnamed;

/**
 * One key/value pair of a feature's keysOverride in the remote config.
 */
public final class ConfigEntry {
    public String key;
    public String value;
}
