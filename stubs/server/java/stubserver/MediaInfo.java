/*
 * Stands in for: the media analysis a disk service runs on uploaded files (duration and picture
 * size of videos and audio, the content hash) (part of the replacement server).
 */
package stubserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a file's bytes tell: the duration in seconds and the picture size of MP4/M4A/MOV, Matroska
 * (MKV/WebM), FLAC and MP3 files (0 when unknown), and the SHA-1 of the content. Read from the
 * container headers only; kept per path, size and time.
 */
public final class MediaInfo {
    private static final Map<String, MediaInfo> CACHE = new ConcurrentHashMap<>();
    private static final int[] MP3_V1_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MP3_V2_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[][] MP3_RATES = {{11025, 12000, 8000}, {0, 0, 0}, {22050, 24000, 16000}, {44100, 48000, 32000}};

    /** Seconds; 0 when unknown. */
    public double duration;
    public int width;
    public int height;
    /** SHA-1 of the content, upper-case hex. */
    public String sha1;

    private MediaInfo() {
    }

    public static MediaInfo of(Path file) {
        try {
            String key = file + "|" + Files.size(file) + "|" + Files.getLastModifiedTime(file).toMillis();
            MediaInfo info = CACHE.get(key);
            if (info == null) {
                info = read(file);
                CACHE.put(key, info);
            }
            return info;
        } catch (IOException e) {
            return new MediaInfo();
        }
    }

    private static MediaInfo read(Path file) throws IOException {
        MediaInfo info = new MediaInfo();
        info.sha1 = sha1(file);
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        try (RandomAccessFile in = new RandomAccessFile(file.toFile(), "r")) {
            switch (ext) {
                case "mp4": case "m4a": case "m4v": case "mov": case "3gp":
                    info.readMp4(in, 0, in.length());
                    break;
                case "mkv": case "webm":
                    info.readEbml(in, 0, in.length());
                    break;
                case "flac":
                    info.readFlac(in);
                    break;
                case "mp3":
                    info.readMp3(in);
                    break;
                default:
                    break;
            }
        } catch (IOException | RuntimeException e) {
            // an unreadable header leaves what was found
        }
        return info;
    }

    private static String sha1(Path file) throws IOException {
        try (InputStream in = Files.newInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ISO boxes: moov/mvhd gives the duration, a trak's tkhd the picture size. */
    private void readMp4(RandomAccessFile in, long from, long to) throws IOException {
        long pos = from;
        while (pos + 8 <= to) {
            in.seek(pos);
            long size = in.readInt() & 0xFFFFFFFFL;
            String type = type(in.readInt());
            long header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = to - pos;
            }
            if (size < header) {
                return;
            }
            long body = pos + header;
            switch (type) {
                case "moov": case "trak":
                    readMp4(in, body, pos + size);
                    break;
                case "mvhd": {
                    in.seek(body);
                    int version = in.readUnsignedByte();
                    in.skipBytes(3 + (version == 1 ? 16 : 8));
                    long scale = in.readInt() & 0xFFFFFFFFL;
                    long length = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                    if (scale > 0) {
                        duration = (double) length / scale;
                    }
                    break;
                }
                case "tkhd": {
                    in.seek(pos + size - 8);
                    int w = in.readInt() >>> 16;
                    int h = in.readInt() >>> 16;
                    if (w > 0 && h > 0 && width == 0) {
                        width = w;
                        height = h;
                    }
                    break;
                }
                default:
                    break;
            }
            pos += size;
        }
    }

    private static String type(int value) {
        return new String(new char[]{(char) (value >>> 24 & 0xFF), (char) (value >>> 16 & 0xFF),
                (char) (value >>> 8 & 0xFF), (char) (value & 0xFF)});
    }

    /** EBML: Segment/Info (TimecodeScale, Duration) and Segment/Tracks/TrackEntry/Video (PixelWidth, PixelHeight). */
    private void readEbml(RandomAccessFile in, long from, long to) throws IOException {
        long scale = 1_000_000;
        double units = 0;
        long pos = from;
        while (pos < to) {
            in.seek(pos);
            long id = vint(in, false);
            long size = vint(in, true);
            long body = in.getFilePointer();
            long end = size < 0 ? to : Math.min(to, body + size);
            if (id == 0x18538067 || id == 0x1549A966 || id == 0x1654AE6B || id == 0xAE || id == 0xE0) {
                // Segment, Info, Tracks, TrackEntry, Video: look inside
                readEbml(in, body, end);
                if (id == 0x1549A966) {
                    scale = infoScale(in, body, end, scale);
                    units = infoDuration(in, body, end);
                    duration = units * scale / 1e9;
                }
            } else if (id == 0xB0 && width == 0) {
                width = (int) uint(in, size);
            } else if (id == 0xBA && height == 0) {
                height = (int) uint(in, size);
            } else if (id == 0x1F43B675) {
                return; // Cluster: the headers are over
            }
            pos = end;
        }
    }

    private long infoScale(RandomAccessFile in, long from, long to, long fallback) throws IOException {
        long pos = from;
        while (pos < to) {
            in.seek(pos);
            long id = vint(in, false);
            long size = vint(in, true);
            if (id == 0x2AD7B1) {
                return uint(in, size);
            }
            pos = in.getFilePointer() + size;
        }
        return fallback;
    }

    private double infoDuration(RandomAccessFile in, long from, long to) throws IOException {
        long pos = from;
        while (pos < to) {
            in.seek(pos);
            long id = vint(in, false);
            long size = vint(in, true);
            if (id == 0x4489) {
                return size == 4 ? in.readFloat() : in.readDouble();
            }
            pos = in.getFilePointer() + size;
        }
        return 0;
    }

    /** An EBML variable-length number; as an id the marker bit is kept; an all-ones size is -1. */
    private static long vint(RandomAccessFile in, boolean size) throws IOException {
        int first = in.readUnsignedByte();
        int length = 1;
        while (length <= 8 && (first & (0x80 >> (length - 1))) == 0) {
            length++;
        }
        if (length > 8) {
            throw new IOException("bad EBML number");
        }
        long value = size ? first & (0xFF >> length) : first;
        boolean allOnes = value == (0xFF >> length);
        for (int i = 1; i < length; i++) {
            int b = in.readUnsignedByte();
            allOnes &= b == 0xFF;
            value = (value << 8) | b;
        }
        return size && allOnes ? -1 : value;
    }

    private static long uint(RandomAccessFile in, long size) throws IOException {
        long value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | in.readUnsignedByte();
        }
        return value;
    }

