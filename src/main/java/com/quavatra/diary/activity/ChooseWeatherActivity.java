/*
 * Builds one tappable icon for each weather drawable it finds by name, and returns the tapped
 * icon's index to the caller as the result.
 */
package com.quavatra.diary.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavatra.diary.R;
import com.quavatra.diary.common.MyActivity;

/** The weather icons weather_0, weather_1, ...; the one tapped goes back under "weather". */
public class ChooseWeatherActivity extends MyActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_weather;
    }

    @Override
    public void initView() {
        LinearLayout weatherList = findViewById(R.id.ll_weather_list);
        // Counts up from 0 until no drawable named weather_<i> exists, so the icons must run
        // weather_0 to weather_(n-1) without gaps; with no weather_2, weather_3 and above are
        // never shown.
        for (int i = 0; ; i++) {
            int id = getResources().getIdentifier("weather_" + i, "drawable", getPackageName());
            if (id == 0) {
                break;
            }
            ImageView icon = new ImageView(this);
            icon.setImageResource(id);
            // The view id carries the index to the click listener, so tapping weather_1 returns
            // the extra 1.
            icon.setId(i);
            icon.setOnClickListener(v -> {
                setResult(RESULT_OK, new Intent().putExtra("weather", v.getId()));
                finish();
            });
            int size = getResources().getDimensionPixelSize(R.dimen.weather_icon_size);
            weatherList.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
    }

    @Override
    public void initData() {
    }
}
