package com.evdabex.localreporterpune.activity;

import android.support.v7.app.AppCompatActivity;

// TODO bare class: its issue writes it.
public class GetPollAnsActivity extends AppCompatActivity {
}
