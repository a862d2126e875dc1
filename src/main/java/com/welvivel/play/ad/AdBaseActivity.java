package com.welvivel.play.ad;

// TEMPORARY PLACEHOLDER (lead): lets the whole tree compile until the issue that owns this screen lands its real class.
public class AdBaseActivity extends android.app.Activity { public android.os.Handler mHandler = new android.os.Handler(); public void showMessage(String s){} public int convertDpToPixel(int dp){return dp;} }
