/*
 * Decodes one sample of run-length encoded bitmap subtitles into a list of cues. The sample is
 * inflated when it looks compressed, then read as a run of segments, each a type and a length
 * followed by a body. PageState collects palette, bitmap and page/position segments, and a display
 * segment turns the collected state into one bitmap cue and clears it. Because state is reset at
 * the start of each call, nothing carries over between samples, and the cues are returned as an
 * unmodifiable list.
 */
package subtitle;

import P3.f_2;
import P3.g_2;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import c4.F_2;
import c4.u_2;

import com.google.android.exoplayer2.text.SubtitleDecoderException;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.Inflater;

/**
 * A {@link f_2} for run-length encoded bitmap subtitles.
 */
public final class BitmapSubtitleDecoder extends f_2 {

    /**
     * Holds the sample being parsed; it is reloaded with the inflated output when inflation
     * succeeds.
     */
    public final u_2 rawData = new u_2();

    /**
     * Receives inflated output and is reused across calls.
     */
    public final u_2 inflatedData = new u_2();

    public final PageState pageState = new PageState();

    /**
     * Created on the first compressed sample and reused afterwards.
     */
    @Nullable
    public Inflater inflater;

    /**
     * Loads the sample, inflates it when the first unread value is 0x78, then parses segments
     * until too little data is left for a header.
     */
    @Override
    public final g_2 d(byte[] inputBuffer, int inputSize, boolean reset) throws SubtitleDecoderException {
        rawData.y(inputBuffer, inputSize);
        if (rawData.a() > 0 && (rawData.a[rawData.b] & 0xFF) == 0x78) {
            if (inflater == null) {
                inflater = new Inflater();
            }
            // If inflation fails, the original data is parsed unchanged.
            if (F_2.w(rawData, inflatedData, inflater)) {
                rawData.y(inflatedData.a, inflatedData.c);
            }
        }

        pageState.reset();
        ArrayList<P3.a_2> cues = new ArrayList<>();
        // The loop stops once fewer than 3 remain, leaving any shorter tail unread.
        while (rawData.a() >= 3) {
            // The limit is taken before the header is read, so a declared length that runs past
            // the end can be detected.
            int limit = rawData.c;
            int dataType = rawData.q();
            int dataLength = rawData.v();
            int nextDataPosition = rawData.b + dataLength; // Position of the next segment.
            P3.a_2 cue = null;
            // Example: with a limit of 100, a position of 10 after the header and a declared
            // length of 95, the next position is 105, which is past 100, so the reader jumps to
            // the end and the loop ends.
            if (nextDataPosition > limit) {
                // Incomplete segment: skip the rest of the data.
                rawData.A(limit);
            } else {
                cue = pageState.parseCompleteSegment(rawData, dataType, dataLength);
                // Moving to nextDataPosition however much the section parser consumed keeps the
                // reader on segment boundaries, even for unknown types or sections rejected early.
                rawData.A(nextDataPosition);
            }
            if (cue != null) {
                cues.add(cue);
            }
        }

        return new SubtitleResult(DesugarCollections.unmodifiableList(cues));
    }

    /**
     * Accumulates the pieces of one display set across segments until a display segment consumes
     * them; reset clears everything but the palette array's contents.
     */
    public static final class PageState {

        /**
         * Gathers the RLE pixel data of a bitmap, which may arrive split across several bitmap
         * segments; its limit is set to the expected total length.
         */
        public final u_2 pixelData = new u_2();

        /**
         * Maps each of 256 indices to a packed ARGB color; indices a palette section does not list
         * stay 0, which is fully transparent.
         */
        public final int[] palette = new int[256];

        public int pageWidth;

        public int pageHeight;

        public int regionX;

        public int regionY;

        public int regionWidth;

        public int regionHeight;

        /**
         * Set only after a palette section parses, so a cue is never built without a palette from
         * the current display set.
         */
        public boolean paletteReady;

