/*
 * Finds start and end patterns of barcode symbols in a ZXing BitMatrix. findPatterns asks
 * scanPattern for the start pattern, then for the end pattern from the start's top-right corner,
 * and keeps one 8-point array per symbol. scanPattern samples rows until matchRunPattern matches,
 * then follows the match up and down; patternVariance scores the measured pixel runs against the
 * expected widths.
 */
package app.scanner;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


public final class RowPatternScanner {

    /**
     * scanPattern returns top-left, top-right, bottom-left, bottom-right; the start's corners go
     * to slots 0, 4, 1, 5 and the end's to 6, 2, 7, 3, so slots 0 and 1 are the start's left edge
     * and 2 and 3 the end's right edge.
     */
    public static final int[] topOrder = {0, 4, 1, 5};
    public static final int[] bottomOrder = {6, 2, 7, 3};
    /**
     * Relative widths of alternating runs, beginning with set pixels; the totals are 17 and 18
     * units.
     */
    public static final int[] startPattern = {8, 1, 1, 1, 1, 1, 1, 3};
    public static final int[] endPattern = {7, 1, 1, 3, 1, 1, 1, 2, 1};

    public static List<ResultPoint[]> findPatterns(boolean multiple, BitMatrix image) {
        ArrayList<ResultPoint[]> result = new ArrayList<>();
        boolean patternMatched = false;
        int row = 0;
        int start = 0;
        while (row < image.getHeight()) {
            ResultPoint[] points = new ResultPoint[8];
            ResultPoint[] startPoints = scanPattern(image, image.getHeight(), image.getWidth(), row, start, startPattern);
            for (int i = 0; i < topOrder.length; i++) {
                points[topOrder[i]] = startPoints[i];
            }

            int endScanRow = row;
            if (points[4] != null) {
                start = (int) points[4].getX();
                endScanRow = (int) points[4].getY();
            }

            ResultPoint[] endPoints = scanPattern(image, image.getHeight(), image.getWidth(), endScanRow, start, endPattern);
            for (int i = 0; i < bottomOrder.length; i++) {
                points[bottomOrder[i]] = endPoints[i];
            }

            if (points[0] != null || points[3] != null) {
                result.add(points);
                patternMatched = true;

                if (!multiple) {
                    break;
                }

                // Scanning resumes at the end's top-right corner to look further right; if no end
                // matched, slot 4 is set because slot 0 was, and scanning resumes there.
                if (points[2] != null) {
                    start = (int) points[2].getX();
                    row = (int) points[2].getY();
                } else {
                    start = (int) points[4].getX();
                    row = (int) points[4].getY();
                }
            } else if (!patternMatched) {
                break;
            } else {
                // continue below the lowest pattern found so far
                for (ResultPoint[] lastPointsRight : result) {
                    if (lastPointsRight[1] != null) {
                        row = (int) Math.max(row, lastPointsRight[1].getY());
                    }
                    if (lastPointsRight[3] != null) {
                        row = Math.max(row, (int) lastPointsRight[3].getY());
                    }
                }
                row += 5;
                patternMatched = false;
                start = 0;
            }

        }

        return result;
    }

