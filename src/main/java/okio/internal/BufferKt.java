/*
 * Helpers for okio's Buffer. readUtf8Line turns an index of a newline that has already been found
 * into a line string and consumes the line terminator. selectPrefix matches the buffer's leading
 * bytes against an Options trie and only reads, never consumes. It walks the circular segment list
 * from head, keeping data, pos and limit for the current segment, and follows nodes stored in a
 * flat int array. The $default variant fills in the truncation flag when it is omitted.
 */
package okio.internal;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.Options;
import okio.Segment;

import java.io.EOFException;

public abstract class BufferKt {
   /**
    * Lowercase hex digits as bytes; index 0 to 15 gives the digit, so 11 gives 'b'.
    */
   public static final byte[] HEX_DIGIT_BYTES = okio._JvmPlatformKt.asUtf8ToByteArray("0123456789abcdef");

   public static final byte[] getHEX_DIGIT_BYTES() {
      return HEX_DIGIT_BYTES;
   }

   /**
    * Strips the line ending ending at index newline. For "ab\r\n" with newline 3 it reads "ab" and
    * skips 2 bytes; for "ab\n" with newline 2 it reads "ab" and skips 1.
    */
   public static final String readUtf8Line(Buffer $this$readUtf8Line, long newline) throws EOFException {
      // Rejects a null receiver before any byte is read.
      Intrinsics.checkNotNullParameter($this$readUtf8Line, "$this$readUtf8Line");
      String line;
      // The newline > 0 guard keeps getByte from reading index -1 when the buffer starts with '\n'.
      if (newline > 0L && $this$readUtf8Line.getByte(newline - 1L) == (byte)13) {
         line = $this$readUtf8Line.readUtf8(newline - 1L);
         $this$readUtf8Line.skip(2L);
         return line;
      } else {
         // Reads newline bytes, which is everything before the '\n'; the skip then removes the
         // '\n' itself.
         line = $this$readUtf8Line.readUtf8(newline);
         $this$readUtf8Line.skip(1L);
         return line;
      }
   }

   /**
    * Walks the options trie over the buffer's segments. Returns the matched option index,
    * the last possible prefix index when nothing longer matches, or -2 when the input ran
    * out and selectTruncated is set.
    */
   public static final int selectPrefix(Buffer $this$selectPrefix, Options options, boolean selectTruncated) {
      Intrinsics.checkNotNullParameter($this$selectPrefix, "$this$selectPrefix");
      Intrinsics.checkNotNullParameter(options, "options");
      Segment head = $this$selectPrefix.head;
      // An empty buffer has a null head, and with no input no option can match.
      if (head == null) {
         return selectTruncated ? -2 : -1;
      } else {
         Segment s = head;
         // data, pos and limit track the current segment; its readable bytes run from data[pos] to
         // data[limit - 1].
         byte[] data = head.data;
         int pos = head.pos;
         int limit = head.limit;
         int[] trie = options.getTrie$okio();
         // The best complete option seen so far; it stays -1 until a node carries one.
         int prefixIndex = -1;
         int triePos = 0;

         navigate:
         while (true) {
            int prefixIndexPos = triePos + 1;
            // Each trie node opens with two ints: a scan/select word and a prefix index (-1 for
            // none). Adding 2 skips both.
            int scanOrSelect = trie[triePos];
            triePos += 2;
            int possiblePrefixIndex = trie[prefixIndexPos];
            if (possiblePrefixIndex != -1) {
               prefixIndex = possiblePrefixIndex;
            }

            // A null s means the previous step used the last byte, so the best prefix found so far
            // is the answer.
            if (s == null) {
               break;
            }

            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
               // Negative: a run of bytes that must all match in order
               int scanEnd = triePos + scanOrSelect * -1;

               // For a node [-3, idx, 'a', 'b', 'c', step], triePos points at 'a' after the +2,
               // scanEnd is three past that, and trie[scanEnd] is the step that follows the run.
               while (true) {
                  nextPos = pos + 1;
                  int b = data[pos] & 255;
                  int nextTriePos = triePos + 1;
                  // The first byte that does not match ends the search with the best prefix found
                  // so far.
                  if (b != trie[triePos]) {
                     return prefixIndex;
                  }

                  boolean scanComplete = nextTriePos == scanEnd;
                  // When this byte was the last one in its segment, the next segment is loaded
                  // before the next comparison.
                  if (nextPos == limit) {
                     if (s == null) {
                        Intrinsics.throwNpe();
                     }

                     s = s.next;
                     if (s == null) {
                        Intrinsics.throwNpe();
                     }

                     nextPos = s.pos;
                     data = s.data;
                     limit = s.limit;
                     // Segments form a ring, so reaching head again means the input is used up. A
                     // partly matched scan counts as truncated.
                     if (s == head) {
                        if (!scanComplete) {
                           break navigate;
                        }

                        // The scan ended exactly at the end of input, so a null s makes the next
                        // pass of the outer loop record that node's prefix and then stop.
                        s = null;
                     }
                  }

                  if (scanComplete) {
                     nextStep = trie[nextTriePos];
                     break;
                  }

                  pos = nextPos;
                  triePos = nextTriePos;
               }
            } else {
               // Non-negative: choose among several possible next bytes
               nextPos = pos + 1;
               int b = data[pos] & 255;
               int selectEnd = triePos + scanOrSelect;

               // For a node [2, idx, 'a', 'b', stepA, stepB], triePos points at 'a'; matching 'b'
               // at triePos + 1 reads trie[triePos + 1 + 2], which is stepB.
               while (true) {
                  // No listed byte matched, so the best prefix found so far is returned.
                  if (triePos == selectEnd) {
                     return prefixIndex;
                  }

                  if (b == trie[triePos]) {
                     nextStep = trie[triePos + scanOrSelect];
                     // The matched byte was the last one in its segment, so the next segment is
                     // loaded; wrapping back to head marks the input as used up.
                     if (nextPos == limit) {
                        s = s.next;
                        if (s == null) {
                           Intrinsics.throwNpe();
                        }

                        nextPos = s.pos;
                        data = s.data;
                        limit = s.limit;
                        if (s == head) {
                           s = null;
                        }
                     }

                     break;
                  }

                  ++triePos;
               }
            }

            // A non-negative step is a final option index. A negative one is the negated trie
            // offset of the next node.
            if (nextStep >= 0) {
               // An option whose bytes all matched is returned even when the buffer holds more
               // bytes.
               return nextStep;
            }

            triePos = -nextStep;
            pos = nextPos;
         }

         // Reached when input ended inside a scan or at a node that still expects bytes; callers
         // asking for truncation get -2 instead of a shorter prefix.
         if (selectTruncated) {
            return -2;
         }

         return prefixIndex;
      }
   }

   // Variant with selectTruncated defaulting to false when bit 2 of the mask is set
   public static int selectPrefix$default(Buffer buffer, Options options, boolean selectTruncated, int mask, Object marker) {
      // Bit 2 of mask marks the flag as omitted; otherwise the value passed in is kept. marker is
      // never read.
      if ((mask & 2) != 0) {
         selectTruncated = false;
      }

      return selectPrefix(buffer, options, selectTruncated);
   }
}
