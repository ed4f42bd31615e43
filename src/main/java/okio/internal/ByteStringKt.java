/*
 * Helpers for okio's ByteString: hex digit conversion in both directions, copying a ByteString's
 * bytes into a Buffer, and commonUtf16Offset, which decodes UTF-8 one sequence at a time to count
 * the UTF-16 chars before a given code point. utf16Offset and hexValue only delegate to the two
 * common functions. commonUtf16Offset reports -1 at the first malformed sequence or disallowed
 * character, unless the requested code point index was reached first. This lets it turn a code
 * point index into a char index over text that is valid up to that point.
 */
package okio.internal;

import kotlin.jvm.internal.Intrinsics;

import okio.Buffer;
import okio.ByteString;

public abstract class ByteStringKt {
   /**
    * Index 0 to 15 gives the lowercase digit, so 12 gives 'c'.
    */
   public static final char[] HEX_DIGIT_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   /**
    * Gives the same result as commonUtf16Offset; utf16Index is passed in as the code point index.
    */
   public static final int utf16Offset(byte[] $this$utf16Offset, int utf16Index) {
      return commonUtf16Offset($this$utf16Offset, utf16Index);
   }

   /**
    * Gives the same result as parseHexDigit, including the exception for any char that is not a
    * hex digit.
    */
   public static final int hexValue(char $this$hexValue) {
      return parseHexDigit($this$hexValue);
   }

   /**
    * Decodes UTF-8 and returns the UTF-16 char count before the given code point index,
    * or -1 on malformed input or disallowed control characters.
    */
   public static final int commonUtf16Offset(byte[] $this$commonUtf16Offset, int codePointIndex) {
      // Running count of UTF-16 chars for the code points already passed; it is set to -1 just
      // before a break when input is rejected.
      int charCount = 0;
      int length = $this$commonUtf16Offset.length;
      // Position in the byte array; it advances by 1, 2, 3 or 4 for each decoded code point.
      int utf16Index = 0;
      // Number of code points decoded so far, compared against codePointIndex before each new one
      // is checked.
      int currentCodePointIndex = 0;

      // For "héllo" (68 C3 A9 6C 6C 6F) with codePointIndex 2, 'h' adds 1, C3 A9 adds 1, and the
      // check before the first 'l' returns 2. For F0 9F 98 80 61 with codePointIndex 1 the result
      // is 2.
      while(true) {
         // ASCII fast path. Index is checked before validity, so bytes at or after codePointIndex
         // never affect the result.
         if (utf16Index < length && $this$commonUtf16Offset[utf16Index] >= 0) {
            if (currentCodePointIndex == codePointIndex) {
               return charCount;
            }

            // In this path LF and CR pass, while other C0 controls and DEL end the scan with -1.
            if ($this$commonUtf16Offset[utf16Index] != 10 && $this$commonUtf16Offset[utf16Index] != 13 && ($this$commonUtf16Offset[utf16Index] >= 0 && 31 >= $this$commonUtf16Offset[utf16Index] || 127 <= $this$commonUtf16Offset[utf16Index] && 159 >= $this$commonUtf16Offset[utf16Index]) || $this$commonUtf16Offset[utf16Index] == 65533) {
               charCount = -1;
               break;
            }

            // An ASCII byte always adds one char.
            charCount += $this$commonUtf16Offset[utf16Index] < 65536 ? 1 : 2;
            ++utf16Index;
            ++currentCodePointIndex;
         } else {
            byte byte1;
            int codePoint;
            // A byte still in range here has its high bit set, so it must start a multibyte
            // sequence.
            if (utf16Index < length) {
               // Lead bytes are sign-extended, so 110xxxxx shifted right by 5 gives -2. For
               // example 0xC3 is -61 and -61 >> 5 is -2.
               if ($this$commonUtf16Offset[utf16Index] >> 5 == -2) {
                  // A two-byte lead needs one continuation byte, and the sequence is truncated if
                  // the array ends first.
                  if (length <= utf16Index + 1) {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }

                  byte1 = $this$commonUtf16Offset[utf16Index + 1];
                  // Masking with 0xC0 and comparing with 0x80 tests for a continuation byte of the
                  // form 10xxxxxx.
                  if ((byte1 & 192) == 128) {
                     // XOR with 3968 cancels the lead and continuation marker bits. For C3 A9:
                     // 0xFFFFF0C0 ^ 0xFFFFFFA9 ^ 0xF80 = 0xE9.
                     codePoint = $this$commonUtf16Offset[utf16Index] << 6 ^ byte1 ^ 3968;
                     // Overlong two-byte forms are rejected.
                     if (codePoint < 128) {
                        if (currentCodePointIndex == codePointIndex) {
                           return charCount;
                        }

                        charCount = -1;
                        break;
                     }

                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     // In the multibyte paths every control, including LF and CR, and U+FFFD
                     // yields -1.
                     if (codePoint == 10 || codePoint == 13 || codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint || codePoint == '\ufffd') {
                        charCount = -1;
                        break;
                     }

                     // A two-byte code point is at most 0x7FF, so it always adds one char.
                     charCount += codePoint < 65536 ? 1 : 2;
                     utf16Index += 2;
                     ++currentCodePointIndex;
                  } else {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }
               } else if ($this$commonUtf16Offset[utf16Index] >> 4 == -2) {
                  // A three-byte lead has the form 1110xxxx: 0xE2 is -30 and -30 >> 4 is -2. Two
                  // continuation bytes must follow it.
                  if (length <= utf16Index + 2) {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }

                  byte1 = $this$commonUtf16Offset[utf16Index + 1];
                  if ((byte1 & 192) != 128) {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }

                  byte byte2 = $this$commonUtf16Offset[utf16Index + 2];
                  if ((byte2 & 192) != 128) {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }

                  // The XOR folds the three bytes together and cancels their marker bits; for E2
                  // 82 AC the result is 0x20AC.
                  codePoint = $this$commonUtf16Offset[utf16Index] << 12 ^ byte2 ^ byte1 << 6 ^ -123008;
                  // Overlong: this value fits in two bytes.
                  if (codePoint < 2048) {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }

                  // Code points U+D800..U+DFFF are surrogates and never valid scalar values.
                  if (55296 <= codePoint && 57343 >= codePoint) {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }

                  if (currentCodePointIndex == codePointIndex) {
                     return charCount;
                  }

                  if (codePoint == 10 || codePoint == 13 || codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint || codePoint == '\ufffd') {
                     charCount = -1;
                     break;
                  }

                  charCount += codePoint < 65536 ? 1 : 2;
                  utf16Index += 3;
                  ++currentCodePointIndex;
               } else if ($this$commonUtf16Offset[utf16Index] >> 3 == -2) {
                  // A four-byte lead has the form 11110xxx: 0xF0 is -16 and -16 >> 3 is -2. Three
                  // continuation bytes must follow it.
                  if (length <= utf16Index + 3) {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }

                  byte1 = $this$commonUtf16Offset[utf16Index + 1];
                  if ((byte1 & 192) != 128) {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }

                  byte byte2 = $this$commonUtf16Offset[utf16Index + 2];
                  if ((byte2 & 192) != 128) {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }

                  byte byte3 = $this$commonUtf16Offset[utf16Index + 3];
                  if ((byte3 & 192) != 128) {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }

                  // The same folding over four bytes; for F0 9F 98 80 the result is 0x1F600.
                  codePoint = $this$commonUtf16Offset[utf16Index] << 18 ^ byte3 ^ byte2 << 6 ^ byte1 << 12 ^ 3678080;
                  // Above U+10FFFF, the Unicode maximum.
                  if (codePoint > 1114111) {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }

                  if (55296 <= codePoint && 57343 >= codePoint) {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }

                  // Overlong: this value fits in three bytes.
                  if (codePoint < 65536) {
                     if (currentCodePointIndex == codePointIndex) {
                        return charCount;
                     }

                     charCount = -1;
                     break;
                  }

                  if (currentCodePointIndex == codePointIndex) {
                     return charCount;
                  }

                  if (codePoint == 10 || codePoint == 13 || codePoint >= 0 && 31 >= codePoint || 127 <= codePoint && 159 >= codePoint || codePoint == '\ufffd') {
                     charCount = -1;
                     break;
                  }

                  // Supplementary code points take a surrogate pair, so they count as 2 chars.
                  charCount += codePoint < 65536 ? 1 : 2;
                  utf16Index += 4;
                  ++currentCodePointIndex;
               } else {
                  // A stray continuation byte or a lead of 0xF8 or above is invalid.
                  if (currentCodePointIndex == codePointIndex) {
                     return charCount;
                  }

                  charCount = -1;
                  break;
               }
            } else {
               // End of input. When codePointIndex is past the last code point, the total UTF-16
               // length is returned.
               break;
            }
         }
      }

      // Holds -1 after a rejection, or the full UTF-16 length when input ended before
      // codePointIndex was reached.
      return charCount;
   }

