// Stand-in for com.rallelio.merchant.Order (renamed Button merchant SDK, not served): the order
// that UserActivityTask reports; the app only passes it through.
package com.rallelio.merchant;

public final class Order {
    private Order() {
    }
}
