/*
 * Shows the activity_post_under layout and makes its toolbar the action bar; it reads no extras
 * and keeps no state.
 */
package com.evdabex.localreporterpune.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.evdabex.localreporterpune.R;

public class PostUnderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_under);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

    }

}
