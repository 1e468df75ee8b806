package com.zaltaro.activity;

public class BindAccountActivity extends BaseActivity {
}
