package com.ixvonix.lib;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/** State the screens and dialogs of one activity share: true asks the page to reload on resume. */
public final class SharedStateViewModel extends ViewModel {
    public final MutableLiveData<Boolean> state = new MutableLiveData<>(false);
}
