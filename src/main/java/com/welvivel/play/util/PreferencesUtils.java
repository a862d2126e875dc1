package com.welvivel.play.util;

/**
 * The app's name for the protocol's preference helpers; every method is inherited.
 */
public class PreferencesUtils extends com.welvivel.guess.protocol.util.PreferencesUtils {
}
