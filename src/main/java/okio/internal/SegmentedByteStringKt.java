/*
 * Maps a byte position of a SegmentedByteString to the index of the segment that holds it. segment
 * searches the directory with binarySearch, which returns an encoded insertion point on a miss,
 * and then decodes that point.
 */
package okio.internal;

import kotlin.jvm.internal.Intrinsics;

import okio.SegmentedByteString;

public abstract class SegmentedByteStringKt {
   /**
    * Searches [fromIndex, toIndex). It uses the Arrays.binarySearch return convention and assumes
    * the range is sorted ascending.
    */
   public static final int binarySearch(int[] $this$binarySearch, int value, int fromIndex, int toIndex) {
      Intrinsics.checkNotNullParameter($this$binarySearch, "$this$binarySearch");
      int end = toIndex - 1;
      while (fromIndex <= end) {
         // The + binds tighter than >>>, so this computes (fromIndex + end) >>> 1. The unsigned
         // shift still gives the right midpoint when the sum overflows int.
         int mid = fromIndex + end >>> 1;
         int midVal = $this$binarySearch[mid];
         if (midVal < value) {
            fromIndex = mid + 1;
         } else {
            if (midVal <= value) {
               return mid;
            }

            end = mid - 1;
         }
      }

      // Not found: encode the insertion point
      return -fromIndex - 1;
   }

   public static final int segment(SegmentedByteString $this$segment, int position) {
      Intrinsics.checkNotNullParameter($this$segment, "$this$segment");
      // Taking the insertion point on a miss selects the first entry >= position + 1, that is, the
      // first entry greater than position.
      int index = binarySearch($this$segment.getDirectory$okio(), position + 1, 0, $this$segment.getSegments$okio().length);
      // ~index equals -index - 1, which undoes the encoding. A position at or past the last entry
      // yields the segment count.
      return index < 0 ? ~index : index;
   }
}
