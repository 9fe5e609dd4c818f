package com.elnedex.hardware.model;

/**
 * A document from listpdf, filled by Gson; pdf is the file path relative to HttpUrl.PDF_DIRECTORY_URL.
 */
public class PdfModel {

    /**
     * Gson fills these by field name, so the names must stay the JSON keys id, title and pdf.
     */
    private String id;
    private String title;
    private String pdf;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPdf() {
        return pdf;
    }
}
