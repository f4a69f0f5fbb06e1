/*
 * Turns rotation-vector sensor events into a 3x3 rotation matrix plus azimuth, pitch and roll, and
 * passes all twelve floats to FTTJNI.WorldOriUpdated.
 */
package app.core;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.lannotro.ftt.FTTJNI;

public final class RotationVectorListener implements SensorEventListener {
    public RotationVectorListener()
    {
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy)
    {
    }

    public final void onSensorChanged(SensorEvent event)
    {
        // Only the rotation vector and game rotation vector are handled. Other sensors return
        // early.
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) {
            if (event.sensor.getType() != Sensor.TYPE_GAME_ROTATION_VECTOR) {
                return;
            }
        }
        float[] rotationMatrix = new float[9];
        // When more than four values arrive, only the first four (x, y, z and the scalar part) are
        // used; for example, a five-value event drops values[4].
        if(event.values.length > 4) 
        {
            float[] rotationVector = new float[4];
            System.arraycopy(event.values, 0, rotationVector, 0, 4);
            SensorManager.getRotationMatrixFromVector(rotationMatrix, rotationVector);
        } 
        
        else 
        {
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        }

        // getOrientation fills in azimuth, pitch and roll in radians from the matrix, in that
        // order.
        float[] orientation = new float[3];
        SensorManager.getOrientation(rotationMatrix, orientation);
        // The nine matrix entries are sent row by row, followed by the three angles.
        FTTJNI.WorldOriUpdated(rotationMatrix[0], rotationMatrix[1], rotationMatrix[2], rotationMatrix[3], rotationMatrix[4], rotationMatrix[5], rotationMatrix[6], rotationMatrix[7], rotationMatrix[8], orientation[0], orientation[1], orientation[2]);
    }
}
