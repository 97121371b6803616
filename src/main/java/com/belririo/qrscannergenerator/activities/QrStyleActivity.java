/*
 * Shows the QR style screen by inflating its layout; it holds no state and handles no input of its
 * own.
 */
package com.belririo.qrscannergenerator.activities;

import android.os.Bundle;

import com.belririo.qrscannergenerator.R;

import androidx.appcompat.app.AppCompatActivity;

public final class QrStyleActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_style);
    }
}
