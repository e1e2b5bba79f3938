package androidx.base;

/**
 * Told when an option of an OptionRowView is chosen (clicked).
 */
public interface OnOptionSelectListener {
    void onSelect(OptionItem item);
}
