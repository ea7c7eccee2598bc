/*
 * Robolectric test that starts a poster server on the port of BASE_URL_POSTER and launches the
 * activity the package manager names as the app's launcher. It waits until that activity has rows
 * to show, then prints each row's name and template count.
 */
package com.selrevia.postermaker.editor;

import android.app.Activity;
import android.content.Intent;

import com.selrevia.postermaker.pojoClass.Snap1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import posterserver.PosterServer;

/**
 * Starts the app as its host would (README): the stand-in poster server at AllConstants' address,
 * then the launcher activity from the manifest's MAIN/LAUNCHER intent. Prints the rows it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        PosterServer server = new PosterServer(URI.create(AllConstants.BASE_URL_POSTER).getPort());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selrevia.postermaker");
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume. The cast requires the launcher
        // to be PosterCatActivity.
        PosterCatActivity activity = (PosterCatActivity) Robolectric.buildActivity(type, launcher).setup().get();
        ServerTest.waitFor(() -> activity.shownSnapData != null);
        for (Object row : activity.shownSnapData) {
            // Every shown row is expected to be a Snap1, or this cast throws.
            Snap1 snap = (Snap1) row;
            System.out.println(snap.getText() + ": " + snap.getPosterList().size() + " templates");
        }
        server.stop();
    }
}
