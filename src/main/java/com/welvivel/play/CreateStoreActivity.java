package com.welvivel.play;

// TEMPORARY PLACEHOLDER (lead): lets the whole tree compile until the issue that owns this screen lands its real class.
public class CreateStoreActivity extends android.app.Activity {}
