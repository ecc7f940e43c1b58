/*
 * One feature's type, priority and per-key version overrides. The priority counts as unsupported
 * whenever ConfigUtils.isSupportedVersion rejects it.
 */
package unnamed;

public final class FeatureInfo {
    public String featureType;
    public String priority;
    public ConfigEntry[] keys;

    public final boolean hasUnsupportedPriority() {
        return !ConfigUtils.isSupportedVersion(this.priority);
    }
}
