// Stand-in for com.rallelio.merchant.DeviceManager (renamed Button merchant SDK, not served): the
// device facts the SDK sends; UserActivityTask reads the time stamp.
package com.rallelio.merchant;

public interface DeviceManager {
    String getTimeStamp();
}
