package com.star.union.network;

/**
 * States of a rewarded ad slot, reported to IElvaTorListener.
 */
public class AdConstants {

    public enum RewardLoadState {
        LOADING, CACHED, LOAD_FAILED
    }

    public enum RewardPlayState {
        PLAY_SUCCESS, PLAY_USER_REWARD, PLAY_END, PLAY_CLOSE, PLAY_FAILED
    }
}
