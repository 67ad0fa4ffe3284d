/*
 * Supplies view models to a ViewModelProvider. Whatever class is requested, create returns an
 * AppViewModel built around the Application given at construction.
 */
package com.ixvonix.lib;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import org.jetbrains.annotations.NotNull;

public final class AppViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    @NotNull
    public final Application  application;

    public AppViewModelFactory(@NotNull Application application) {

        // Every view model this factory creates receives this same Application instance.
        this.application = application;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        return (T) new AppViewModel(application);
    }
}
