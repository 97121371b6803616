/*
 * Exercises library code that the app's screens don't call, each through its public entry point
 * under Robolectric. runs and symbol paint bar patterns into a ZXing BitMatrix, and
 * RowPatternScanner must return their corner points or nothing. The other tests read the
 * data-collection flag from device-protected preferences and manifest meta-data, check
 * ShadowPaint's alpha values, launch a coroutine inside runBlocking, and probe the case handling
 * of the HTTP method helpers.
 */
package com.belririo.qrscannergenerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.datacollection.DataCollectionConfig;
import app.scanner.RowPatternScanner;
import app.shadow.ShadowPaint;
import app.util.NetworkKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** The first commit's library parts that no screen calls, each through its own public call. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /** Draws the runs (bar first, 2 px a unit) from column x over rows top..bottom. */
    private static void runs(BitMatrix m, int x, int[] units, int top, int bottom) {
        // Even indices are bars and odd ones are spaces; at 2 px a unit, units {3, 1} paint a 6 px
        // bar at x..x+5 and leave x+6..x+7 white.
        for (int i = 0; i < units.length; i++) {
            if (i % 2 == 0) {
                // The height bottom - top + 1 makes bottom inclusive, so rows 3..14 paint 12 rows.
                m.setRegion(x, top, units[i] * 2, bottom - top + 1);
            }
            // x advances past spaces too, which is what leaves them white.
            x += units[i] * 2;
        }
    }

    /** Start pattern at x 10..43, a codeword bar at 44..49, stop pattern at 100..135. */
    private static void symbol(BitMatrix m, int top, int bottom) {
        runs(m, 10, RowPatternScanner.startPattern, top, bottom);
        // The start pattern spans 34 px (17 units) and ends at column 43, so this 6 px codeword
        // bar butts against it at 44.
        m.setRegion(44, top, 6, bottom - top + 1);
        // The stop pattern's 36 px (18 units) end at column 135.
        runs(m, 100, RowPatternScanner.endPattern, top, bottom);
    }

    @Test
    public void rowPatternScannerFindsStartAndStopCorners() {
        // Rows 3..29 with rows 15..17 missing: the probe hits row 5 and walks back to row 3,
        // the trace skips the gap and ends on the last matching row.
        BitMatrix m = new BitMatrix(160, 50);
        symbol(m, 3, 14);
        symbol(m, 18, 29);
        List<ResultPoint[]> found = RowPatternScanner.findPatterns(false, m);
        assertEquals(1, found.size());
        // Eight points in order: the start pattern's left edge at top and bottom, the stop
        // pattern's right edge (136, one past column 135) at top and bottom, then the start
        // pattern's right edge at 44 and the stop pattern's left edge at 100, each on rows 3 and
        // 29.
        float[][] expected = {{10, 3}, {10, 29}, {136, 3}, {136, 29}, {44, 3}, {44, 29}, {100, 3}, {100, 29}};
        for (int i = 0; i < 8; i++) {
            assertEquals("x" + i, expected[i][0], found.get(0)[i].getX(), 0f);
            assertEquals("y" + i, expected[i][1], found.get(0)[i].getY(), 0f);
        }
        // With the first argument true, the same matrix also yields exactly one result.
        assertEquals(1, RowPatternScanner.findPatterns(true, m).size());

        BitMatrix stripes = new BitMatrix(160, 50);
        // 2 px bars every 4 px, from 0 to 156, leave only equal 1-unit runs in every row, and
        // these must not pass for a start or stop pattern.
        for (int x = 0; x < 158; x += 4) {
            stripes.setRegion(x, 0, 2, 50);
        }
        assertTrue(RowPatternScanner.findPatterns(true, stripes).isEmpty());

        BitMatrix low = new BitMatrix(160, 50);
        // A single band only 9 rows tall, shorter than either band above, yields no result.
        symbol(low, 3, 11); // 9 rows tall
        assertTrue(RowPatternScanner.findPatterns(true, low).isEmpty());
    }

    @Test
    public void dataCollectionReadsStoredValueThenManifestThenTrue() {
        Context app = RuntimeEnvironment.getApplication();
        Context device = ContextCompat.createDeviceProtectedStorageContext(app);
        // The preferences file name is the fixed prefix plus the constructor's second argument,
        // and it is written in device-protected storage, where the config reads it.
        device.getSharedPreferences("com.google.firebase.common.prefs:stored", 0).edit()
                .putBoolean("firebase_data_collection_default_enabled", false).commit();
        device.getSharedPreferences("com.google.firebase.common.prefs:storedTrue", 0).edit()
                .putBoolean("firebase_data_collection_default_enabled", true).commit();
        assertFalse(new DataCollectionConfig(app, "stored", null).dataCollectionEnabled);
        // With no stored file for "none" and no manifest flag, the value falls back to true.
        assertTrue(new DataCollectionConfig(app, "none", null).dataCollectionEnabled);

        Bundle metaData = new Bundle();
        metaData.putBoolean("firebase_data_collection_default_enabled", false);
        // Robolectric's mutable package info lets the test set application meta-data, which later
        // constructions then read.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        assertFalse(new DataCollectionConfig(app, "none", null).dataCollectionEnabled);
        // a stored value wins over the manifest
        assertTrue(new DataCollectionConfig(app, "storedTrue", null).dataCollectionEnabled);
    }

    @Test
    public void shadowPaintUsesTheColourWithAlpha68() {
        ShadowPaint paint = new ShadowPaint();
        // A fresh paint is black with alpha 0x44 (68).
        assertEquals(0x44000000, paint.shadowPaint.getColor());
        // applyShadowColor keeps the RGB of 0xFF336699 and swaps in alpha 0x44 for the paint, 0x14
        // for spotAlpha and 0x00 for umbraAlpha.
        paint.applyShadowColor(0xFF336699);
        assertEquals(0x44336699, paint.shadowPaint.getColor());
        assertEquals(0x14336699, paint.spotAlpha);
        assertEquals(0x00336699, paint.umbraAlpha);
    }

    @Test
    public void launchCoroutineRunsItsBlockInTheScope() throws InterruptedException {
        // One-element arrays let the lambdas pass results out, because captured locals must be
        // effectively final.
        final String[] name = new String[1];
        final boolean[] child = new boolean[1];
        BuildersKt.runBlocking(new CoroutineName("outer"), (scope, continuation) -> {
            // The empty extra context adds nothing, so the child inherits the "outer" name from
            // the runBlocking scope.
            Job job = NetworkKt.launchCoroutine(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (inner, c) -> {
                        name[0] = inner.getCoroutineContext().get(CoroutineName.Key).getName();
                        return Unit.INSTANCE;
                    });
            // The returned Job must be a child of runBlocking's Job, and runBlocking waits for its
            // children, so the child's block has run before the assertions below.
            child[0] = SequencesKt.toList(scope.getCoroutineContext().get(Job.Key).getChildren()).contains(job);
            return Unit.INSTANCE;
        });
        assertTrue(child[0]);
        assertEquals("outer", name[0]);
    }

    @Test
    public void httpMethodRulesAreCaseSensitive() {
        // Only the exact uppercase "POST" counts as having a body; lowercase "post" and "GET" do
        // not.
        assertTrue(NetworkKt.isMethodWithBody("POST"));
        assertFalse(NetworkKt.isMethodWithBody("post"));
        assertFalse(NetworkKt.isMethodWithBody("GET"));
        // Lowercase "get" is reported unsafe while "GET" and "HEAD" are not, which shows the check
        // is case-sensitive.
        assertTrue(NetworkKt.isUnsafeMethod("get"));
        assertFalse(NetworkKt.isUnsafeMethod("GET"));
        assertFalse(NetworkKt.isUnsafeMethod("HEAD"));
    }
}
