/*
 * Holds the data for one question card: a numeric indie, a title text, a drawable resource id, the
 * running count and total as strings, and the question id. hPregun_dba builds these and
 * hPregun_rvw binds them to views.
 */
package com.valviria.gpslab.Adapta;

public class hPregun {

    private String title, subto, total, idpre;
    private int image, indie;

    /**
     * The argument order differs from the field order, with indie first and image third, so
     * hPregun_dba.CargaCard passes (1, name, drawable, count, total, id).
     */
    public hPregun(int indie, String title, int image, String subto, String total, String idpre) {
        this.title = title;
        this.image = image;
        this.indie = indie;
        this.subto = subto;
        this.total = total;
        this.idpre = idpre;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getIndie() {
        return indie;
    }

    public void setIndie(int indie) {
        this.indie = indie;
    }

    public String getSubto() {
        return subto;
    }

    public void setSubto(String subto) {
        this.subto = subto;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getIdpre() {
        return idpre;
    }

    public void setIdpre(String idpre) {
        this.idpre = idpre;
    }
}
