package com.evroro.pgapp;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evroro.pgapp.api.GoogleService;
import com.evroro.pgapp.utils.MsgUtils;

/**
 * The host of every screen after the login.
 */
public class MainActivity extends AppCompatActivity {
    public static GoogleService googleService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        googleService = new GoogleService(this);
    }

    /** A mock location was seen: the user is logged out and sent back to the login screen. */
    public void logoutFakeGPS() {
        MsgUtils.showToast(this, 2, "Phát hiện vị trí giả. Vui lòng tắt ứng dụng giả lập vị trí", MsgUtils.ToastLength.LONG);
        LoginPageActivity.logoutUser(this);
        Intent intent = new Intent(this, LoginPageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