    /**
     * Returns four nulls when the pattern is not found or covers fewer than 10 rows; counters is
     * scratch space reused by each matchRunPattern call.
     */
    public static ResultPoint[] scanPattern(BitMatrix image, int rowMax, int width, int row, int start, int[] pattern) {
        ResultPoint[] points = new ResultPoint[4];
        boolean found = false;
        int[] counters = new int[pattern.length];
        // Sampling every fifth row can pass the true top, so after a hit the walk back steps up
        // one row at a time until a row fails or row 0 is reached.
        for (; row < rowMax; row += 5) {
            int[] loc = matchRunPattern(image, start, row, width, false, pattern, counters);
            if (loc != null) {
                // walk back up to the first row that still matches
                while (row > 0) {
                    int[] previousRowLoc = matchRunPattern(image, start, --row, width, false, pattern, counters);
                    if (previousRowLoc != null) {
                        loc = previousRowLoc;
                    } else {
                        row++;
                        break;
                    }
                }

                points[0] = new ResultPoint(loc[0], row);
                points[1] = new ResultPoint(loc[1], row);
                found = true;
                break;
            }
        }

        int endRow = row + 1;
        if (found) {
            int missingStartRows = 0;
            int[] previousRowLoc = {(int) points[0].getX(), (int) points[1].getX()};

            // Each later row is searched from the last accepted left edge and accepted only if
            // both edges moved under 5 pixels.
            for (; endRow < rowMax; endRow++) {
                int[] loc = matchRunPattern(image, previousRowLoc[0], endRow, width, false, pattern, counters);
                if (loc != null && Math.abs(previousRowLoc[0] - loc[0]) < 5 && Math.abs(previousRowLoc[1] - loc[1]) < 5) { // maximum pixel drift between rows
                    previousRowLoc = loc;
                    missingStartRows = 0;
                } else {
                    if (missingStartRows > 25) { // maximum number of skipped rows
                        break;
                    }

                    ++missingStartRows;
                }
            }

            // Steps back over trailing misses to the last accepted row: a match at 200 then 26
            // misses breaks at 227, and 227 - 27 = 200.
            endRow -= missingStartRows + 1;
            points[2] = new ResultPoint(previousRowLoc[0], endRow);
            points[3] = new ResultPoint(previousRowLoc[1], endRow);
        }

        // If nothing was found, endRow is row + 1, so this test holds.
        if (endRow - row < 10) {
            Arrays.fill(points, null);
        }

        return points;
    }

    /**
     * Returns the first match on this row as its start column and the column just after its last
     * run, or width - 1 when the match runs to the row's end; null if none.
     */
    public static int[] matchRunPattern(BitMatrix image, int pos, int row, int width, boolean reverse, int[] pattern,
                                        int[] counters) {
        Arrays.fill(counters, 0, counters.length, 0);
        int pixelDrift = 0;
        // Step left by at most 3 pixels while image.get holds, so a run starting just before pos is
        // measured whole.
        while (image.get(pos, row) && pos > 0 && pixelDrift++ < 3) {
            pos--;
        }
        int patternStart = pos;
        int patternLength = pattern.length;
        boolean isWhite = reverse;
        int counterPosition = 0;

        int x = pos;
        for (; x < width; x++) {
            if (image.get(x, row) != isWhite) {
                counters[counterPosition]++;
                continue;
            }
            if (counterPosition == patternLength - 1) {
                if (patternVariance(counters, pattern, 0.8f) < 0.42f) {
                    return new int[]{patternStart, x};
                }
                // No match: the window drops its first two runs, patternStart moves past them and
                // the remaining counts shift down two places.
                patternStart += counters[0] + counters[1];
                System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                counters[counterPosition - 1] = 0;
                counters[counterPosition] = 0;
                counterPosition--;
            } else {
                counterPosition++;
            }

            counters[counterPosition] = 1;
            isWhite = !isWhite;
        }


        if (counterPosition == patternLength - 1 && patternVariance(counters, pattern,
                0.8f) < 0.42f) {
            return new int[]{patternStart, x - 1};
        }
        return null;
    }

    /**
     * Returns summed absolute error over total, with each pattern entry scaled by total / pattern
     * sum; infinity if there are fewer pixels than units or any run is off by more than
     * maxIndividualVariance units.
     */
    public static float patternVariance(int[] counters, int[] pattern, float maxIndividualVariance) {
        int numElements = counters.length;
        int total = 0;
        int totalPattern = 0;
        for (int i = 0; i < numElements; i++) {
            total += counters[i];
            totalPattern += pattern[i];
        }
        if (total < totalPattern) {
            return Float.POSITIVE_INFINITY;
        }

        // Example: counters {17,2,2,2,2,2,2,5} with startPattern give total 34, unit 2, errors 1
        // and 1 under the 1.6 limit, score 2/34 ≈ 0.06, below 0.42.
        float unitBarWidth = (float) total / totalPattern;
        float totalVariance = 0.0f;
        for (int x = 0; x < numElements; x++) {
            int counter = counters[x];
            float scaledPattern = pattern[x] * unitBarWidth;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxIndividualVariance * unitBarWidth) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance = variance + totalVariance;
        }

        return totalVariance / total;
    }
}
