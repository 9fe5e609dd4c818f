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
import com.elnedex.hardware.R;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.NetworkConn;
import com.elnedex.hardware.utils.ServerRequest;

import org.json.JSONException;
import org.json.JSONObject;

//class implementation for changing the old password
public class ChangeOldPasswordActivity extends AppCompatActivity {

    ImageView co_back_btn;
    TextInputEditText confirm_edt, new_edt, old_edt;
    ProgressDialog progressDialog;
    AppCompatButton change_btn;
    public static final String TAG = ChangeOldPasswordActivity.class.getName();
    SharedPreferences sp;
    SharedPreferences.Editor spedit;

    String user_id, old_pss, new_pass, con_pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) { // on create method called when the activity is created
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Declare the intant to fix the orientation of the particular screen
        setContentView(R.layout.activity_change_old_password); // set a content or activity

        // Permitting everything on the main thread lifts the strict-mode ban on network and disk
        // access there; removing this can make main-thread requests throw.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        // Without a connection init() and clicked() never run, so every view field stays null and
        // this screen is left empty under the Oops screen.
        if (NetworkConn.isNetworkAvaliable(this)) { //checking internet connectivity
            init(); // init method to initialize UI components
            clicked(); // methoh to handle buttons click etc.
        } else {
            startActivity(new Intent(this, OppsActivity.class));
            Toast.makeText(this, "Please connect to Internet", Toast.LENGTH_LONG).show(); // if no internet connectivity then show a toast
        }

    }

    /**
     * Must run after init(), because the listeners use the views that init() looks up.
     */
    private void clicked() {
        co_back_btn.setOnClickListener(new View.OnClickListener() { // button handling for back button click
            @Override
            public void onClick(View view) {
                finish(); // finishing the current activity
            }
        });

        change_btn.setOnClickListener(new View.OnClickListener() { // button handling on the change button click
            @Override
            public void onClick(View view) {
                old_pss = old_edt.getText().toString(); // getting and storing the old password field value from the text field into the variable
                new_pass = new_edt.getText().toString(); // getting and storing the new password field value from the text field into the variable
                con_pass = confirm_edt.getText().toString(); // getting and storing the confirm password field value from the text field into the variable

                Log.e(TAG, "onClick: user id "+ user_id);

                // Checks run in order and only the first failing one is reported; the request goes
                // out only when all fields are filled, the new password differs from the old and
                // matches the confirmation.
                if (old_pss.isEmpty()) { // checks whether the old password value is empty or not
                    Toast.makeText(ChangeOldPasswordActivity.this,"Please enter old password",Toast.LENGTH_SHORT).show(); // toast for empty field.
                }else if (new_pass.isEmpty()){ // checks whether the new password value is empty or not
                    Toast.makeText(ChangeOldPasswordActivity.this,"Please enter new password",Toast.LENGTH_SHORT).show(); // toast for empty field
                }else if (con_pass.isEmpty()){ // checks whether the Confirm password value is empty or not
                    Toast.makeText(ChangeOldPasswordActivity.this,"Please enter confirm password",Toast.LENGTH_SHORT).show(); // toast for empty field
                }else if (new_pass.equals(old_pss)){ // checks whether the new password and old password value is matched
                    Toast.makeText(ChangeOldPasswordActivity.this,"Old password and new password are same",Toast.LENGTH_SHORT).show(); // showing a toast for same old and new password
                }
                else if (new_pass.equals(con_pass)){ // checking whether the new password and confirm password are same or not
                    changePassword(); // to change password
                }
                else {
                    Toast.makeText(ChangeOldPasswordActivity.this,"Password mismatch",Toast.LENGTH_SHORT).show(); // else show a toast for password mismatching
                }
            }
        });

    }

    /**
     * Runs only from the change button after validation has passed, so all three fields are
     * non-empty when the request is built.
     */
    private void changePassword(){ // a method to make an api call if both the password field and conform password field are same and also having value
        Log.e(TAG, "sendData: user_id "+ user_id);
        ServerRequest serverRequest = new ServerRequest(this, new ServerRequest.VolleyResponseListener() { // making an api call
            @Override
            public void onError(String message) {
                Log.e(TAG, "onError: " + message);
                // Any failed request, including network faults, is shown to the user as a wrong
                // password.
                Toast.makeText(ChangeOldPasswordActivity.this, "Wrong password", Toast.LENGTH_SHORT).show(); // showing a wrong password toast on any request error
            }

            @Override
            public void onResponse(JSONObject response) { // on response of the api call
                Log.e(TAG, "onResponse: " + response.toString());


                // Success is recognised only by this exact text in "Data"; any other value, or a
                // missing key, is treated as a wrong old password.
                if (response.optString("Data").equals("Successfully Update")) { // checking whether the password was updated
                    Toast.makeText(ChangeOldPasswordActivity.this, "Password changed successfully", Toast.LENGTH_SHORT).show(); // if password changes successfully then show a toast for the same

                    old_edt.setText(""); // Setting password fields value to blank, if password is changed
                    new_edt.setText(""); // Setting password fields value to blank, if password is changed
                    confirm_edt.setText(""); // Setting password fields value to blank, if password is changed

                    // The "profile" extra is passed on to MainActivity, and this screen is
                    // finished so back does not return to it.
                    Intent intent = new Intent(ChangeOldPasswordActivity.this, MainActivity.class); // after password changed successfully, this activity redirect to the main activity
                    intent.putExtra("profile","profile");
                    startActivity(intent);
                    finish();


                } else {
                    old_edt.setError("Wrong password");
                    Toast.makeText(ChangeOldPasswordActivity.this, "Wrong password", Toast.LENGTH_SHORT).show(); // showing a toast for wrong password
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
        // If put() fails the JSON object may be sent without some fields rather than the request
        // being stopped.
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", user_id);
            object.put("newpassword", new_pass);
            object.put("passwordold", old_pss);

        } catch (JSONException exception) {
            exception.printStackTrace();
            Log.e(TAG, "processLogin:exception  " + exception);
        }
        serverRequest.makeNetworkCall(Method.POST, HttpUrl.CHANGE_OLD_PASS, object); // url for changing the old password
    }

    private void init() {
        co_back_btn = findViewById(R.id.co_back_btn);
        confirm_edt = findViewById(R.id.confirm_edt);
        new_edt = findViewById(R.id.new_edt);
        old_edt = findViewById(R.id.old_edt);
        change_btn = findViewById(R.id.change_btn);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);
        // The user id comes from saved preferences; if none is stored, an empty string is sent as
        // user_id.
        sp = getSharedPreferences(HardwareSharedPreferance.perferance_name, getApplicationContext().MODE_PRIVATE);
        // The editor returned here is not kept, so spedit stays null on this screen.
        sp.edit();
        user_id = sp.getString(HardwareSharedPreferance.user_id, "");
        Log.e(TAG, "init: user id " + user_id);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
