/*
 * Static Android helpers for converting units with the system display density, launching video,
 * Downloads or file-manager screens, adjusting dialogs and windows, formatting dates and showing
 * snackbars. The download helpers share one location, the public Downloads directory from
 * getDownloadsFile plus a RAB subfolder. The go to file button of openDialogForDownloads passes
 * control to openDownloads. transparentStatusBar and showMessage cast the given Context to an
 * activity type and throw ClassCastException when it is not one.
 */
package com.elnedex.hardware.utility;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.elnedex.hardware.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {


    /**
     * The vnd.youtube app intent is tried first, and the web watch URL is started only when no
     * activity resolves it (ActivityNotFoundException).
     */
    public static void watchYoutubeVideo(Context context, String id) {
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }



    /**
     * Scales by the system-wide density, not a particular context's, and truncates: at density
     * 2.625, 10 dp gives 26.25 and returns 26.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * (displayMetrics.density));
    }

    /**
     * Truncates like dpToPx, so round trips can lose a unit: 26 px at 2.625 gives 9.9 and returns
     * 9.
     */
    public static int pxToDp(int px) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (px / (displayMetrics.density));
    }

    /**
     * The message shows the Downloads path plus RAB/ and the name; cancel has no listener, so it
     * only dismisses.
     */
    public static void openDialogForDownloads(final Context mContext, String fileName) {
        new AlertDialog.Builder(mContext)
                .setTitle("Downloading " + fileName)
                .setMessage("Please find your file at\n" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/RAB/" + fileName)
                .setPositiveButton("go to file", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownloads(mContext);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * The RAB folder goes in as a plain path URI with any MIME type, and a chooser asks the user
     * which app handles it.
     */
    public static void openFolder(Context context) {
        Intent intent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
        Uri uri = Uri.parse(getDownloadsFile().getPath() + "/RAB/");
        intent.setDataAndType(uri, "*/*");
        context.startActivity(Intent.createChooser(intent, "Open folder"));
    }

    /**
     * When isSamsung is true, that package's launch intent is reused with its action and
     * start-path extra replaced to point at Downloads/RAB; other devices get the system downloads
     * list.
     */
    public static void openDownloads(Context context) {
        if (isSamsung()) {
            Intent samsung = context.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.myfiles");
            samsung.setAction("samsung.myfiles.intent.action.LAUNCH_MY_FILES");
            samsung.putExtra("samsung.myfiles.intent.extra.START_PATH", getDownloadsFile().getPath() + "/RAB/");
            context.startActivity(samsung);
        } else {
            context.startActivity(new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS));
        }
    }

    /**
     * Lower-cases before comparing, so any capitalisation matches; a null manufacturer returns
     * false.
     */
    public static boolean isSamsung() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) return manufacturer.toLowerCase().equals("samsung");
        return false;
    }

    public static File getDownloadsFile() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Call before the dialog is shown, and only with a BottomSheetDialog, since onShow casts to
     * it. By then the sheet frame has its full height, so using it as peek height makes the
     * collapsed state the whole sheet; requestLayout applies it.
     */
    public static void expandedBottomSheet(Dialog dialog){
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                CoordinatorLayout coordinatorLayout=(CoordinatorLayout) bottomSheet.getParent();
                BottomSheetBehavior bottomSheetBehavior=BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setPeekHeight(bottomSheet.getHeight());
                coordinatorLayout.getParent().requestLayout();
            }
        });
    }

    /**
     * Needs an AppCompatActivity context and does nothing below KitKat; the flag lets the window
     * extend under the status bar.
     */
    public static void transparentStatusBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((AppCompatActivity) context).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    /**
     * Parses year-month-day and rewrites it as two-digit day, default-locale short month name and
     * four-digit year. Any failure, null input included, is printed and returns an empty string.
     */
    public static String getTimeStamp(String StrDate) {

        String dateString = null;
        try {
            Locale.setDefault(Locale.getDefault());

            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            simpleDateFormat.setCalendar(calendar);
            calendar.setTime(simpleDateFormat.parse(StrDate));

            Date netDate = (calendar.getTime());

            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            dateString = sdf.format(netDate);
        } catch (Exception ex) {
            ex.printStackTrace();
            dateString = "";
        }
        return dateString;
    }

    /**
     * Month is zero-based as Calendar expects, so 0 is January; the time of day stays the current
     * time, not midnight.
     */
    public static Date getDate(int mYear, int mMonth, int mDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, mYear);
        calendar.set(Calendar.MONTH, mMonth);
        calendar.set(Calendar.DATE, mDay);

        Log.e("DATE ", calendar.getTime().toString());
        return calendar.getTime();
    }

    /**
     * The window and the content root both come from the context, so it must be an Activity.
     */
    public static void showMessage(Context context, String error) {
        ((Activity) context).getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Snackbar.make(((Activity) context).findViewById(android.R.id.content),
                error, Snackbar.LENGTH_LONG).show();
    }


}
