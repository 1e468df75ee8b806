package com.zaltaro.activity;

public class ShopAppPayActivity extends BaseActivity {
}
