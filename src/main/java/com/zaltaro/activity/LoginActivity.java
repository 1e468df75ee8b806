package com.zaltaro.activity;

public class LoginActivity extends BaseActivity {
}
