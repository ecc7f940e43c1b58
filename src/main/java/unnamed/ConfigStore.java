package unnamed;

/**
 * Holds the feature config in force. Until a fetched config is stored, it is the empty default,
 * which has no features.
 */
public final class ConfigStore {
    private static volatile FeatureConfig current = new FeatureConfig();

    /**
     * Returns null when the config has no feature of that name.
     */
    public static FeatureInfo findFeatureInfo(String featureName) {
        return current.getFeature(featureName);
    }
}
