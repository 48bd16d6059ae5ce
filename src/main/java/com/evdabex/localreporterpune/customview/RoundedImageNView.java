package com.evdabex.localreporterpune.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// TODO bare class: the create-post issue writes it.
public class RoundedImageNView extends ImageView {

    public RoundedImageNView(Context context) {
        super(context);
    }

    public RoundedImageNView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
