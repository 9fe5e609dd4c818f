/*
 * Binds PdfModel rows, and each row's button calls download with that row's model. download first
 * checks WRITE_EXTERNAL_STORAGE; if it is missing, it asks for it and returns, so the user has to
 * tap again after granting. With permission, it builds the URL by putting PDF_DIRECTORY_URL in
 * front of the model's path, queues it with DownloadManager, shows the target path in tvInfo and
 * opens a dialog through Utils. The context must be an Activity because of the cast in the
 * permission request.
 */
package com.elnedex.hardware.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnedex.hardware.R;
import com.elnedex.hardware.model.PdfModel;
import com.elnedex.hardware.utility.Utils;
import com.elnedex.hardware.utils.HttpUrl;

import java.util.List;

/**
 * Lists the server's documents; the download button saves one into Downloads/RAB with
 * DownloadManager, asking for storage permission first (request code 0, handled by PdfActivity).
 */
public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.MyViewHolder> {
    private Context mContext;
    private List<PdfModel> mList;
    private DownloadManager downloadManager;
    /**
     * A single view outside the list, shared by all rows; each download replaces its text.
     */
    private TextView tvInfo;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private Button btnDownload;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.pdf_title);
            btnDownload = (Button) view.findViewById(R.id.pdf_download_btn);
        }
    }

    public PdfAdapter(Context context, List<PdfModel> list, TextView tvInfo) {
        this.mContext = context;
        this.mList = list;
        this.tvInfo = tvInfo;
        // Looked up once and used for every enqueue from this adapter.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pdf_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final PdfModel model = mList.get(position);
        holder.tvTitle.setText(model.getTitle());
        // The listener is set again on every bind, so a recycled holder downloads the model of its
        // current row, not the row it was first created for.
        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(model);
            }
        });
    }

    private void download(PdfModel model) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The cast requires mContext to be an Activity. The user's answer goes to that
            // activity's onRequestPermissionsResult with request code 0.
            ActivityCompat.requestPermissions((Activity) mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            // Nothing is queued on this tap.
            return;
        }
        String pdf = model.getPdf();
        // Example: "docs/2/list.pdf" has its last '/' at index 6, so fileName is "list.pdf". A
        // path with no slash gives -1 + 1 = 0 and keeps the whole string.
        String fileName = pdf.substring(pdf.lastIndexOf('/') + 1);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(HttpUrl.PDF_DIRECTORY_URL + pdf));
        request.setTitle(model.getTitle());
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "RAB/" + fileName);
        downloadManager.enqueue(request);
        // The shown path is put together from Utils.getDownloadsFile and the same subfolder and
        // name, not read back from DownloadManager.
        tvInfo.setText("Downloading to " + Utils.getDownloadsFile() + "/RAB/" + fileName);
        tvInfo.setVisibility(View.VISIBLE);
        Utils.openDialogForDownloads(mContext, fileName);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
