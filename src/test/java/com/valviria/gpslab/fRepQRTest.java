/*
 * Checks fRepQR's page and hPrevPDF's forwarding. The first test opens the screen with a fixed
 * code and redraws the SVG's squares into a pixel array. It then decodes that array with ZXing's
 * reader, so the QR code must read back to the same text. The second test wraps a recording
 * adapter in hPrevPDF and checks that layout, write and finish reach it in that order.
 */
package com.valviria.gpslab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.webkit.WebView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valviria.gpslab.Adapta.hPrevPDF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class fRepQRTest {

    @Test
    public void showsTheQRCodeOfItsCode() throws Exception {
        String code = "551144e5da4adc29dee425d8c4717531";
        fRepQR a = Robolectric.buildActivity(fRepQR.class, new Intent().putExtra("qqrr", code).putExtra("qqss", 1)).setup().get();
        String html = shadowOf((WebView) a.findViewById(R.id.wvqr)).getLastLoadData().data;
        assertTrue(html.contains("<p>" + code + "</p>"));

        // Draws the page's dark squares, four pixels a module, and reads the QR code back.
        Matcher size = Pattern.compile("viewBox='0 0 (\\d+) ").matcher(html);
        // QRsvg writes the module count as the viewBox width, and the image size is scaled from
        // it.
        assertTrue(size.find());
        // Four pixels a module; for example, a viewBox width of 33 gives n = 132, so a 132 by 132
        // image.
        int n = Integer.parseInt(size.group(1)) * 4;
        int[] px = new int[n * n];
        // Starts all white, like the SVG's background rect, so only the dark modules need drawing.
        Arrays.fill(px, 0xFFFFFFFF);
        Matcher sq = Pattern.compile("M(\\d+) (\\d+)h1v1h-1z").matcher(html);
        while (sq.find()) {
            // Scales the module coordinates to the top-left pixel of its 4x4 block.
            int x = Integer.parseInt(sq.group(1)) * 4, y = Integer.parseInt(sq.group(2)) * 4;
            for (int i = 0; i < 16; i++) {
                // i / 4 picks the row and i % 4 the column inside the block; for example, i = 6
                // sets the pixel at (x + 2, y + 1).
                px[(y + i / 4) * n + x + i % 4] = 0xFF000000;
            }
        }
        // HybridBinarizer turns the ARGB pixels into black and white before the reader searches
        // for the code.
        assertEquals(code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(n, n, px)))).getText());
    }

    @Test
    public void printAdapterHandsEveryStepToTheWebViewsAdapter() {
        final List<String> calls = new ArrayList<>();
        hPrevPDF p = new hPrevPDF(new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes o, PrintAttributes n, CancellationSignal c, LayoutResultCallback cb, Bundle b) {
                calls.add("layout");
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor d, CancellationSignal c, WriteResultCallback cb) {
                calls.add("write");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        // Nulls are enough because the recording adapter ignores its arguments; only the
        // forwarding of each call is checked.
        p.onLayout(null, null, null, null, null);
        p.onWrite(null, null, null, null);
        p.onFinish();
        // The list order shows the calls arrive in the order they were made.
        assertEquals("[layout, write, finish]", calls.toString());
    }
}
