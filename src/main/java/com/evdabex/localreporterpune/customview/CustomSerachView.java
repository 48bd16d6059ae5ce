package com.evdabex.localreporterpune.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

// TODO bare class: the search issue writes it.
public class CustomSerachView extends RelativeLayout {

    public interface ICustomSearchListner {
        void onSubmitQuery(String submitQuery);
    }

    public CustomSerachView(Context context) {
        super(context);
    }

    public CustomSerachView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setQuerySubmit(ICustomSearchListner listener) {
    }

    public void setQuery(String query) {
    }
}
