package com.norsalix.art.activity.fragment;

/** Constants the screens share. */
public final class FragmentConstants {
    public static final int FLAG = 0;
}
