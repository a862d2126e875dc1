/*
 * Declares an empty Activity with no members of its own.
 */
package com.welvivel.play;

import android.app.Activity;

public class QueryRechargeActivity extends Activity {
}
