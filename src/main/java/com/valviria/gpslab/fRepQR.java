/*
 * Shows a record's code as a QR image, with the code as text beneath it, and lets the user print
 * that page. onCreate reads the qqrr extra and wraps the SVG from QRsvg in a small HTML page that
 * it loads into the WebView. The print button wraps the WebView's print adapter in hPrevPDF and
 * hands it to the system print service, using a job name built from the code.
 */
package com.valviria.gpslab;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valviria.gpslab.Adapta.hPrevPDF;

/**
 * Shows the QR code of a record's code (extra qqrr) with the code under it, and prints the page,
 * so that it can be saved as PDF.
 */
public class fRepQR extends AppCompatActivity {

    WebView wvqr;
    String qqrr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frm_repqr);

        qqrr = getIntent().getStringExtra("qqrr");
        wvqr = findViewById(R.id.wvqr);
        wvqr.loadData("<html><body style='text-align:center'>" + QRsvg(qqrr) + "<p>" + qqrr + "</p></body></html>",
                "text/html", "UTF-8");

        findViewById(R.id.btimp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = "QR " + qqrr;
                PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                printManager.print(name, new hPrevPDF(wvqr.createPrintDocumentAdapter(name)),
                        new PrintAttributes.Builder().build());
            }
        });
    }

    /**
     * The QR code of the text as an SVG with one dark square per set module.
     */
    static String QRsvg(String text) {
        StringBuilder sb = new StringBuilder();
        try {
            // A width and height of 0 ask ZXing for its smallest output, so each module maps to
            // one matrix cell. The matrix size, including the white margin the encoder adds,
            // becomes the viewBox.
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
            // The fixed 256 pixel size scales the small viewBox up, and crispEdges keeps the
            // module borders sharp instead of blurred.
            sb.append("<svg xmlns='http://www.w3.org/2000/svg' width='256' height='256' viewBox='0 0 ")
                    .append(m.getWidth()).append(' ').append(m.getHeight())
                    .append("' shape-rendering='crispEdges'><rect width='100%' height='100%' fill='white'/><path fill='black' d='");
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    if (m.get(x, y)) {
                        // Each dark module becomes a 1x1 closed subpath: move to its corner, go
                        // right 1, down 1, left 1, then close.
                        sb.append('M').append(x).append(' ').append(y).append("h1v1h-1z");
                    }
                }
            }
            sb.append("'/></svg>");
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
