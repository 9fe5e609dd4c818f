package com.elnedex.hardware.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.util.Log;

import com.elnedex.hardware.model.MyProduct;

import java.io.File;
import java.io.FileOutputStream;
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
        PdfDocument document = new PdfDocument();
        int pageNumber = 1;
        PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create());
        Canvas canvas = page.getCanvas();

        Paint titlePaint = new Paint();
        titlePaint.setTextSize(18);
        titlePaint.setFakeBoldText(true);
        Paint namePaint = new Paint();
        namePaint.setTextSize(12);
        Paint figurePaint = new Paint();
        figurePaint.setTextSize(12);
        figurePaint.setTextAlign(Paint.Align.RIGHT);

        int y = MARGIN + LINE_HEIGHT;
        canvas.drawText("My Products", MARGIN, y, titlePaint);
        y += LINE_HEIGHT;

        for (MyProduct myProduct : myProducts) {
            if (y + LINE_HEIGHT > PAGE_HEIGHT - MARGIN) {
                document.finishPage(page);
                pageNumber++;
                page = document.startPage(new PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create());
                canvas = page.getCanvas();
                y = MARGIN;
            }
            y += LINE_HEIGHT;
            canvas.drawText(myProduct.getMyProduct().replace("\"", ""), MARGIN, y, namePaint);
            canvas.drawText(String.format("%.2f", Double.parseDouble(myProduct.getDay())), PAGE_WIDTH - MARGIN, y, figurePaint);
        }
        document.finishPage(page);

        File folder = new File("/sdcard/Download/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            document.writeTo(outputStream);
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "write: " + e);
        }
        document.close();
    }
}
