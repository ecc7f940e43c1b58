package unnamed;

public interface ConfigListener {
    /**
     * Receives the NetworkRequest tied to a configuration change.
     */
    void onConfigChanged(NetworkRequest networkRequest);
}
