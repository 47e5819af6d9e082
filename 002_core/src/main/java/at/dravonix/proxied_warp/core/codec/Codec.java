/*
 * Converts a player, server and warp triple to and from a space-separated string, and wraps that
 * string in a length-prefixed UTF byte array that decode(byte[]) reads back.
 */
package at.dravonix.proxied_warp.core.codec;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

public record Codec(String player, String server, String warp)
{
    public static Codec decode(String[] args)
    {
        // A field containing a space splits into extra parts and is rejected here.
        if (args.length != 3)
            throw new IllegalArgumentException("Invalid message format");

        return new Codec(args[0], args[1], args[2]);
    }

    public static Codec decode(String message)
    {
        return decode(message.split(" "));
    }

    public static Codec decode(byte[] data)
    {
        // readUTF expects the length prefix that writeUTF adds in write().
        return decode(ByteStreams.newDataInput(data).readUTF());
    }

    public String encode()
    {
        return player + " " + server + " " + warp;
    }

    public byte[] write()
    {
        final ByteArrayDataOutput stream = ByteStreams.newDataOutput();
        stream.writeUTF(encode());
        return stream.toByteArray();
    }
}
