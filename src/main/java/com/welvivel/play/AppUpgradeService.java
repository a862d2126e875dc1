package com.welvivel.play;

// TEMPORARY PLACEHOLDER (lead): lets the whole tree compile until the issue that owns this screen lands its real class.
public class AppUpgradeService extends android.app.Service { public android.os.IBinder onBind(android.content.Intent i){return null;} }