        /**
         * Called at the start of each sample and after each display segment; the old palette
         * entries stay in the array, but clearing paletteReady forces a new palette section before
         * the next cue.
         */
        private void reset() {
            pageWidth = 0;
            pageHeight = 0;
            regionX = 0;
            regionY = 0;
            regionWidth = 0;
            regionHeight = 0;
            pixelData.x(0);
            paletteReady = false;
        }

        /**
         * The type picks the parser; only the display type 0x80 yields a cue, and it then clears
         * state so the next display set starts empty, while unknown types return null and are
         * skipped by the caller.
         */
        @Nullable
        private P3.a_2 parseCompleteSegment(u_2 buffer, int dataType, int dataLength) {
            P3.a_2 result = null;
            switch (dataType) {
                case 0x14:
                    parsePaletteSection(buffer, dataLength);
                    break;
                case 0x15:
                    parseBitmapSection(buffer, dataLength);
                    break;
                case 0x16:
                    parseIdentifierSection(buffer, dataLength);
                    break;
                case 0x80:
                    result = parseDisplaySectionAndBuildCue();
                    reset();
                    break;
                default:
                    // Do nothing.
                    break;
            }
            return result;
        }

        private void parsePaletteSection(u_2 buffer, int dataLength) {
            // Each entry in the palette occupies 5 bytes of data.
            if (dataLength % 5 != 2) {
                // Invalid data length. The data only contains a list of palette entries.
                return;
            }
            // Example: a length of 12 passes the check because 12 % 5 = 2; after skipping those
            // two leading values, 12 / 5 gives 2 entries.
            buffer.B(2);
            // Clearing first makes indices missing from this palette transparent instead of
            // leftovers from an earlier one.
            Arrays.fill(palette, /* val= */ 0);
            int entryCount = dataLength / 5;

            for (int i = 0; i < entryCount; i++) {
                int index = buffer.q();
                int y = buffer.q();
                int cr = buffer.q();
                int cb = buffer.q();
                int a = buffer.q();
                // Converts a YCrCb entry to RGB with full-range coefficients; for example y, cr
                // and cb all 128 give r, g and b of 128, and each channel is bounded to 0..255
                // before packing.
                double r = y + (1.402 * (cr - 128));
                double g = y - (0.34414 * (cb - 128)) - (0.71414 * (cr - 128));
                double b = y + (1.772 * (cb - 128));
                // Alpha goes in the top byte, then red, green and blue; if an index repeats, the
                // later entry overwrites the earlier one.
                palette[index] =
                        (a << 24)
                                | (F_2.i((int) r, 0, 255) << 16)
                                | (F_2.i((int) g, 0, 255) << 8)
                                | F_2.i((int) b, 0, 255);
            }
            paletteReady = true;
        }

        private void parseBitmapSection(u_2 buffer, int dataLength) {
            // A section shorter than 4 cannot hold its header, so it is ignored.
            if (dataLength < 4) {
                return;
            }
            buffer.B(3); // Id and version.
            // The high bit marks the first fragment of a bitmap, which carries a size header;
            // later fragments only continue the pixel data.
            boolean isBaseSection = (buffer.q() & 0x80) != 0;
            dataLength -= 4;

            if (isBaseSection) {
                // The first fragment needs 7 more for its length, width and height.
                if (dataLength < 7) {
                    // RLE data is unavailable.
                    return;
                }
                int bitmapDataLength = buffer.s();
                // The declared bitmap length also counts the width and height, hence the minimum
                // of 4 and the subtraction below.
                if (bitmapDataLength < 4) {
                    // Invalid data length.
                    return;
                }
                regionWidth = buffer.v();
                regionHeight = buffer.v();
                bitmapDataLength -= 4; // The length of the data we've just read.
                // Sizes pixelData for exactly the remaining RLE data, so the display step can tell
                // when every fragment has arrived.
                pixelData.x(bitmapDataLength);
                dataLength -= 7; // The length of the data we've just read.
            }

            // Append the available bytes, up to the remaining room, into pixelData.
            int limit = pixelData.c;
            if (pixelData.b < limit && dataLength > 0) {
                // Example: with a limit of 1000, 600 already filled and a fragment of 500, only
                // 400 are copied and the rest is dropped.
                int bytesToRead = Math.min(dataLength, limit - pixelData.b);
                buffer.c(pixelData.a, /* offset= */ pixelData.b, bytesToRead);
                // The position records how much has been filled; a position equal to the limit
                // later signals a complete bitmap.
                pixelData.A(pixelData.b + bytesToRead);
            }
        }

