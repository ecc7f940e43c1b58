package unnamed;

public interface ConfigListener {
    /**
     * Receives the NetworkRequest2 tied to a configuration change.
     */
    void onConfigChanged(NetworkRequest2 networkRequest2);
}
