/*
 * Shows a square grid of nine fish images in a preference screen. Each image toggles a boolean
 * shared preference, fish_1_enable to fish_9_enable, which counts as on when missing. onCreateView
 * sizes the grid to the smaller side of its parent and installs ImageAdapter. The adapter's
 * getView builds every cell afresh from mSize, the column count and the spacing. setEnable
 * switches all cells between a clickable, opaque state and an unclickable, dimmed one.
 */
package com.evmevia.losttemple.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evmevia.losttemple.R;

public class FishGridPreference extends Preference {
    private int mColumnNumber;
    private GridView mGrid;
    private int mVerticalSpacing;
    private int mHorizontalSpacing;
    /**
     * Side of the square grid in pixels, set in onCreateView and divided into cells by getView.
     */
    private int mSize;
    private SharedPreferences mPrefs;
    private boolean mIsEnable;

    public FishGridPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        mColumnNumber = context.getResources().getInteger(R.integer.fish_column_number);
        mVerticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.fish_vertical_spacing);
        mHorizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.fish_horizontal_spacing);
        // Read again in onCreateView, once the preference is attached to its screen.
        mPrefs = getSharedPreferences();
        mIsEnable = true;
    }
    
    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        mPrefs = getSharedPreferences();
        
        int width = parent.getWidth();
        int height = parent.getHeight();
        // Using the smaller of the parent's two sides makes the grid square and keeps it inside
        // the parent.
        mSize = Math.min(width, height);
        mGrid = (GridView) view.findViewById(R.id.fish_gridView);
        mGrid.setLayoutParams(new AbsListView.LayoutParams(mSize, mSize));
        mGrid.setAdapter(new ImageAdapter(getContext()));
        return view;
    }

    /**
     * Cells read mIsEnable only when getView builds them, so the grid is told to rebuild them.
     */
    public void setEnable(boolean enabled) {
        mIsEnable = enabled;
        if (mGrid != null) {
            ((BaseAdapter) mGrid.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Cell view that carries its preference key and grid position for the click handler.
     */
    class ImagePreference extends ImageView {
        public String key;
        public int position;

        public ImagePreference(Context context, String key, int position) {
            super(context);
            this.key = key;
            this.position = position;
        }
    }
    
    public class ImageAdapter extends BaseAdapter {
        /**
         * Matches the nine entries in each drawable array and the nine cases in the switch in
         * getView.
         */
        private static final int COUNT = 9;
        private Context mContext;

        public Integer[] mThumbOnIds = {
                R.drawable.fish1_on, R.drawable.fish2_on,
                R.drawable.fish3_on, R.drawable.fish4_on,
                R.drawable.fish5_on, R.drawable.fish6_on,
                R.drawable.fish7_on, R.drawable.fish8_on,
                R.drawable.fish9_on,
        };
        
        public Integer[] mThumbOffIds = {
                R.drawable.fish1_off, R.drawable.fish2_off,
                R.drawable.fish3_off, R.drawable.fish4_off,
                R.drawable.fish5_off, R.drawable.fish6_off,
                R.drawable.fish7_off, R.drawable.fish8_off,
                R.drawable.fish9_off,
        };

        public ImageAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return COUNT;
        }

        @Override
        public Object getItem(int position) {
            return mThumbOnIds[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Width subtracts the vertical spacing and height the horizontal spacing. Example:
            // mSize 900, 3 columns and spacing 10 give 290 by 290 cells.
            int width = mSize / mColumnNumber - mVerticalSpacing;
            int height = mSize / mColumnNumber - mHorizontalSpacing;

            String settingKey = "";
            switch(position) {
                case 0 : settingKey = "fish_1_enable"; break;
                case 1 : settingKey = "fish_2_enable"; break;
                case 2 : settingKey = "fish_3_enable"; break;
                case 3 : settingKey = "fish_4_enable"; break;
                case 4 : settingKey = "fish_5_enable"; break;
                case 5 : settingKey = "fish_6_enable"; break;
                case 6 : settingKey = "fish_7_enable"; break;
                case 7 : settingKey = "fish_8_enable"; break;
                case 8 : settingKey = "fish_9_enable"; break;
            }
            
            // A new view is built on every call and convertView is not reused, so each cell's
            // state comes only from the preferences and mIsEnable.
            final ImagePreference imageView = new ImagePreference(mContext, settingKey, position);
            imageView.setEnabled(mIsEnable);
            imageView.setClickable(mIsEnable);
            boolean isOn = mPrefs.getBoolean(settingKey, true);
            if (isOn) {
                imageView.setImageResource(mThumbOnIds[position]);
            }
            else {
                imageView.setImageResource(mThumbOffIds[position]);
            }
            if (imageView.getDrawable() != null) {
                // An alpha of 150 out of 255 dims the image while the grid is disabled.
                imageView.getDrawable().setAlpha(mIsEnable ? 255 : 150);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the stored value at click time rather than the value from getView, so
                    // repeated clicks keep toggling.
                    boolean isOn = mPrefs.getBoolean(imageView.key, true);
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putBoolean(imageView.key, !isOn);
                    // commit writes synchronously before the image is swapped.
                    editor.commit();
                    if (isOn) {
                        imageView.setImageResource(mThumbOffIds[imageView.position]);
                    }
                    else {
                        imageView.setImageResource(mThumbOnIds[imageView.position]);
                    }
                }
            });
            return imageView;
        }
    }
}
