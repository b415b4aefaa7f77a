/*
 * Turns a main view on or off by whether the added EditTexts all have text. It registers itself as
 * the TextWatcher on each one, and every text change rechecks all fields. Views and main must be
 * set before build, which attaches the watchers and sets the starting state.
 */
package com.quavatra.diary.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/** Keeps a main view enabled only while every added EditText has text. */
public final class InputTextHelper implements TextWatcher {

    private final List<EditText> views = new ArrayList<>();
    private View main;

    public static InputTextHelper with(Activity activity) {
        return new InputTextHelper();
    }

    public InputTextHelper addView(EditText view) {
        views.add(view);
        return this;
    }

    public InputTextHelper setMain(View main) {
        this.main = main;
        return this;
    }

    public InputTextHelper build() {
        for (EditText view : views) {
            view.addTextChangedListener(this);
        }
        // The argument is ignored, so passing null simply runs the full check once, giving main
        // its starting state; main must be set by now.
        afterTextChanged(null);
        return this;
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean enabled = true;
        for (EditText view : views) {
            // One empty field makes the result false; with no fields added it stays true.
            enabled &= view.getText().length() > 0;
        }
        main.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
