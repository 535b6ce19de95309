// Stand-in for the outside library class Decoder.BASE64Encoder (a copy of the old sun.misc encoder):
// MIME Base64 with 76-character lines, over java.util.Base64.
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {
    public String encode(byte[] bytes) {
        return new String(Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encode(bytes), StandardCharsets.US_ASCII);
    }
}
