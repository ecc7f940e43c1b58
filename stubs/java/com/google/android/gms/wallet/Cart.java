// Stand-in for com.google.android.gms.wallet.Cart (play-services-wallet, not served): a currency code
// and a total price, built with newBuilder.
package com.google.android.gms.wallet;

public final class Cart {
    String currencyCode;
    String totalPrice;

    private Cart() {
    }

    public static Builder newBuilder() {
        return new Cart().new Builder();
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public final class Builder {
        private Builder() {
        }

        public Builder setCurrencyCode(String currencyCode) {
            Cart.this.currencyCode = currencyCode;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            Cart.this.totalPrice = totalPrice;
            return this;
        }

        public Cart build() {
            return Cart.this;
        }
    }
}
