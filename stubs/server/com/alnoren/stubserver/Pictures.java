package com.alnoren.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Part of the stand-in for the cinema's server: draws the small PNG pictures it serves (solid
 * placeholders for posters, stills, icons and the launch ad, and the picture captcha with its
 * digits), with a tiny PNG writer so no graphics library is needed.
 */
final class Pictures {

    /** 3x5 bitmaps of the digits 0-9, rows top to bottom, 3 bits a row. */
    private static final int[][] DIGITS = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 2, 2, 2}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    private Pictures() {
    }

    /** A placeholder: a solid colour picked from the path, with a lighter inner frame. */
    static byte[] placeholder(String path) {
        int w = 120, h = 160;
        if (path.contains("/ad/")) { w = 180; h = 320; }
        else if (path.contains("/still")) { w = 160; h = 90; }
        else if (path.contains("/icon") || path.contains("/concession")) { w = 64; h = 64; }
        else if (path.contains("/blur") || path.contains("/detail")) { w = 180; h = 100; }
        int c = 0x404040 | (path.hashCode() & 0x7f7f7f);
        int light = c | 0x808080;
        int[] px = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean frame = x > w / 8 && x < w - w / 8 && y > h / 8 && y < h - h / 8
                        && (x == w / 8 + 1 || x == w - w / 8 - 1 || y == h / 8 + 1 || y == h - h / 8 - 1);
                px[y * w + x] = frame ? light : c;
            }
        }
        return png(w, h, px);
    }

    /** The captcha: the digits of code drawn large on a light ground with noise dots. */
    static byte[] captcha(String code, Random rnd) {
        int scale = 5, w = 20 + code.length() * 5 * scale, h = 40;
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, 0xf0f0e0);
        for (int i = 0; i < code.length(); i++) {
            int[] d = DIGITS[code.charAt(i) - '0'];
            int ox = 10 + i * 5 * scale, oy = 6 + rnd.nextInt(6);
            int ink = (rnd.nextInt(0x60) << 16) | (rnd.nextInt(0x60) << 8) | rnd.nextInt(0x90);
            for (int row = 0; row < 5; row++) {
                for (int col = 0; col < 3; col++) {
                    if ((d[row] >> (2 - col) & 1) == 0) continue;
                    for (int y = 0; y < scale; y++) {
                        for (int x = 0; x < scale; x++) {
                            int yy = oy + row * scale + y, xx = ox + col * scale + x;
                            if (yy < h && xx < w) px[yy * w + xx] = ink;
                        }
                    }
                }
            }
        }
        for (int i = 0; i < w * h / 25; i++) px[rnd.nextInt(w * h)] = rnd.nextInt(0xffffff);
        return png(w, h, px);
    }

    /** Encodes RGB pixels (0xRRGGBB) as a PNG. */
    static byte[] png(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9))) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int p = px[y * w + x];
                        z.write(p >> 16 & 0xff);
                        z.write(p >> 8 & 0xff);
                        z.write(p & 0xff);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream i = new DataOutputStream(ihdr);
            i.writeInt(w);
            i.writeInt(h);
            i.write(new byte[]{8, 2, 0, 0, 0});
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
