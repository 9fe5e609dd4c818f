/*
 * Checks a one-time code for either the forgot-password flow or the sign-up flow. init reads the
 * user id, the expected code and the mobile number from the launching intent, plus "forget" and
 * "SignUp" extras that decide where success leads, and it registers an SMS listener that verifies
 * a code taken from an incoming message. A Timer counts down once per second on the UI thread and
 * then swaps the countdown for the resend link. Resend posts the mobile number, adopts the code
 * and user id from the reply and restarts the countdown. Verification compares codes locally and
 * stores the user id in shared preferences before moving on.
 */
package com.elnedex.hardware.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.android.volley.Request;
import com.elnedex.hardware.R;
import com.elnedex.hardware.helper.IncomingSms;
import com.elnedex.hardware.utils.HardwareSharedPreferance;
import com.elnedex.hardware.utils.HttpUrl;
import com.elnedex.hardware.utils.NetworkConn;
import com.elnedex.hardware.utils.ServerRequest;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPVerifyActivity extends AppCompatActivity {

    public static final String TAG =OTPVerifyActivity.class.getName();
    /**
     * Expected code: it comes from the intent and is replaced by the code in each successful
     * resend reply.
     */
    String otp;
    String u_id,mobile;
    ImageView back_btn;
    TextView timer_txt;
    AppCompatButton verify_btn;
    ProgressDialog progressDialog;
    LinearLayout resend_otp;
    PinEntryEditText pinentery;
    RelativeLayout timerlayout;
    /**
     * Both start empty, so the equals checks in OTP_verification work even when the matching extra
     * is absent.
     */
    String forget="",withoutforget="";
    /**
     * Separate counters drive the first countdown and the countdowns started after a resend.
     */
    int secondsLeft=59;
    int resendSecondsLeft=59;
    String got_otp="";
    /**
     * Holds the most recently started Timer so that onDestroy can cancel it.
     */
    Timer timer;

    SharedPreferences sp;
    SharedPreferences.Editor spedit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_otpverify);
        /** Support for Strict Mode Android Network Call */
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // With no network, intialization is skipped, so no views are bound, no listeners or timer
        // are set up and the screen stays inert apart from the toast.
        if(NetworkConn.isNetworkAvaliable(OTPVerifyActivity.this)){
            intialization();
        }
        else
        {
            Toast.makeText(OTPVerifyActivity.this, "Please connect to Internet",Toast.LENGTH_LONG).show();
        }

    }

    private void intialization() {

        init();
        final Timer countDown=new Timer();
        timer=countDown;
        // Ticks start one second in and repeat every second: tick 1 shows 59 and stores 58, and
        // tick 59 shows 1 and stores 0. Tick 60, sixty seconds after start, cancels the timer and
        // brings up the resend link.
        countDown.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so all view changes are posted to the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (secondsLeft==0){
                            countDown.cancel();
                            resend_otp.setVisibility(View.VISIBLE);
                            timerlayout.setVisibility(View.GONE);

                        }else {
                            timer_txt.setText(""+secondsLeft);
                            secondsLeft--;
                        }
                    }
                });

            }
        }, 1000, 1000);

        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        resend_otp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getResendOTP();


            }
        });

        verify_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The entered digits are verified only when the button is pressed; nothing checks
                // them while typing.
                String sotp=pinentery.getText().toString();
                Log.e(TAG, "onClick: "+"sotp entered");
                OTP_verification(sotp);
            }
        });


    }

    /**
     * Posts {"mobile": mobile} to HttpUrl.FORGET_EMAIL, with the progress dialog shown and hidden
     * through the listener callbacks. The reply's "Data" text picks the outcome: the sent message
     * restarts the flow, the no-account message and every other text only show a toast, and a
     * network error is only logged.
     */
    private void getResendOTP()
    {
        ServerRequest request=new ServerRequest(this, new ServerRequest.VolleyResponseListener() {
            @Override
            public void onError(String message)
            {
                Log.e(TAG, "onError: "+message);

            }

            @Override
            public void onResponse(JSONObject response)
            {
                Log.e(TAG, "onResponse: "+response.optString("Data") );

                if(response.optString("Data").equals("OTP has been sent to your mobile number"))
                {
                    otp=response.optString("otp");
                    u_id=response.optString("user_id");
                    resend_otp.setVisibility(View.GONE);
                    timerlayout.setVisibility(View.VISIBLE);
                    // The previous resend countdown may have left the counter at 0; without this
                    // reset, the new timer would cancel itself on its first tick.
                    resendSecondsLeft=59;
                    final Timer countDown=new Timer();
                    timer=countDown;
                    countDown.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (resendSecondsLeft==0){
                                        countDown.cancel();
                                        resend_otp.setVisibility(View.VISIBLE);
                                        timerlayout.setVisibility(View.GONE);

                                    }else {
                                        timer_txt.setText(""+resendSecondsLeft);
                                        resendSecondsLeft--;
                                    }
                                }
                            });

                        }
                    }, 1000, 1000);
                    // Binds the SMS listener again so that the newly sent code can be read
                    // automatically.
                    getMessage();
                }
                else if(response.optString("Data").equals("Doesnot Have Account With This Mobile Number"))
                {
                    Toast.makeText(OTPVerifyActivity.this, "Please enter valid mobile no...", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(OTPVerifyActivity.this, "Incorrect Mobile Number.", Toast.LENGTH_SHORT).show();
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

        JSONObject object=new JSONObject();
        try
        {
            object.put("mobile",mobile);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Log.e(TAG, "processLogin:exception  "+e );
        }
        Log.e(TAG, "processLogin: para "+object.toString() );
        request.makeNetworkCall(Request.Method.POST, HttpUrl.FORGET_EMAIL,object);
    }


        /**
         * Must run before the timer and click listeners are set up in intialization, since they
         * use the views and intent values gathered here.
         */
        private void init() {

        back_btn=(ImageView)findViewById (R.id.back_presss_id);
        timer_txt=(TextView) findViewById (R.id.timer_sec);
        verify_btn=(AppCompatButton) findViewById (R.id.verify_btn_id);
        pinentery=(PinEntryEditText) findViewById (R.id.pinentery);
            resend_otp=(LinearLayout) findViewById (R.id.resend_otp);
            timerlayout=(RelativeLayout) findViewById (R.id.timerlayout);

        sp=getSharedPreferences(HardwareSharedPreferance.perferance_name,MODE_PRIVATE);
        spedit=sp.edit();

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please wait...!");
        progressDialog.setCanceledOnTouchOutside(false);

        // The expected code and user id come from the launching screen; if either extra is
        // missing, the value is null and no typed code can match.
        u_id=getIntent().getStringExtra("user_id");
        otp=getIntent().getStringExtra("otp");
        mobile=getIntent().getStringExtra("mobile");

        if(getIntent().hasExtra("forget"))
        {
            forget=getIntent().getStringExtra("forget");
        }
        if(getIntent().hasExtra("SignUp"))
        {
            withoutforget=getIntent().getStringExtra("SignUp");
        }

        Log.e(TAG, "init: "+"foget "+getIntent().getStringExtra("forget"));
        Log.e(TAG, "init: "+"without foget "+getIntent().getStringExtra("SignUp"));
        Log.e(TAG, "init: "+"otp my side u id "+u_id);
        Log.e(TAG, "init: "+"mobile my side "+mobile);

        // Listens for the code SMS from the moment the screen is set up, not only after a resend.
        getMessage();


    }

    private void getMessage()
    {
        IncomingSms.bindListener(new IncomingSms.SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                Log.e("messageText", "&& message received");
                // the code is the last word of the message
                if(messageText.contains("Your")&&messageText.contains("is"))
                {
                    String[] list=messageText.split(" ");
                    got_otp=list[list.length-1];
                    Log.e("final_msg", "&& otp read from message");
                    // The code read from the SMS is shown in the pin field and then checked
                    // without waiting for the verify button.
                    pinentery.setText(""+got_otp);
                    OTP_verification(got_otp);

                }

            }
        });
    }

    /**
     * Compares exactly and case-sensitively against otp. If forget is "forget", that path wins
     * even when SignUp is also set. A matching code with neither extra does nothing, and the user
     * stays on this screen.
     */
    private void OTP_verification(String sotp)
    {
        Log.e(TAG, "OTP_verification: "+"checking otp");
        if(sotp.equals(otp))
        {

            Log.e(TAG, "OTP_verification: "+"forget otp "+forget);
            if(forget.equals("forget"))
            {
                spedit.putString(HardwareSharedPreferance.user_id,u_id);
                // commit writes synchronously, so the user id is stored before the next screen
                // starts.
                spedit.commit();
                Intent intent=new Intent(this,ChangePasswordActivity.class);
                intent.putExtra("user_id",u_id);
                startActivity(intent);
                finish();
            }
            else if(withoutforget.equals("SignUp"))
            {
                spedit.putString(HardwareSharedPreferance.user_id,u_id);
                // Only the sign-up path marks the user as logged in; the password-reset path
                // stores just the id.
                spedit.putString(HardwareSharedPreferance.isLogin,"true");
                spedit.commit();
                Intent intent=new Intent(this,EnterHomeActivity.class);
                startActivity(intent);
                finish();
            }


        }
        else
        {
            Toast.makeText(this, "OTP Mismatch", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer is null when intialization was skipped for lack of network; otherwise cancelling
        // stops ticks from touching views after destroy.
        if (timer != null) {
            timer.cancel();
        }
    }
}
