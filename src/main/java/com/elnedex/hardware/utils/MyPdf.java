/*
 * Lays out a list of products as text rows on A4 pages with PdfBox-Android and saves it under the
 * given name. A running y, counted in points down from the top of the page, tracks the next
 * baseline, and drawText turns it into PDF's bottom-up coordinates. When the next row would cross
 * the bottom margin, the current stream is closed and a new page is started. Each row has the name
 * on the left and the amount, to two decimals, right-aligned.
 */
package com.elnedex.hardware.utils;

import android.content.Context;
import android.util.Log;

import com.elnedex.hardware.model.MyProduct;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Writes the "my products" list as a PDF to /sdcard/Download/, one product per row.
 */
public class MyPdf {

    public static final String TAG = MyPdf.class.getName();
    // A4 in PostScript points
    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    private static final int MARGIN = 40;
    private static final int LINE_HEIGHT = 20;

    public MyPdf() {
    }

    public void write(Context context, String fileName, ArrayList<MyProduct> myProducts) {
        // PdfBox-Android reads its font metrics from the app's assets
        PDFBoxResourceLoader.init(context);
        File folder = new File("/sdcard/Download/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        PDDocument document = new PDDocument();
        try {
            PDPageContentStream page = newPage(document);
            int y = MARGIN + LINE_HEIGHT;
            drawText(page, PDType1Font.HELVETICA_BOLD, 18, "My Products", MARGIN, y);
            y += LINE_HEIGHT;

            for (MyProduct myProduct : myProducts) {
                // With PAGE_HEIGHT 842 and MARGIN 40, a new page starts once y + 20 exceeds 802,
                // and that page's first row then lands at 40 + 20 = 60.
                if (y + LINE_HEIGHT > PAGE_HEIGHT - MARGIN) {
                    page.close();
                    page = newPage(document);
                    y = MARGIN;
                }
                y += LINE_HEIGHT;
                drawText(page, PDType1Font.HELVETICA, 12, myProduct.getMyProduct().replace("\"", ""), MARGIN, y);
                String figure = String.format("%.2f", Double.parseDouble(myProduct.getDay()));
                // Type 1 widths are in thousandths of the font size, so a width of 2500 at size 12
                // gives 30 points, and the figure starts at 595 - 40 - 30 = 525.
                float width = PDType1Font.HELVETICA.getStringWidth(figure) / 1000 * 12;
                drawText(page, PDType1Font.HELVETICA, 12, figure, PAGE_WIDTH - MARGIN - width, y);
            }
            // The last content stream must be closed before the document is saved.
            page.close();
            document.save(file);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "write: " + e);
        } finally {
            // Runs even after a failed save, so the document's resources are released either way.
            try {
                document.close();
            } catch (IOException e) {
                Log.e(TAG, "write: " + e);
            }
        }
    }

    private PDPageContentStream newPage(PDDocument document) throws IOException {
        PDPage page = new PDPage(new PDRectangle(PAGE_WIDTH, PAGE_HEIGHT));
        document.addPage(page);
        return new PDPageContentStream(document, page);
    }

    /** Draws a line of text with its baseline y points below the top of the page. */
    private void drawText(PDPageContentStream page, PDFont font, float size, String text, float x, float y)
            throws IOException {
        page.beginText();
        page.setFont(font, size);
        page.newLineAtOffset(x, PAGE_HEIGHT - y);
        page.showText(text);
        page.endText();
    }
}
