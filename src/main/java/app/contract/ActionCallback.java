package app.contract;

/**
 * Told when the user leaves a settings page, by the back key on its first page or by cancelling.
 */
public interface ActionCallback {
    void onActionPerformed();
}