   public static final void commonWrite(ByteString $this$commonWrite, Buffer buffer, int offset, int byteCount) {
      // Both the ByteString and the target buffer must be non-null.
      Intrinsics.checkNotNullParameter($this$commonWrite, "$this$commonWrite");
      Intrinsics.checkNotNullParameter(buffer, "buffer");
      // Writes byteCount bytes of the internal array, starting at offset, into buffer.
      buffer.write($this$commonWrite.internalArray$okio(), offset, byteCount);
   }

   /**
    * Accepts either case, so 'B' and 'b' both give 11. Any other char throws
    * IllegalArgumentException.
    */
   public static final int parseHexDigit(char $this$parseHexDigit) {
      int value;
      // A decimal digit maps to 0 to 9 by its offset from '0', so '7' gives 7.
      if ('0' <= $this$parseHexDigit && '9' >= $this$parseHexDigit) {
         value = $this$parseHexDigit - '0';
      } else if ('a' <= $this$parseHexDigit && 'f' >= $this$parseHexDigit) {
         // For 'e' this gives 4 + 10, which is 14.
         value = $this$parseHexDigit - 'a' + 10;
      } else {
         if (!('A' <= $this$parseHexDigit && 'F' >= $this$parseHexDigit)) {
            throw new IllegalArgumentException("Unexpected hex digit: " + $this$parseHexDigit);
         }

         value = $this$parseHexDigit - 'A' + 10;
      }

      return value;
   }

   public static final char[] getHEX_DIGIT_CHARS() {
      return HEX_DIGIT_CHARS;
   }
}
