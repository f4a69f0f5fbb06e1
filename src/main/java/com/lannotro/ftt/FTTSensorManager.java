package com.lannotro.ftt;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.core.RotationVectorListener;

/**
 * Holds the rotation sensor set up in FTTMainActivity.onCreate. The listener is registered only
 * while the game is not paused and the sensor is enabled, and active tells whether it is
 * registered now.
 */
public class FTTSensorManager {
   public static RotationVectorListener listener = null;
   public static SensorManager sensorManager = null;
   public static Sensor sensor = null;
   public static boolean paused = true;
   public static boolean active = false;
   public static boolean enabled = false;

   /**
    * Registers or unregisters the listener to match paused and enabled. Nothing is registered
    * when the device has no rotation sensor.
    */
   public static void updateSensorRegistration() {
      boolean wanted = !paused && enabled && sensor != null;
      if (wanted && !active) {
         active = sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_GAME);
      } else if (!wanted && active) {
         sensorManager.unregisterListener(listener, sensor);
         active = false;
      }
   }
}
