package com.zaltaro.activity;

public class AppPayActivity extends BaseActivity {
}
