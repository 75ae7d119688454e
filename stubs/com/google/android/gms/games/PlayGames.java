package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for Google Play Games sign-in (its service cannot be reached here): the device's player
 * is signed in silently, and signIn answers at once with that player's identity token.
 */
public class PlayGames {
    private static final String playerToken = "gpg-" + UUID.randomUUID();

    public static Task<String> signIn(Context context) {
        return Tasks.forResult(playerToken);
    }
}
