package com.evtemex.aipai.base;

/** Base of the two-tab screens that host support fragments: the same hooks as BaseActivity. */
public abstract class BaseFragmentActivity extends BaseActivity {
}
