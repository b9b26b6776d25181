// Stand-in for the helpdesk SDK's obfuscated settings class net.garrimex.common.b (appId and the X-EV switch).
package net.garrimex.common;

public class b {

    /**
     * True turns off the X-EV header.
     */
    public static boolean o;

    /**
     * The helpdesk app id.
     */
    public static String a = "";
}