        private void parseIdentifierSection(u_2 buffer, int dataLength) {
            // 19 covers the four dimension fields read below plus the 11 skipped.
            if (dataLength < 19) {
                return;
            }
            // The page size is the frame against which region position and size are scaled.
            pageWidth = buffer.v();
            pageHeight = buffer.v();
            // 11 bytes of unused data.
            buffer.B(11);
            regionX = buffer.v();
            regionY = buffer.v();
        }

        // Returns the cue that should be shown when the display section is parsed.
        @Nullable
        private P3.a_2 parseDisplaySectionAndBuildCue() {
            // Without page dimensions no relative position can be computed, and the divisions
            // below would divide by zero.
            if (pageWidth == 0 || pageHeight == 0) {
                return null;
            }
            // A cue needs a region size, a bitmap whose data filled pixelData exactly to its
            // limit, and a palette from this display set.
            if (regionWidth == 0
                    || regionHeight == 0
                    || pixelData.c == 0
                    || pixelData.b != pixelData.c
                    || !paletteReady) {
                return null;
            }
            // Rewinds so the collected RLE data is read from its start.
            pixelData.A(0);
            // Multiplying as long keeps a large region from wrapping; 65535 by 65535 exceeds
            // Integer.MAX_VALUE and is rejected.
            long pixelCountLong = (long) regionWidth * regionHeight;
            if (pixelCountLong > Integer.MAX_VALUE) {
                return null;
            }
            int pixelCount = (int) pixelCountLong;
            int[] argbPixels = new int[pixelCount];
            int pixelIndex = 0;
            // Decode the RLE data.
            while (pixelIndex < pixelCount) {
                // A nonzero value is one pixel painted with that palette entry.
                int byteValue = pixelData.q();
                if (byteValue != 0) {
                    argbPixels[pixelIndex++] = palette[byteValue];
                } else {
                    // A zero starts an escape; if the value after it is also zero, nothing is
                    // painted.
                    int switchBits = pixelData.q();
                    if (switchBits != 0) {
                        // Bit 0x40 selects a long run built from the low six bits and the next
                        // value; otherwise the low six bits are the length, so 0x45 followed by
                        // 0x10 gives (5 << 8) | 16 = 1296.
                        int runLength = (switchBits & 0x40) == 0 ? (switchBits & 0x3F)
                                : ((switchBits & 0x3F) << 8) | pixelData.q();
                        // Bit 0x80 means the run takes a palette color read next; without it the
                        // run is 0, transparent.
                        int argbColor = (switchBits & 0x80) == 0 ? 0 : palette[pixelData.q()];
                        // Runs are clipped at the pixel count so oversized runs cannot write past
                        // the array.
                        int endIndex = Math.min(pixelIndex + runLength, pixelCount);
                        Arrays.fill(argbPixels, pixelIndex, endIndex, argbColor);
                        pixelIndex = endIndex;
                    }
                }
            }

            Bitmap cueBitmap = Bitmap.createBitmap(argbPixels, regionWidth, regionHeight, Bitmap.Config.ARGB_8888);

            // Build the cue.
            P3.a_2.a_3 cueBuilder = new P3.a_2.a_3();
            cueBuilder.b = cueBitmap;
            // Position and size are stored as fractions of the page, so regionX 480 on a 1920-wide
            // page gives 0.25.
            cueBuilder.h = regionX / (float) pageWidth;
            cueBuilder.i = 0;
            cueBuilder.e = regionY / (float) pageHeight;
            cueBuilder.f = 0;
            cueBuilder.g = 0;
            cueBuilder.l = regionWidth / (float) pageWidth;
            cueBuilder.m = regionHeight / (float) pageHeight;
            return cueBuilder.a();
        }

    }

}
