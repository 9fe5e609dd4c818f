/*
 * Wraps a Volley JSON request so callers only supply a listener: makeNetworkCall calls showDialog,
 * queues the request on the queue from AppController, and on completion calls either onResponse or
 * onError with the error's text, then hideDialog in both cases. The listener is kept on the
 * object, so repeated calls report to the same listener.
 */
package com.elnedex.hardware.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.elnedex.hardware.AppController;

import org.json.JSONObject;

public class ServerRequest {

    public Context context;
    public VolleyResponseListener responseListener;

    public ServerRequest(Context context, VolleyResponseListener responseListener) {

        this.responseListener = responseListener;
        this.context = context;
    }

    public void makeNetworkCall(int method, String url, JSONObject jobject) {
        responseListener.showDialog();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(method, url, jobject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Log.d("onResponse", "" + response.toString());

                // hideDialog runs only after onResponse returns, so the dialog stays up while the
                // listener handles the result.
                responseListener.onResponse(response);
                responseListener.hideDialog();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("onErrorResponse", "" + error.toString());
                responseListener.onError(error.toString());
                responseListener.hideDialog();
                error.printStackTrace();

            }
        });

        // Allows 50 seconds per attempt, with Volley's default retry count and backoff multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public interface VolleyResponseListener {
        void onResponse(JSONObject response);

        void showDialog();

        void hideDialog();

        void onError(String message);
    }
}
