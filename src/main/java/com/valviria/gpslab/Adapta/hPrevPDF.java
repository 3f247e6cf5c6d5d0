/*
 * Wraps another print adapter and forwards the layout, write and finish callbacks to it with the
 * same arguments. The wrapped adapter does all the work, and this object can be passed wherever a
 * PrintDocumentAdapter is expected.
 */
package com.valviria.gpslab.Adapta;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

public class hPrevPDF extends PrintDocumentAdapter {

    /**
     * Set once at construction. Cancellation signals and result callbacks pass straight through to
     * it, so it reports to the print framework directly.
     */
    private final PrintDocumentAdapter delegate;

    public hPrevPDF(PrintDocumentAdapter delegate ) {
        this.delegate = delegate;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        delegate.onLayout(oldAttributes, newAttributes, cancellationSignal, callback, metadata);
    }
    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        delegate.onWrite(pages, destination, cancellationSignal, callback);
    }
    @Override
    public void onFinish() {
        delegate.onFinish();
    }


}
