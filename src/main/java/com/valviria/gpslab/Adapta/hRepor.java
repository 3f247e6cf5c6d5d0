package com.valviria.gpslab.Adapta;

/**
 * One row of the day report: the record's time, its idreg and its code.
 */
public class hRepor {

    private String title, total, sttal;
    private int indie;

    public hRepor(int indie, String title, String total, String sttal) {
        this.indie = indie;
        this.title = title;
        this.total = total;
        // Values are stored as given; nothing is copied or checked, so a null reaches its getter
        // as null.
        this.sttal = sttal;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public String getSttal() {
        return sttal;
    }
}
