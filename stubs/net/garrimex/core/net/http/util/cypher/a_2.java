// Stand-in for the helpdesk SDK's obfuscated body cypher net.garrimex.core.net.http.util.cypher.a_2; decrypts nothing, it hands the bytes back as text.
package net.garrimex.core.net.http.util.cypher;

import java.nio.charset.StandardCharsets;

public class a_2 {

    public static String b(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
