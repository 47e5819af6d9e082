/*
 * Checks that Codec writes player, server and warp as one space-joined UTF string, and that
 * decoding refuses text that does not split into exactly three parts.
 */
package at.dravonix.proxied_warp.core.codec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.common.io.ByteStreams;

import org.junit.jupiter.api.Test;

class CodecTest {
    @Test
    void writesOneUtfStringOfPlayerServerWarp() {
        assertEquals("Steve lobby spawn", ByteStreams.newDataInput(new Codec("Steve", "lobby", "spawn").write()).readUTF());
    }

    @Test
    void refusesAMessageThatIsNotThreeParts() {
        assertThrows(IllegalArgumentException.class, () -> Codec.decode("Steve lobby"));
        // A warp name with a space gives four parts and is refused too.
        assertThrows(IllegalArgumentException.class, () -> Codec.decode("Steve lobby my warp"));
    }
}
