/*
 * Marks ink on a boolean grid, one 14x24 cell per digit with 4 pixels of padding, and draws each
 * lit segment as a 2-pixel bar. It then encodes the grid as an 8-bit RGB PNG: each row starts with
 * filter byte 0, all rows are deflated into one IDAT chunk, and each chunk carries its length and
 * a CRC32 over its type and data. solid encodes a grid with no ink, so only the paper colour
 * shows.
 */
package org.callario.noisyfox.nuaa.stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Part of the replacement servers: draws digits as seven-segment figures into a PNG, without fonts,
 * and the banners' placeholder images, one solid colour each.
 */
final class CaptchaPng {
    private static final int DIGIT_W = 14;
    private static final int DIGIT_H = 24;
    private static final int PAD = 4;
    // segments a b c d e f g of 0-9, as bits 0-6
    private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    private CaptchaPng() {
    }

    static byte[] draw(String digits) {
        int width = PAD + digits.length() * (DIGIT_W + PAD);
        int height = DIGIT_H + 2 * PAD;
        boolean[][] ink = new boolean[height][width];
        for (int i = 0; i < digits.length(); i++) {
            int bits = SEGMENTS[digits.charAt(i) - '0'];
            int x = PAD + i * (DIGIT_W + PAD);
            int half = DIGIT_H / 2;
            if ((bits & 1) != 0) fill(ink, x, PAD, DIGIT_W, 2);
            if ((bits & 2) != 0) fill(ink, x + DIGIT_W - 2, PAD, 2, half);
            if ((bits & 4) != 0) fill(ink, x + DIGIT_W - 2, PAD + half, 2, half);
            if ((bits & 8) != 0) fill(ink, x, PAD + DIGIT_H - 2, DIGIT_W, 2);
            if ((bits & 16) != 0) fill(ink, x, PAD + half, 2, half);
            if ((bits & 32) != 0) fill(ink, x, PAD, 2, half);
            if ((bits & 64) != 0) fill(ink, x, PAD + half - 1, DIGIT_W, 2);
        }
        return encode(ink, 0x204090, 0xF0F0F0);
    }

    static byte[] solid(int width, int height, int rgb) {
        return encode(new boolean[height][width], rgb, rgb);
    }

    private static byte[] encode(boolean[][] ink, int inkRgb, int paperRgb) {
        int height = ink.length;
        int width = ink[0].length;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (boolean[] row : ink) {
            raw.write(0);
            for (boolean on : row) {
                int rgb = on ? inkRgb : paperRgb;
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void fill(boolean[][] ink, int x, int y, int w, int h) {
        for (int r = y; r < y + h; r++) {
            for (int c = x; c < x + w; c++) {
                ink[r][c] = true;
            }
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        ByteBuffer b = ByteBuffer.allocate(12 + data.length);
        b.putInt(data.length).put(typeBytes).put(data).putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }
}
