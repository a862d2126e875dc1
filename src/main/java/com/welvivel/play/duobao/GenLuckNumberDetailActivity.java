package com.welvivel.play.duobao;

// TEMPORARY PLACEHOLDER (lead): lets the whole tree compile until the issue that owns this screen lands its real class.
public class GenLuckNumberDetailActivity extends android.app.Activity {}
