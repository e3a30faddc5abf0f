/*
 * String resource ids for network error, timeout and unavailable messages, held as inlined int
 * constants.
 */
package com.tordero.net;

public final class NetworkRes {
    public static final class Strings {
        /**
         * String sh_network_error
         */
        public static final int sh_network_error = 0x7f0800b0;

        /**
         * String sh_network_timeout
         */
        public static final int sh_network_timeout = 0x7f0800b1;

        /**
         * String sh_network_unavailable
         */
        public static final int sh_network_unavailable = 0x7f0800b2;
    }
}
