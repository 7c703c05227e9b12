/*
 * Integer preference whose dialog body subclasses supply through createInputView, wrapped in a
 * vertical layout. The key is set in code, currentValue mirrors the stored int, and setValue
 * updates both together. Attaching to a preference hierarchy reloads the stored value, falling
 * back to the constructor default.
 */
package com.dorlavia.android.util.widget.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * An integer preference edited in a dialog built in code.
 */
public abstract class AbstractDialogPreferenceInt extends DialogPreference {

    protected int currentValue;

    private final int defaultValue;

    public AbstractDialogPreferenceInt(final Context context, final String key, final int defaultValue) {
        // No XML attributes are given, so key and default come only from the constructor
        // arguments.
        super(context, null);
        setKey(key);
        this.defaultValue = defaultValue;
        this.currentValue = defaultValue;
    }

    public void setValue(final int value) {
        // Persisting on every call saves a value as soon as it is chosen, not when the dialog is
        // confirmed.
        currentValue = value;
        persistInt(value);
    }

    @Override
    protected void onAttachedToHierarchy(final PreferenceManager preferenceManager) {
        super.onAttachedToHierarchy(preferenceManager);
        setValue(getPersistedInt(defaultValue));
    }

    @Override
    protected View onCreateDialogView() {
        return createDialogContent();
    }

    protected ViewGroup createDialogContent() {
        LinearLayout result = new LinearLayout(getContext());
        result.setOrientation(LinearLayout.VERTICAL);
        result.addView(createInputView());
        return result;
    }

    protected abstract View createInputView();
}
