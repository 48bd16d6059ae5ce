/*
 * Shows a yes/no dialog with a title and a container for caller-supplied content. The constructor
 * inflates the custom layout and finds its views. A caller may then add a body view through
 * setCustomContentView before the dialog is shown. onCreate then puts that same view tree back as
 * the content and wires the two text buttons. The order matters: content added after onCreate has
 * run is not covered by this re-setup.
 */
package com.evdabex.localreporterpune.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;

public class MP28Dialog extends AlertDialog implements View.OnClickListener {

    public Dialog dialog;
    public Button yes, no;
    public Context context;
    private TextView tvDialogTitle, tvYes, tvNo;
    private LinearLayout llDialogContainer;


    public MP28Dialog(Context context) {
        super(context);
        // The title feature has to be requested before setContentView, or the window rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        tvDialogTitle = (TextView) findViewById(R.id.tvDialogTitle);
        llDialogContainer = (LinearLayout) findViewById(R.id.llDialogContainer);
        tvNo = (TextView) findViewById(R.id.tvNo);
        tvYes = (TextView) findViewById(R.id.tvYes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AlertDialog's onCreate has put its own layout in place; the layout built in the
        // constructor, with the content added through setCustomContentView, is set back, and the
        // views are looked up again from the views actually shown.
        setContentView(llDialogContainer.getRootView());
        tvDialogTitle = (TextView) findViewById(R.id.tvDialogTitle);
        llDialogContainer = (LinearLayout) findViewById(R.id.llDialogContainer);
        tvNo = (TextView) findViewById(R.id.tvNo);
        tvYes = (TextView) findViewById(R.id.tvYes);
        // Both text buttons send their clicks to onClick below; nothing else in the layout is
        // wired here.
        tvNo.setOnClickListener(this);
        tvYes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click on tvYes or tvNo ends with the dialog dismissed, and no result is passed out
        // from here.
        switch (v.getId()) {
            case R.id.tvNo:
                dismiss();
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * Adds the view to the container found in the constructor. Call this before show, so that
     * onCreate reuses the tree that holds the new view.
     */
    public void setCustomContentView(View view) {
        llDialogContainer.addView(view);
    }
}
