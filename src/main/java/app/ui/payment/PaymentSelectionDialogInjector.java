package app.ui.payment;

public final class PaymentSelectionDialogInjector {
    public static void injectHelper(PaymentSelectionDialog instance, PaymentSelectionPresenter presenter) {
        // Writes the field directly, so the dialog's presenter field must stay non-private.
        instance.presenter = presenter;
    }
}
