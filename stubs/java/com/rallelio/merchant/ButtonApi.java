// Stand-in for com.rallelio.merchant.ButtonApi (renamed Button merchant SDK, not served): the
// SDK's calls to Button's servers. Nothing here implements it, so no host is called.
package com.rallelio.merchant;

public interface ButtonApi {
    Void postActivity(String applicationId, String sourceToken, String timestamp, Order order) throws Exception;
}
