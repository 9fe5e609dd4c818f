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
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.google.firebase.iid.FirebaseInstanceId;
import com.elnedex.hardware.R;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password without asking for the old one, for a user id handed over in the launching
 * intent, and marks the user as logged in on success.
 */
public class ChangePasswordActivity extends AppCompatActivity {
    //creting visibles for Image view and text input edit text also for variable
    ImageView back_pres_id;
    TextInputEditText confirm_pass_edt, new_pass_edt;
    AppCompatButton change_pwd_btn;
    public static final String TAG = ChangePasswordActivity.class.getName();
    SharedPreferences sp;
    SharedPreferences.Editor spedit;

    String u_id, newPass, confirmPass, refreshedToken;
    ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_change_password); // setting layout for change password screen
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) { // for checking build version
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        init(); // Declare UI component
        back_pres_id.setOnClickListener(new View.OnClickListener() { // button handling
            @Override
            public void onClick(View view) {
                finish(); // finish current activity
            }
        });

        // Errors are shown on the fields themselves; the request is sent only when both fields are
        // filled and equal.
        change_pwd_btn.setOnClickListener(new View.OnClickListener() { // button handling of change password
            @Override
            public void onClick(View view) {
                newPass = new_pass_edt.getText().toString();  // Getting new Password from users
                confirmPass = confirm_pass_edt.getText().toString(); // Getting confirm Password from users


                if (newPass.isEmpty()) { // checking password is empty
                    new_pass_edt.setError("Please Enter New Password"); // showing error in edit text
                }
                else if (confirmPass.isEmpty()) { // checking confirm password is empty
                    confirm_pass_edt.setError("Please Enter Confirm Password"); // showing error in edit text
                }
                else if (newPass.equals(confirmPass)) { // checking for same password

                    Log.e(TAG, "onClick: change pwd token " + refreshedToken);

                    changePassword(); // After done all condition it will be call API for change password
                } else {
                    Toast.makeText(ChangePasswordActivity.this, " Password does not match.", Toast.LENGTH_SHORT).show(); // if the passwords do not match then show a toast

                }

            }
        });
    }

    private void changePassword() { // fuction for changing password
        ServerRequest serverRequest = new ServerRequest(this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
                Toast.makeText(ChangePasswordActivity.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(JSONObject response) { // in case of on response
                Log.e(TAG, "onResponse: " + response.toString());

                if (response.optString("Data").equals("Successfully Update")) { // in case of Successfully change the password
                    Toast.makeText(ChangePasswordActivity.this, "Password Change Successfully...", Toast.LENGTH_SHORT).show();

                    // On success the login flag is stored as the string "true", and commit()
                    // writes it at once before the next screen opens.
                    spedit.putString(HardwareSharedPreferance.isLogin, "true");
                    spedit.commit();
                    Intent intent = new Intent(ChangePasswordActivity.this, EnterHomeActivity.class);
                    // Clearing the task and starting a new one means back from the home screen
                    // cannot return to the password screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();

                } else { // in case of wrong password
                    Toast.makeText(ChangePasswordActivity.this, "Password Does not Match", Toast.LENGTH_SHORT).show();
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
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", u_id); // passing user id using API for getting response.
            object.put("newpassword", newPass);
            // The messaging token is sent as device_id and may be null if no token has been issued
            // yet.
            object.put("device_id", refreshedToken);


        } catch (JSONException exception) {
            exception.printStackTrace();
            Log.e(TAG, "processLogin:exception  " + exception);
        }
        serverRequest.makeNetworkCall(Method.POST, HttpUrl.CHANGE_PASS, object); // URL

    }

    private void init() { // UI init function
        // The token is read once when the screen opens, not when the button is pressed.
        refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "onCreate: tokan change pwd " + refreshedToken);
        // The user id must be put into the launching intent under "user_id"; without it the
        // request sends null.
        u_id = getIntent().getStringExtra("user_id");
        Log.e(TAG, "onCreate: user_id " + u_id);

        sp = getSharedPreferences(HardwareSharedPreferance.perferance_name,getApplicationContext().MODE_PRIVATE);
        spedit = sp.edit();

        back_pres_id = findViewById(R.id.back_pres_id);
        new_pass_edt = findViewById(R.id.new_pass_edt);
        confirm_pass_edt = findViewById(R.id.confirm_pass_edt);
        change_pwd_btn = findViewById(R.id.change_pwd_btn);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);


    }
}
