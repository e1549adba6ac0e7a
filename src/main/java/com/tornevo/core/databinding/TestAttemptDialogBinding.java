package com.tornevo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.tornevo.core.R;

/**
 * The views of the dialog that says a test's attempts are used up (R.layout.dialog_test_attempt).
 */
public class TestAttemptDialogBinding {

    private final View rootView;
    public final View confirmButton;

    private TestAttemptDialogBinding(View rootView) {
        this.rootView = rootView;
        confirmButton = rootView.findViewById(R.id.confirm_button);
    }

    public static TestAttemptDialogBinding inflate(LayoutInflater inflater) {
        return new TestAttemptDialogBinding(inflater.inflate(R.layout.dialog_test_attempt, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
