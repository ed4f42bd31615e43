/*
 * Calls okio's top-level helper functions from Java through their file classes, on real Buffer,
 * Options, ByteString and SegmentedByteString values. The split helper places data across a
 * segment boundary so the helpers' multi-segment paths run too.
 */
package okio.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;

import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.SegmentedByteString;

import org.junit.Test;

/** The okio helpers in okio.internal, on real okio values. */
public class OkioHelpersTest {

    @Test
    public void readsCrlfAndLfLines() throws Exception {
        Buffer buffer = new Buffer().writeUtf8("ab\r\ncd\n\nef");
        // The newline index is passed in, and a "\r" just before it is dropped too. So "ab\r\n"
        // gives "ab", "cd\n" gives "cd" and the bare "\n" gives "". The trailing "ef" has no
        // newline and is read directly.
        assertEquals("ab", BufferKt.readUtf8Line(buffer, buffer.indexOf((byte) '\n')));
        assertEquals("cd", BufferKt.readUtf8Line(buffer, buffer.indexOf((byte) '\n')));
        assertEquals("", BufferKt.readUtf8Line(buffer, buffer.indexOf((byte) '\n')));
        assertEquals("ef", buffer.readUtf8());
    }

    /** A buffer whose first byte is alone in the head segment, the rest in the next one. */
    private static Buffer split(String s) throws Exception {
        // Eight thousand one hundred ninety-one zero bytes leave one free byte in the first
        // 8192-byte segment, so only the string's first byte fits there. Skipping the zeros leaves
        // that byte alone in the head segment.
        Buffer buffer = new Buffer().write(new byte[8191]).writeUtf8(s);
        buffer.skip(8191);
        return buffer;
    }

    @Test
    public void selectsOptionPrefix() throws Exception {
        Options options = Options.of(ByteString.encodeUtf8("abc"), ByteString.encodeUtf8("ab"),
                ByteString.encodeUtf8("a"), ByteString.encodeUtf8("b"));
        // The result is the index of the option matched at the buffer's start. "abcz" gives 0,
        // "abz" gives 1, "az" gives 2, "bz" gives 3 and "zz" gives -1, whether or not the input
        // crosses a segment boundary.
        assertEquals(0, BufferKt.selectPrefix(new Buffer().writeUtf8("abcz"), options, false));
        assertEquals(0, BufferKt.selectPrefix(split("abcz"), options, false));
        assertEquals(1, BufferKt.selectPrefix(split("abz"), options, false));
        assertEquals(2, BufferKt.selectPrefix(new Buffer().writeUtf8("az"), options, false));
        assertEquals(3, BufferKt.selectPrefix(split("bz"), options, false));
        assertEquals(-1, BufferKt.selectPrefix(split("zz"), options, false));
        assertEquals(1, BufferKt.selectPrefix(split("ab"), options, false));
        // With the truncation flag set, input that ends while a longer option is still possible
        // gives -2. "ab" could become "abc", and an empty buffer could become anything. Without
        // the flag the same inputs give 1 and -1.
        assertEquals(-2, BufferKt.selectPrefix(split("ab"), options, true));
        assertEquals(-2, BufferKt.selectPrefix(new Buffer(), options, true));
        assertEquals(-1, BufferKt.selectPrefix(new Buffer(), options, false));
    }

    @Test
    public void utf16Offsets() {
        // a, é (2 bytes), € (3 bytes), 😀 (4 bytes, two UTF-16 chars), b
        byte[] utf8 = "aé€\uD83D\uDE00b".getBytes(StandardCharsets.UTF_8);
        // The index counts code points, and the result is the UTF-16 offset. For example, code
        // point 4 ("b") follows a, é, € and the two-char emoji, so 1+1+1+2 = 5. An index at or
        // past the end gives the full length, 6.
        int[] expected = {0, 1, 2, 3, 5, 6, 6};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ByteStringKt.commonUtf16Offset(utf8, i));
        }
        assertEquals(5, ByteStringKt.utf16Offset(utf8, 4));

        // Reaching the index through malformed input gives -1: a cut-off sequence, a lone
        // continuation byte, a control character, an overlong form, a surrogate and a value above
        // U+10FFFF. An index reached before the bad byte still gives its offset, as in 1 for "a".
        assertEquals(-1, ByteStringKt.commonUtf16Offset(new byte[] {'a', (byte) 0xC3}, 5));
        assertEquals(1, ByteStringKt.commonUtf16Offset(new byte[] {'a', (byte) 0xC3}, 1));
        assertEquals(-1, ByteStringKt.commonUtf16Offset(new byte[] {(byte) 0x80}, 1));
        assertEquals(-1, ByteStringKt.commonUtf16Offset(new byte[] {'a', 0x01}, 5));
        assertEquals(-1, ByteStringKt.commonUtf16Offset(new byte[] {(byte) 0xC0, (byte) 0x80}, 5));
        assertEquals(-1, ByteStringKt.commonUtf16Offset(new byte[] {(byte) 0xED, (byte) 0xA0, (byte) 0x80}, 5));
        assertEquals(-1, ByteStringKt.commonUtf16Offset(new byte[] {(byte) 0xF4, (byte) 0x90, (byte) 0x80, (byte) 0x80}, 5));
    }

    @Test
    public void hexDigits() {
        // Both letter cases are accepted, and anything outside 0-9, a-f and A-F throws
        // IllegalArgumentException.
        assertEquals(0, ByteStringKt.parseHexDigit('0'));
        assertEquals(9, ByteStringKt.parseHexDigit('9'));
        assertEquals(10, ByteStringKt.parseHexDigit('a'));
        assertEquals(15, ByteStringKt.parseHexDigit('f'));
        assertEquals(10, ByteStringKt.parseHexDigit('A'));
        assertEquals(15, ByteStringKt.hexValue('F'));
        assertThrows(IllegalArgumentException.class, () -> ByteStringKt.parseHexDigit('g'));
        assertThrows(IllegalArgumentException.class, () -> ByteStringKt.hexValue('G'));
    }

    @Test
    public void binarySearchAndSegmentLookup() {
        int[] sorted = {1, 3, 5, 7};
        // The search runs over [from, to). A miss returns -(insertion point) - 1: 4 would go at
        // index 2, so -3. When searching from 1, the value 1 lies below the range, so the
        // insertion point is 1 and the result is -2.
        assertEquals(2, SegmentedByteStringKt.binarySearch(sorted, 5, 0, 4));
        assertEquals(-3, SegmentedByteStringKt.binarySearch(sorted, 4, 0, 4));
        assertEquals(-1, SegmentedByteStringKt.binarySearch(sorted, 0, 0, 4));
        assertEquals(-5, SegmentedByteStringKt.binarySearch(sorted, 9, 0, 4));
        assertEquals(-2, SegmentedByteStringKt.binarySearch(sorted, 1, 1, 4));

        // Segments of 8192, 8192 and 3616 bytes.
        SegmentedByteString bytes = (SegmentedByteString) new Buffer().write(new byte[20000]).snapshot();
        assertEquals(3, bytes.getSegments$okio().length);
        int[] positions = {0, 8191, 8192, 16383, 16384, 19999};
        int[] segments = {0, 0, 1, 1, 2, 2};
        for (int i = 0; i < positions.length; i++) {
            assertEquals(segments[i], SegmentedByteStringKt.segment(bytes, positions[i]));
        }
    }
}
