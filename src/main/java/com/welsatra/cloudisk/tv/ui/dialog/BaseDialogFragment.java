/*
 * An empty DialogFragment subclass that adds no state or behaviour.
 */
package com.welsatra.cloudisk.tv.ui.dialog;

import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {
}
