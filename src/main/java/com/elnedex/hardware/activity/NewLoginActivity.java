/*
 * Login screen that also hosts a forgot-password mode, which sends an OTP to a mobile number.
 * onCreate sets up views, validators and listeners only when a network is available; otherwise it
 * launches OppsActivity and leaves most views unbound. The login1 string switches the main
 * continue button between email/password login and the OTP request, and two text links flip which
 * form is visible. A successful login copies the returned account fields into shared preferences,
 * marks isLogin and moves to WelcomeActivity. An OTP reply hands the code and user id to
 * OTPVerifyActivity.
 */
package com.elnedex.hardware.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.google.firebase.iid.FirebaseInstanceId;
import com.elnedex.hardware.R;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.NetworkConn;
import com.elnedex.hardware.utils.ServerRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewLoginActivity extends AppCompatActivity {

    public static final String TAG = NewLoginActivity.class.getName();
    LinearLayout login, forget, forget_page, no_internet, create_acc_lyt;
    AppCompatButton continue_btn;
    TextInputEditText email, password;
    TextView login_page, createacc_id;
    /**
     * awesomeValidation checks the login email field and awesomeValidation1 the forgot-password
     * mobile field, so each button validates only its own form.
     */
    AwesomeValidation awesomeValidation, awesomeValidation1;
    /**
     * Mode flag read by the continue button: "Login" sends credentials, and any other value (the
     * links set "Forget") sends an OTP request.
     */
    String login1 = "Login";
    TextInputEditText f_email;
    AppCompatButton fcontinue_btn_id;
    /**
     * otp and u_id are filled from the OTP response and forwarded as extras; femail holds the
     * entered mobile number.
     */
    String otp, femail, tokan, u_id;
    /**
     * Firebase messaging token read in init and sent as "token" in the login body.
     */
    String refreshedToken;
    ImageView back_btn;
    ProgressDialog progressDialog;
    SharedPreferences sp;
    SharedPreferences.Editor spedit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed, so rotating the device does not recreate the activity while a form is
        // being filled.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_new_login);

        // permitAll lifts StrictMode's thread checks, so disk or network work on the main thread
        // is not flagged; the version check holds on every release after Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // init has to run before validation and onClicked, since both use the views and validators
        // it binds.
        if (NetworkConn.isNetworkAvaliable(NewLoginActivity.this)) {
            init();
            validation();
            onClicked();
        } else {
            // Offline path: only no_internet is bound, which is why onBackPressed checks f_email
            // for null.
            Intent intent = new Intent(NewLoginActivity.this, OppsActivity.class);
            startActivity(intent);
            no_internet = findViewById(R.id.no_internet);
            no_internet.setVisibility(View.VISIBLE);
            Toast.makeText(NewLoginActivity.this, "Please connect to Internet", Toast.LENGTH_LONG).show();
        }

    }

    private void init() {
        // Read once here, so a token issued later is not picked up by this screen.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "onCreate: tokan " + refreshedToken);
        no_internet = findViewById(R.id.no_internet);
        login_page = findViewById(R.id.login_pwd_id);
        createacc_id = findViewById(R.id.createacc_id);
        forget_page = findViewById(R.id.forget_pwd_id);
        create_acc_lyt = findViewById(R.id.create_acc_lyt);
        login = findViewById(R.id.login_layout_id);
        forget = findViewById(R.id.forget_layout_id);
        continue_btn = findViewById(R.id.continue_btn_id);
        fcontinue_btn_id = findViewById(R.id.fcontinue_btn_id);
        back_btn = findViewById(R.id.back_press_id);
        email = findViewById(R.id.email1_edt);
        password = findViewById(R.id.password_edt);
        f_email = findViewById(R.id.forget_email_edt);

        sp = getSharedPreferences(HardwareSharedPreferance.perferance_name, MODE_PRIVATE);
        // One editor is kept for the activity and reused for the login commit.
        spedit = sp.edit();

        awesomeValidation1 = new AwesomeValidation(ValidationStyle.BASIC);
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        // Shared by both requests and shown or dismissed through their showDialog and hideDialog
        // callbacks.
        progressDialog = new ProgressDialog(NewLoginActivity.this);
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void onClicked() {
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both links have to keep the visible views and login1 in step; if they disagree, the
        // visible button runs the other mode's request.
        login_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login.setVisibility(View.VISIBLE);
                forget.setVisibility(View.GONE);
                create_acc_lyt.setVisibility(View.VISIBLE);
                fcontinue_btn_id.setVisibility(View.GONE);
                continue_btn.setVisibility(View.VISIBLE);
                login1 = "Login";
            }
        });

        // Forgot mode hides the main continue button and shows fcontinue_btn_id, so OTP requests
        // normally go through the validated handler below.
        forget_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forget.setVisibility(View.VISIBLE);
                login.setVisibility(View.GONE);
                fcontinue_btn_id.setVisibility(View.VISIBLE);
                continue_btn.setVisibility(View.GONE);
                create_acc_lyt.setVisibility(View.GONE);
                login1 = "Forget";

            }
        });

        createacc_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewLoginActivity.this, SignUpActivity.class);
                startActivity(intent);

            }
        });
        continue_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The email is validated first; only when it passes is the password checked, and
                // an empty password only sets an error on the field without sending anything.
                if (login1.equals("Login")) {


                    String emailadd = email.getText().toString();
                    String pwd = password.getText().toString();
                    String token = refreshedToken;


                    if (awesomeValidation.validate()) {
                        if (pwd.isEmpty()) {
                            password.setError("Please enter password");
                        } else

                            processLogin(emailadd, pwd, token);
                    }
                } else {
                    // If this button is clicked in any other mode, the OTP request is sent
                    // directly, without the mobile-number check.
                    sendEmail();
                }
            }
        });

        fcontinue_btn_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femail = f_email.getText().toString();
                // The request goes out only when the number matches the ten-digit pattern set in
                // validation.
                if (awesomeValidation1.validate()) {
                    sendEmail();
                }
            }
        });
    }

    /**
     * Posts the entered mobile number as "mobile" to the forgot-password endpoint. Success is
     * recognised by comparing the "Data" text exactly with the sent message; any other text,
     * including the no-account message, is only shown as a toast.
     */
    private void sendEmail() {
        // Read again here because the continue button can call this method without passing through
        // the forgot button's handler.
        femail = f_email.getText().toString();
        ServerRequest request = new ServerRequest(this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
            }

            @Override
            public void onResponse(JSONObject response) {
                // The response carries the OTP, so only the status text is logged
                Log.e(TAG, "onResponse: " + response.optString("Data"));
                String data = response.optString("Data");
                // Exact, case-sensitive match: a message that differs by one character counts as a
                // failure and is only toasted.
                if (data.equals("OTP has been sent to your mobile number")) {
                    otp = response.optString("otp");
                    u_id = response.optString("user_id");
                    Toast.makeText(NewLoginActivity.this, "OTP has been sent to your mobile number", Toast.LENGTH_SHORT).show();
                    // Passes the OTP, user id and number along with a "forget" extra; this screen
                    // stays on the back stack beneath the verification screen.
                    Intent intent = new Intent(NewLoginActivity.this, OTPVerifyActivity.class);
                    intent.putExtra("otp", otp);
                    intent.putExtra("user_id", u_id);
                    intent.putExtra("mobile", femail);
                    intent.putExtra("forget", "forget");
                    startActivity(intent);

                } else if (data.equals("Does not Have Account With This Mobile Number")) {
                    Toast.makeText(NewLoginActivity.this, "" + response.optString("Data"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewLoginActivity.this, "" + response.optString("Data"), Toast.LENGTH_SHORT).show();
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
            jsonObject.put("mobile", femail);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "processLogin:exception  " + e);
        }

        Log.e(TAG, "processLogin: para " + jsonObject.toString());
        request.makeNetworkCall(Request.Method.POST, HttpUrl.FORGET_EMAIL, jsonObject);
    }

    private void validation() {
        // The pattern accepts exactly ten digits, written as two then eight: "9876543210" passes,
        // while "987654321" (nine digits) and "98765 43210" fail.
        awesomeValidation1.addValidation(NewLoginActivity.this, R.id.forget_email_edt, "^[0-9]{2}[0-9]{8}$", R.string.mobileerror);
        // The login email has to match Android's Patterns.EMAIL_ADDRESS.
        awesomeValidation.addValidation(NewLoginActivity.this, R.id.email1_edt, Patterns.EMAIL_ADDRESS, R.string.emailerror);
    }

    /**
     * Posts email, password and Firebase token to the login endpoint; method 1 is Volley's
     * Request.Method.POST. The "Data" text decides the outcome: the exact success text, text
     * containing the expiry phrase, or anything else shown as a toast.
     */
    private void processLogin(String email, String password, String token) {
        ServerRequest request = new ServerRequest(this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
            }

            @Override
            public void onResponse(JSONObject response) {
                // The response carries the password, so only the status text is logged
                Log.e(TAG, "onResponse: " + response.optString("Data"));
                if (response.optString("Data").equals("Successfully logged in..")) {
                    // Each entry in "list" is written to preferences, then WelcomeActivity is
                    // started and this screen finished; with one entry the user lands on the
                    // welcome screen once, and further entries would overwrite the same keys and
                    // start it again.
                    JSONArray list = response.optJSONArray("list");
                    for (int j = 0; j < list.length(); j++) {
                        try {
                            JSONObject jsonObject = list.getJSONObject(j);
                            spedit.putString(HardwareSharedPreferance.user_id, jsonObject.optString("user_id"));
                            spedit.putString(HardwareSharedPreferance.user_name, jsonObject.optString("user_name_fname"));
                            spedit.putString(HardwareSharedPreferance.useremail, jsonObject.optString("email"));
                            spedit.putString(HardwareSharedPreferance.gst_status, jsonObject.optString("gst_status"));
                            spedit.putString(HardwareSharedPreferance.gstno, jsonObject.optString("gstno"));
                            spedit.putString(HardwareSharedPreferance.unique_code, jsonObject.optString("unique_code"));
                            spedit.putString(HardwareSharedPreferance.acc_expiry_date, jsonObject.optString("acc_expiry_date"));
                            spedit.putString(HardwareSharedPreferance.user_mobile, jsonObject.optString("mobile"));
                            spedit.putString(HardwareSharedPreferance.show_mrp, jsonObject.optString("show_mrp"));
                            spedit.putString(HardwareSharedPreferance.show_stock, jsonObject.optString("show_stock"));
                            spedit.putString(HardwareSharedPreferance.user_type, jsonObject.optString("user_type"));
                            spedit.putString(HardwareSharedPreferance.status, jsonObject.optString("status"));
                            // isLogin is stored as the string "true", not as a boolean.
                            spedit.putString(HardwareSharedPreferance.isLogin, "true");
                            // Any previously stored password is removed, so none stays in
                            // preferences after this commit.
                            spedit.remove(HardwareSharedPreferance.password);
                            spedit.putString(HardwareSharedPreferance.type, jsonObject.optString("type"));
                            // commit writes synchronously, so the log line below and the next
                            // screen see the new values.
                            spedit.commit();
                            Log.e(TAG, "onResponse: name " + sp.getString(HardwareSharedPreferance.user_name, "")
                                    + "\n user_id " + sp.getString(HardwareSharedPreferance.user_id, "")
                                    + "\n useremail " + sp.getString(HardwareSharedPreferance.useremail, "")
                                    + "\n gst_status " + sp.getString(HardwareSharedPreferance.gst_status, "")
                                    + "\n gstno " + sp.getString(HardwareSharedPreferance.gstno, "")
                                    + "\n unique_code " + sp.getString(HardwareSharedPreferance.unique_code, "")
                                    + "\n acc_expiry_date " + sp.getString(HardwareSharedPreferance.acc_expiry_date, "")
                                    + "\n user_mobile " + sp.getString(HardwareSharedPreferance.user_mobile, "")
                                    + "\n show_mrp " + sp.getString(HardwareSharedPreferance.show_mrp, "")
                                    + "\n show_stock " + sp.getString(HardwareSharedPreferance.show_stock, "")
                                    + "\n user_type " + sp.getString(HardwareSharedPreferance.user_type, "")
                                    + "\n status " + sp.getString(HardwareSharedPreferance.status, "")
                                    + "\n isLogin " + sp.getString(HardwareSharedPreferance.isLogin, "")
                                    + "\n type " + sp.getString(HardwareSharedPreferance.type, ""));

                            // Finishing removes the login screen from the back stack, so pressing
                            // back on the welcome screen does not return here.
                            Intent intent = new Intent(NewLoginActivity.this, WelcomeActivity.class);
                            startActivity(intent);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                } else if (response.optString("Data").contains("Your account has been Expired")) {
                    // Expiry uses contains rather than equals, so any message with that phrase
                    // qualifies; the login screen stays open beneath the expiry screen.
                    Intent intent = new Intent(NewLoginActivity.this, AccountExpeirActivity.class);
                    startActivity(intent);
                    Toast.makeText(NewLoginActivity.this, "" + response.optString("Data"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NewLoginActivity.this, "" + response.optString("Data"), Toast.LENGTH_SHORT).show();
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
            jsonObject.put("userEmail", email);
            jsonObject.put("password", password);
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, "processLogin:exception  " + e);
        }

        // Only the email is logged; the request body also holds the password.
        Log.e(TAG, "processLogin: para " + email);
        request.makeNetworkCall(1, HttpUrl.LOGIN, jsonObject);
    }

    /**
     * Dismissing before destruction avoids a leaked-window error from a dialog still attached to
     * the finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * super runs first, so the fields are cleared as the activity finishes; the null check covers
     * the offline path, where init never bound them.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (f_email != null) {
            f_email.setText("");
            email.setText("");
            password.setText("");
        }

    }
}
