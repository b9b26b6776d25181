// Stand-in for the helpdesk SDK's obfuscated session class net.garrimex.common.e (the bearer token).
package net.garrimex.common;

public class e {

    /**
     * The signed-in user's bearer token; empty while signed out.
     */
    public static String b_3 = "";
}
