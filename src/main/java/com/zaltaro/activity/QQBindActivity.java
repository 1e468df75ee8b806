package com.zaltaro.activity;

public class QQBindActivity extends BaseActivity {
}
