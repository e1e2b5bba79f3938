package androidx.base;

/**
 * Receives the text confirmed in an InputDialog.
 */
public interface InputCallback {
    void onInput(Object value);
}
