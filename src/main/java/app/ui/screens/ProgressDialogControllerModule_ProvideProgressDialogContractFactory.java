/*
 * Supplies a ProgressDialogController through javax.inject's Provider. create wraps a Context
 * provider, and each get call asks that provider for a Context and builds a new controller from
 * it, so this class never hands out the same controller twice.
 */
package app.ui.screens;

import android.content.Context;

import javax.inject.Provider;

public final class ProgressDialogControllerModule_ProvideProgressDialogContractFactory implements Provider<ProgressDialogController> {
    private final Provider<Context> contextProvider;

    public ProgressDialogControllerModule_ProvideProgressDialogContractFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ProgressDialogControllerModule_ProvideProgressDialogContractFactory create(Provider<Context> contextProvider) {
        return new ProgressDialogControllerModule_ProvideProgressDialogContractFactory(contextProvider);
    }

    @Override
    public ProgressDialogController get() {
        return new ProgressDialogController(contextProvider.get());
    }
}
