/*
 * Inflates custom_search_view into itself and listens for editor actions on etSearch. A search
 * action trims the text and passes it to submit. submit drops empty input, hides the soft
 * keyboard, then either calls the listener set by setQuerySubmit or starts the search screen.
 * setQuery lets a screen show the query it was opened with.
 */
package com.evdabex.localreporterpune.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.SearchDataActivity;
import com.evdabex.localreporterpune.utils.Validator;

/**
 * The toolbar's search box. The keyboard's search action submits the typed query: to the
 * listener when one is set, otherwise by opening SearchDataActivity with SEARCH_QUERY. An empty
 * query is not submitted.
 */
public class CustomSerachView extends RelativeLayout {

    public interface ICustomSearchListner {
        void onSubmitQuery(String submitQuery);
    }

    private EditText etSearch;
    private ICustomSearchListner iCustomSearchListner;

    public CustomSerachView(Context context) {
        super(context);
        init(context);
    }

    public CustomSerachView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_search_view, this, true);
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming turns a query of only spaces into an empty string before the empty
                    // check.
                    submit(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    public void setQuerySubmit(ICustomSearchListner listener) {
        this.iCustomSearchListner = listener;
    }

    /** Writes the query into the box; null clears it. */
    public void setQuery(String query) {
        etSearch.setText(query == null ? "" : query);
        // Puts the cursor after the text, so typing goes on from the end.
        etSearch.setSelection(etSearch.getText().length());
    }

    private void submit(String query) {
        if (Validator.isEmpty(query)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; the keyboard is then left as it is, and the query is
        // still submitted.
        if (imm != null) {
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
        // A listener set through setQuerySubmit takes the query instead of a new
        // SearchDataActivity.
        if (iCustomSearchListner != null) {
            iCustomSearchListner.onSubmitQuery(query);
        } else {
            Intent intent = new Intent(getContext(), SearchDataActivity.class);
            intent.putExtra(SearchDataActivity.SEARCH_QUERY, query);
            getContext().startActivity(intent);
        }
    }
}
