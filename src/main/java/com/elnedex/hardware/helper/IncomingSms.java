/*
 * For each PDU in the broadcast it builds an SmsMessage and passes its body to the single static
 * listener. A multi-part SMS arrives as several PDUs, so the listener is called once per part, not
 * once with the joined text. Because the listener is static, only one can be bound at a time:
 * binding a new one replaces the old, and with none bound the bodies are dropped.
 */
package com.elnedex.hardware.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Receives incoming SMS (android.provider.Telephony.SMS_RECEIVED) and hands each message body
 * to the bound listener, which reads the OTP from it.
 */
public class IncomingSms extends BroadcastReceiver {

    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Object[] pdus = (Object[]) bundle.get("pdus");
        String format = bundle.getString("format");
        for (Object pdu : pdus) {
            SmsMessage smsMessage;
            // The two-argument createFromPdu, which takes the "format" extra, exists from API 23;
            // older devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                smsMessage = SmsMessage.createFromPdu((byte[]) pdu, format);
            } else {
                smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
            }
            String messageBody = smsMessage.getMessageBody();
            if (mListener != null) {
                mListener.messageReceived(messageBody);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops delivery.
     */
    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }

    public interface SmsListener {
        void messageReceived(String messageText);
    }
}
