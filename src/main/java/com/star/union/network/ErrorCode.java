package com.star.union.network;

/**
 * Result codes the SDK hands to its listeners.
 */
public class ErrorCode {

    public enum Server {
        /** The account server's code for a request that succeeded. */
        SUCCESS(20000),
        /** The server could not be reached, or its reply could not be read. */
        NETWORK(30001);

        public final int code;

        Server(int code) {
            this.code = code;
        }
    }
}
