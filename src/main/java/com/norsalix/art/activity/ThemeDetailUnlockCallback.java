package com.norsalix.art.activity;

/** The theme detail page's unlock callback; the page's flows call nothing on it. */
public final class ThemeDetailUnlockCallback {
}
