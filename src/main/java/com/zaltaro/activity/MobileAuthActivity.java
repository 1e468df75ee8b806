package com.zaltaro.activity;

public class MobileAuthActivity extends BaseActivity {
}
