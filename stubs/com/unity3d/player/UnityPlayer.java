// Stand-in for Unity's UnityPlayer (the engine, not rebuilt): the game's activity and the messages sent to the game.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;

    private static final List<String[]> sMessages = new CopyOnWriteArrayList<>();

    /**
     * Prints the message and keeps it as {gameObject, methodName, message}.
     */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + methodName + ": " + message);
        sMessages.add(new String[]{gameObject, methodName, message});
    }

    /**
     * The messages sent so far, oldest first.
     */
    public static List<String[]> getMessages() {
        return new ArrayList<>(sMessages);
    }

    public static void clearMessages() {
        sMessages.clear();
    }
}
