/*
 * Checks that the launcher intent of the app's package resolves to LoginPageActivity, and that the
 * screen started from that resolution shows the user field, the password field and a button
 * labelled with the Log_In string.
 */
package com.evroro.pgapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Button;

import org.robolectric.RuntimeEnvironment;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginPageActivityTest {

    @Test
    public void launcherOpensLoginFormWithItsFields() {
        // This is the intent a home screen sends. Limiting it to the package keeps other apps'
        // launchers out of the query.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.evroro.pgapp");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(LoginPageActivity.class.getName(), found.get(0).activityInfo.name);

        // The activity is started with the class name resolved from the manifest, not by naming
        // LoginPageActivity directly.
        LoginPageActivity activity = Robolectric.buildActivity(LoginPageActivity.class,
                new Intent().setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name)).setup().get();
        // Running the main looper's pending tasks lets setup work posted by the activity finish
        // before its views are read.
        Shadows.shadowOf(activity.getMainLooper()).idle();

        TextInputLayout user = activity.findViewById(R.id.login_email_phone_wrapper);
        TextInputLayout password = activity.findViewById(R.id.login_email_password_wrapper);
        Button login = activity.findViewById(R.id.login_email_confirm);
        assertNotNull(user.getEditText());
        assertNotNull(password.getEditText());
        assertEquals(activity.getString(R.string.Log_In), login.getText().toString());
    }
}
