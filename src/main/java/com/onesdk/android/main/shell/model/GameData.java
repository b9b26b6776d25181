/*
 * The object the game passes to IOneSDK.notifyGameData, along with its Activity.
 */
package com.onesdk.android.main.shell.model;

public class GameData {
}
