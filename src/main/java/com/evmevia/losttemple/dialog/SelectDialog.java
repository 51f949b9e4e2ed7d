/*
 * Activity shown as a dialog with a left icon. Its button closes it, opens the system live
 * wallpaper chooser and shows a centred toast naming the wallpaper.
 */
package com.evmevia.losttemple.dialog;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.evmevia.losttemple.R;

public class SelectDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.select_dialog);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.wallpaper_thumbnail);
        
        findViewById(R.id.select_dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the code below it still runs.
                finish();
                try {
                    // If no activity handles the chooser intent, startActivity throws, the toast
                    // is skipped and the exception is ignored.
                    Intent wallpaperIntent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    startActivity(wallpaperIntent);

                    String toastTitle = getResources().getString(R.string.select_dialog_toast_title);
                    String wallpaperTitle = getResources().getString(R.string.wallpaper_name);
                    // The toast string is a format pattern whose placeholder takes the wallpaper
                    // name.
                    toastTitle = String.format(toastTitle, wallpaperTitle);
                    Toast toast = Toast.makeText(getApplicationContext(), toastTitle, 2000);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                catch (ActivityNotFoundException e) {
                    
                }
            }
        });
    }
}
