package com.tallavan.e2links.ui.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * The one-line search box: its keyboard action is "search" (IME_ACTION_SEARCH).
 */
public class SearchView extends EditText {

    /**
     * Told of every change of the query text.
     */
    public interface MyTextWatcher extends TextWatcher {
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    public void addMyTextWatcher(MyTextWatcher watcher) {
        addTextChangedListener(watcher);
    }
}
