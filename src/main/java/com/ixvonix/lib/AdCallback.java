package com.ixvonix.lib;

/** The ad an [AdType] placement is currently showing. */
public interface AdCallback {
}
