package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity host's UnityPlayer: UnitySendMessage prints each message, as the C# side
 * would receive it, and keeps it for the example and the tests to read.
 */
public class UnityPlayer {

    /** Every message sent so far, oldest first, as {gameObject, method, message}. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + "): " + message);
        messages.add(new String[]{gameObject, method, message});
    }
}
