/*
 * Stands in for: the video snapshots a disk service renders as thumbnails (a frame of the video at
 * some time); this server decodes no video and draws a small picture instead (part of the
 * replacement server).
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * A small RGB PNG standing for one video: a vertical gradient in a colour of its own (from the
 * seed, e.g. the file id) with a bar along the bottom that reaches as far as the snapshot's time
 * into the video.
 */
public final class Png {
    private Png() {
    }

    /**
     * @param seed     picks the colour
     * @param fraction how far into the video the snapshot is (0..1)
     */
    public static byte[] snapshot(String seed, double fraction, int width, int height) {
        int hash = seed.hashCode();
        int r = 64 + (hash & 0x7F);
        int g = 64 + ((hash >>> 8) & 0x7F);
        int b = 64 + ((hash >>> 16) & 0x7F);
        int bar = Math.max(2, height / 16);
        int reached = (int) Math.round(Math.max(0, Math.min(1, fraction)) * width);
        byte[] raw = new byte[height * (1 + width * 3)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0; // filter: none
            double shade = 0.55 + 0.45 * (height - y) / height;
            for (int x = 0; x < width; x++) {
                boolean onBar = y >= height - bar;
                int pr = onBar ? (x < reached ? 255 : 40) : (int) (r * shade);
                int pg = onBar ? (x < reached ? 255 : 40) : (int) (g * shade);
                int pb = onBar ? (x < reached ? 255 : 40) : (int) (b * shade);
                raw[i++] = (byte) pr;
                raw[i++] = (byte) pg;
                raw[i++] = (byte) pb;
            }
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
            chunk(png, "IHDR", header.toByteArray());
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (DeflaterOutputStream out = new DeflaterOutputStream(packed, new Deflater(9))) {
                out.write(raw);
            }
            chunk(png, "IDAT", packed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
