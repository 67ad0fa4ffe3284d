package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** A screen's misc state: whether diamond prices are halved now (false unless something sets it). */
public final class MiscStateViewModel extends ViewModel {
    private final MutableLiveData<Boolean> state = new MutableLiveData<>(false);

    public MutableLiveData<Boolean> getState() {
        return state;
    }
}
