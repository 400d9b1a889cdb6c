package utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Accelerometer shake detector shared by the screens: registered with
 * SensorManager.registerListener(listener, accelerometer, SENSOR_DELAY_UI), it calls
 * {@link OnShakeListener#onShake()} when the device is shaken hard enough, at most once a second.
 */
public class ShakeListener implements SensorEventListener {

    /** Acceleration beyond gravity, in m/s², that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 2.7f * SensorManager.GRAVITY_EARTH;
    private static final long SHAKE_INTERVAL_MS = 1000;

    public OnShakeListener onShakeListener;
    private long lastShake;

    public interface OnShakeListener {
        void onShake();
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (force > SHAKE_THRESHOLD && now - lastShake > SHAKE_INTERVAL_MS && onShakeListener != null) {
            lastShake = now;
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
