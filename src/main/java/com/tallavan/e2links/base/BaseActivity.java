package com.tallavan.e2links.base;

/**
 * Base of the screens without the shared title bar. AppApplication tracks every activity.
 */
public class BaseActivity extends ProgressActivity {
}
