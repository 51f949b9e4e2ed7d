/*
 * Activity shown as a dialog offering an upgrade. The negative button only closes it, while the
 * positive one opens the link from the wallpaper_link_from_app string through ACTION_VIEW and then
 * closes.
 */
package com.evmevia.losttemple.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evmevia.losttemple.R;

public class UpgradeDialog extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.upgrade_dialog);
        getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.wallpaper_thumbnail);

        findViewById(R.id.upgrade_dialog_negative_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        findViewById(R.id.upgrade_dialog_positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no app can view the link, the exception is ignored and the dialog still
                // closes below.
                try {
                    String appLink = getResources().getString(R.string.wallpaper_link_from_app);
        			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
        			startActivity(browserIntent);
                }
                catch (ActivityNotFoundException e) {
                    
                }
                // Runs whether or not the link could be opened.
                finish();
            }
        });
    }
}