    /** STREAMINFO: sample rate and total samples. */
    private void readFlac(RandomAccessFile in) throws IOException {
        byte[] head = new byte[4 + 4 + 18];
        in.readFully(head);
        if (head[0] != 'f' || head[1] != 'L' || head[2] != 'a' || head[3] != 'C' || (head[4] & 0x7F) != 0) {
            return;
        }
        int b = 8;
        long rate = ((head[b + 10] & 0xFFL) << 12) | ((head[b + 11] & 0xFFL) << 4) | ((head[b + 12] & 0xFFL) >> 4);
        long samples = ((head[b + 13] & 0x0FL) << 32) | ((head[b + 14] & 0xFFL) << 24)
                | ((head[b + 15] & 0xFFL) << 16) | ((head[b + 16] & 0xFFL) << 8) | (head[b + 17] & 0xFFL);
        if (rate > 0) {
            duration = (double) samples / rate;
        }
    }

    /** MPEG audio layer III: the Xing/Info frame count, else the first frame's bit rate. */
    private void readMp3(RandomAccessFile in) throws IOException {
        long start = 0;
        byte[] id3 = new byte[10];
        in.readFully(id3);
        if (id3[0] == 'I' && id3[1] == 'D' && id3[2] == '3') {
            start = 10 + (((id3[6] & 0x7F) << 21) | ((id3[7] & 0x7F) << 14) | ((id3[8] & 0x7F) << 7) | (id3[9] & 0x7F));
        }
        long length = in.length();
        for (long pos = start; pos + 4 < length && pos < start + 64 * 1024; pos++) {
            in.seek(pos);
            int header = in.readInt();
            if ((header >>> 21) != 0x7FF) {
                continue;
            }
            int version = (header >>> 19) & 3;          // 0 = 2.5, 2 = 2, 3 = 1
            int layer = (header >>> 17) & 3;            // 1 = layer III
            int bitrateIndex = (header >>> 12) & 15;
            int rateIndex = (header >>> 10) & 3;
            int mono = ((header >>> 6) & 3) == 3 ? 1 : 0;
            if (version == 1 || layer != 1 || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) {
                continue;
            }
            int rate = MP3_RATES[version][rateIndex];
            int kbps = (version == 3 ? MP3_V1_KBPS : MP3_V2_KBPS)[bitrateIndex];
            int samplesPerFrame = version == 3 ? 1152 : 576;
            int sideInfo = version == 3 ? (mono == 1 ? 17 : 32) : (mono == 1 ? 9 : 17);
            in.seek(pos + 4 + sideInfo);
            int tag = in.readInt();
            if (tag == 0x58696E67 || tag == 0x496E666F) { // "Xing", "Info"
                int flags = in.readInt();
                if ((flags & 1) != 0) {
                    long frames = in.readInt() & 0xFFFFFFFFL;
                    duration = (double) frames * samplesPerFrame / rate;
                    return;
                }
            }
            duration = (length - pos) * 8.0 / (kbps * 1000.0);
            return;
        }
    }
}
