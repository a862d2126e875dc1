package com.welvivel.play.ad;

// TEMPORARY PLACEHOLDER (lead): lets the whole tree compile until the issue that owns this screen lands its real class.
public class TaskFragment extends android.app.Activity {}
