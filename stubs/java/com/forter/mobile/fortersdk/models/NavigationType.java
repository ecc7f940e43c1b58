// Stand-in for com.forter.mobile.fortersdk.models.NavigationType (Forter SDK, private, not served).
package com.forter.mobile.fortersdk.models;

public enum NavigationType {
    ACCOUNT,
    APP,
    CHECKOUT,
    HELP
}
