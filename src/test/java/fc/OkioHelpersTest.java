package fc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.SegmentedByteString;

import org.junit.Test;

/** The okio helpers in fc, on real okio values. */
public class OkioHelpersTest {

    @Test
    public void readsCrlfAndLfLines() throws Exception {
        Buffer buffer = new Buffer().writeUtf8("ab\r\ncd\n\nef");
        assertEquals("ab", a_2.b(buffer, buffer.indexOf((byte) '\n')));
        assertEquals("cd", a_2.b(buffer, buffer.indexOf((byte) '\n')));
        assertEquals("", a_2.b(buffer, buffer.indexOf((byte) '\n')));
        assertEquals("ef", buffer.readUtf8());
    }

    /** A buffer whose first byte is alone in the head segment, the rest in the next one. */
    private static Buffer split(String s) throws Exception {
        Buffer buffer = new Buffer().write(new byte[8191]).writeUtf8(s);
        buffer.skip(8191);
        return buffer;
    }

    @Test
    public void selectsOptionPrefix() throws Exception {
        Options options = Options.of(ByteString.encodeUtf8("abc"), ByteString.encodeUtf8("ab"),
                ByteString.encodeUtf8("a"), ByteString.encodeUtf8("b"));
        assertEquals(0, a_2.c(new Buffer().writeUtf8("abcz"), options, false));
        assertEquals(0, a_2.c(split("abcz"), options, false));
        assertEquals(1, a_2.c(split("abz"), options, false));
        assertEquals(2, a_2.c(new Buffer().writeUtf8("az"), options, false));
        assertEquals(3, a_2.c(split("bz"), options, false));
        assertEquals(-1, a_2.c(split("zz"), options, false));
        assertEquals(1, a_2.c(split("ab"), options, false));
        assertEquals(-2, a_2.c(split("ab"), options, true));
        assertEquals(-2, a_2.c(new Buffer(), options, true));
        assertEquals(-1, a_2.c(new Buffer(), options, false));
    }

    @Test
    public void utf16Offsets() {
        // a, é (2 bytes), € (3 bytes), 😀 (4 bytes, two UTF-16 chars), b
        byte[] utf8 = "aé€\uD83D\uDE00b".getBytes(StandardCharsets.UTF_8);
        int[] expected = {0, 1, 2, 3, 5, 6, 6};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], b_2.c(utf8, i));
        }
        assertEquals(5, b_2.a(utf8, 4));

        assertEquals(-1, b_2.c(new byte[] {'a', (byte) 0xC3}, 5));
        assertEquals(1, b_2.c(new byte[] {'a', (byte) 0xC3}, 1));
        assertEquals(-1, b_2.c(new byte[] {(byte) 0x80}, 1));
        assertEquals(-1, b_2.c(new byte[] {'a', 0x01}, 5));
        assertEquals(-1, b_2.c(new byte[] {(byte) 0xC0, (byte) 0x80}, 5));
        assertEquals(-1, b_2.c(new byte[] {(byte) 0xED, (byte) 0xA0, (byte) 0x80}, 5));
        assertEquals(-1, b_2.c(new byte[] {(byte) 0xF4, (byte) 0x90, (byte) 0x80, (byte) 0x80}, 5));
    }

    @Test
    public void hexDigits() {
        assertEquals(0, b_2.e('0'));
        assertEquals(9, b_2.e('9'));
        assertEquals(10, b_2.e('a'));
        assertEquals(15, b_2.e('f'));
        assertEquals(10, b_2.e('A'));
        assertEquals(15, b_2.b('F'));
        assertThrows(IllegalArgumentException.class, () -> b_2.e('g'));
        assertThrows(IllegalArgumentException.class, () -> b_2.b('G'));
    }

    @Test
    public void binarySearchAndSegmentLookup() {
        int[] sorted = {1, 3, 5, 7};
        assertEquals(2, c_2.a(sorted, 5, 0, 4));
        assertEquals(-3, c_2.a(sorted, 4, 0, 4));
        assertEquals(-1, c_2.a(sorted, 0, 0, 4));
        assertEquals(-5, c_2.a(sorted, 9, 0, 4));
        assertEquals(-2, c_2.a(sorted, 1, 1, 4));

        // Segments of 8192, 8192 and 3616 bytes.
        SegmentedByteString bytes = (SegmentedByteString) new Buffer().write(new byte[20000]).snapshot();
        assertEquals(3, bytes.getSegments$okio().length);
        int[] positions = {0, 8191, 8192, 16383, 16384, 19999};
        int[] segments = {0, 0, 1, 1, 2, 2};
        for (int i = 0; i < positions.length; i++) {
            assertEquals(segments[i], c_2.b(bytes, positions[i]));
        }
    }
}
