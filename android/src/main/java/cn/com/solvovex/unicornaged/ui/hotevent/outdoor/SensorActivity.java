/*
 * Shows live accelerometer readings, logging each one and showing it as a short toast. The sensor
 * manager is fetched in onCreate; the listener is registered in onResume and removed in onPause,
 * so readings arrive only while the screen is in the foreground.
 */
package cn.com.solvovex.unicornaged.ui.hotevent.outdoor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.com.solvovex.unicornaged.R;
import cn.com.solvovex.unicornaged.base.BaseActivity;
import cn.com.solvovex.unicornaged.base.mvp.IBasePresenter;

public class SensorActivity extends BaseActivity implements SensorEventListener {
    /**
     * Assigned in onCreate, which runs before onResume and onPause use it.
     */
    private SensorManager sm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor);

        sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        // Registering on each resume pairs with the unregister in onPause.
        super.onResume();
        // 加速度传感器
        sm.registerListener(this, sm
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        sm.unregisterListener(this);
        super.onPause();
    }

    @Override
    public IBasePresenter providePresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void dealLoginEvent(boolean loginState) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The type check keeps other sensors out if this listener is registered for more than one.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // DATA_X, DATA_Y and DATA_Z index 0, 1 and 2 of the values array, one acceleration per
            // device axis.
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];
            // Readings are joined with hyphens, so x 0.1, y 9.8 and z 0.2 give "0.1-9.8-0.2".
            Log.i("aaaaaa", "" + x + "-" + y + "-" + z);
            Toast.makeText(this, x + "-" + y + "-" + z, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
