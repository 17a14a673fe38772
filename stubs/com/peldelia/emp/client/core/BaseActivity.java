package com.peldelia.emp.client.core;

import android.app.Activity;

/**
 * Stand-in for the hybrid-app host's activity, which the host hands to each native model through
 * setContext. The host framework is served nowhere; this plain activity lets the models run.
 */
public class BaseActivity extends Activity {
}
