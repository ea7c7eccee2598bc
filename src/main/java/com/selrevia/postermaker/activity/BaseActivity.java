/*
 * Shared base of the app's screens: it loads the two Montserrat typefaces from assets, opens the
 * app's store listing, and makes the DCIM folder.
 */
package com.selrevia.postermaker.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * The font file is read again on every call, so each caller gets a new Typeface.
     */
    public Typeface setBoldFont() {
        return Typeface.createFromAsset(getAssets(), "font/Montserrat-SemiBold.ttf");
    }

    public Typeface setNormalFont() {
        return Typeface.createFromAsset(getAssets(), "font/Montserrat-Medium.ttf");
    }

    /** Opens this app's store page in the market app, or on the web when no app takes it. */
    public void toGooglePlay() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // resolveActivity is null when no installed app handles market: links, and starting that
        // intent would throw, so the web page is used instead.
        startActivity(market.resolveActivity(getPackageManager()) != null ? market
                : new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
    }

    /** Makes the DCIM folder, so that the template folder can be made inside it. */
    public void makeStickerDir() {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
    }
}
