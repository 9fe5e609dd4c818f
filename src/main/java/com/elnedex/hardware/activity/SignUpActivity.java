/*
 * Collects name, email, mobile and password. AwesomeValidation checks email and mobile, then name
 * and password are checked for emptiness, and only then does processSignUp post the fields with
 * the Firebase instance token to HttpUrl.SiGNUP through ServerRequest. ServerRequest shows and
 * hides the progress dialog around the call through the listener. Success is recognised only by an
 * exact match on the "Data" text. On success, otp, user_id and the typed mobile go to
 * OTPVerifyActivity with the "SignUp" marker and this screen closes; any other Data text is shown
 * as a toast.
 */
package com.elnedex.hardware.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.firebase.iid.FirebaseInstanceId;
import com.elnedex.hardware.R;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration form; the server sends an OTP to the mobile, which OTPVerifyActivity checks in its
 * "SignUp" mode.
 */
public class SignUpActivity extends AppCompatActivity {

    public static final String TAG = SignUpActivity.class.getName();
    TextInputEditText name, email, mobile, password;
    AppCompatButton signup_btn;
    ImageView back_btn;
    AwesomeValidation awesomeValidation;
    /**
     * Created once in onCreate and reused for every attempt; only the listener's showDialog and
     * hideDialog open and close it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_sign_up);

        name = findViewById(R.id.signup_name_edt);
        email = findViewById(R.id.signup_email_edt);
        mobile = findViewById(R.id.signup_mobile_edt);
        password = findViewById(R.id.signup_password_edt);
        signup_btn = findViewById(R.id.signup_btn_id);
        back_btn = findViewById(R.id.s_back_btn);

        progressDialog = new ProgressDialog(SignUpActivity.this);
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);

        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);
        awesomeValidation.addValidation(SignUpActivity.this, R.id.signup_email_edt, Patterns.EMAIL_ADDRESS, R.string.emailerror);
        // The pattern accepts exactly ten digits (two, then eight), so a plus sign, spaces or a
        // country prefix fail validation.
        awesomeValidation.addValidation(SignUpActivity.this, R.id.signup_mobile_edt, "^[0-9]{2}[0-9]{8}$", R.string.mobileerror);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        signup_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sname = name.getText().toString();
                String spwd = password.getText().toString();
                // The email and mobile errors appear before name or password are looked at. Only
                // the first empty field of name and password gets an error on each tap.
                if (awesomeValidation.validate()) {
                    if (sname.isEmpty()) {
                        name.setError("Please enter name");
                    } else if (spwd.isEmpty()) {
                        password.setError("Please enter password");
                    } else {
                        processSignUp(sname, email.getText().toString(), mobile.getText().toString(), spwd);
                    }
                }
            }
        });
    }

    /**
     * smobile is final because the anonymous listener reads it later; the mobile passed on comes
     * from the form, not from the response.
     */
    private void processSignUp(String sname, String semail, final String smobile, String spwd) {
        ServerRequest request = new ServerRequest(this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
            }

            @Override
            public void onResponse(JSONObject response) {
                // The response carries the OTP, so only the status text is logged
                Log.e(TAG, "onResponse: " + response.optString("Data"));
                // The match is exact, so any change in the server's wording, case or spacing sends
                // a successful reply to the toast branch.
                if (response.optString("Data").equals("OTP has been sent to your mobile number")) {
                    Intent intent = new Intent(SignUpActivity.this, OTPVerifyActivity.class);
                    // optString gives an empty string for a missing key, so OTPVerifyActivity
                    // receives "" rather than null.
                    intent.putExtra("otp", response.optString("otp"));
                    intent.putExtra("user_id", response.optString("user_id"));
                    intent.putExtra("mobile", smobile);
                    // OTPVerifyActivity uses the presence of this extra as its mode flag.
                    intent.putExtra("SignUp", "SignUp");
                    startActivity(intent);
                    finish();
                } else {
                    // Shows whatever text the server put in Data, which is empty when the key is
                    // absent.
                    Toast.makeText(SignUpActivity.this, "" + response.optString("Data"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showDialog() {
                progressDialog.show();
            }

            @Override
            public void hideDialog() {
                progressDialog.dismiss();
            }
        });

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_name_fname", sname);
            jsonObject.put("email", semail);
            jsonObject.put("mobile", smobile);
            jsonObject.put("password", spwd);
            jsonObject.put("token", FirebaseInstanceId.getInstance().getToken());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "processSignUp:exception  " + e);
        }

        Log.e(TAG, "processSignUp: para " + semail);
        // Sent only after the body is built; the reply arrives later on the listener above.
        request.makeNetworkCall(Request.Method.POST, HttpUrl.SiGNUP, jsonObject);
    }
}
