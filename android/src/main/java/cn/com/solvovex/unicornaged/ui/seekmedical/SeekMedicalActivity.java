package cn.com.solvovex.unicornaged.ui.seekmedical;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.solvovex.unicornaged.utils.WeatherDataHolder;

/**
 * 就医引导: the way into medicine shopping; opens the pharmacy search (AskMedicalActivity) for the
 * user's current city.
 */
public class SeekMedicalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeatherDataHolder location = WeatherDataHolder.getInstance();
        Intent intent = new Intent(this, AskMedicalActivity.class);
        intent.putExtra("state", location.getProvince());
        intent.putExtra("city", location.getCity());
        intent.putExtra("street", location.getStreet());
        intent.putExtra("strlatitude", location.getLatitude());
        intent.putExtra("strlongitude", location.getLongitude());
        startActivity(intent);
        finish();
    }
}
