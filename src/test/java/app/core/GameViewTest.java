/*
 * Robolectric tests that drive MainActivity and its GameSurfaceView with touches, keys, controller
 * motion, back, rotation sensor readings and surface callbacks, then check the names and arguments
 * FTTJNI recorded for the engine. GameTest's calls, namesAmong and awaitCall read that log, and
 * awaitCall runs the main looper until a call arrives. FramedSurfaceView gives every SurfaceView a
 * holder whose frame is the shared static Rect the test sets.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lannotro.dls7.GameTest;
import com.lannotro.dls7.MainActivity;
import com.lannotro.ftt.FTTJNI;
import com.lannotro.ftt.FTTSensorManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowSurfaceView;

@Config(shadows = GameViewTest.FramedSurfaceView.class)
public class GameViewTest extends GameTest {
   /** Robolectric's holder has no frame; this one reports the frame the test gives the surface. */
   @Implements(SurfaceView.class)
   public static class FramedSurfaceView extends ShadowSurfaceView {
      /**
       * Shared by all shadow instances; a test sets it before surfaceChanged so the holder's frame
       * and the reported size agree.
       */
      static final Rect frame = new Rect();
      private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
         @Override
         public Rect getSurfaceFrame() {
            // A copy, so callers cannot alter the shared frame; after frame.set(0, 0, 360, 640) it
            // reports 360 by 640.
            return new Rect(frame);
         }
      };

      @Implementation
      @Override
      protected SurfaceHolder getHolder() {
         return holder;
      }
   }

   /**
    * Expected AddTouch arguments: x and y as fractions of the view size, the action code, the
    * pointer id and the event time in microseconds, so 7 ms becomes 7000L.
    */
   private static List<Object> touch(float x, float y, int action, int id, long micros) {
      return Arrays.asList(x, y, action, id, micros);
   }

   /** Input: a touch, a key, a controller motion, back and the rotation sensor reach the engine. */
   @Test
   public void inputReachesTheEngine() {
      SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
      Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR);
      shadowOf(sensors).addSensor(rotation);
      ActivityController<MainActivity> controller = launch();
      MainActivity activity = controller.get();
      GameSurfaceView view = activity.lifecycleHandler;

      // At 7 ms, half across and a quarter down, so the engine should get 0.5, 0.25, action 0,
      // pointer 0 and 7000.
      view.dispatchTouchEvent(MotionEvent.obtain(5, 7, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 4f, 0));
      assertEquals(touch(0.5f, 0.25f, 0, 0, 7000L), awaitCall("AddTouch").args);

      // The key and the joystick motion both reach ProcessControllerEvent in dispatch order; the
      // first argument is true for the motion and false for the key.
      activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
      MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0);
      stick.setSource(InputDevice.SOURCE_JOYSTICK);
      activity.dispatchGenericMotionEvent(stick);
      assertEquals(2, calls("ProcessControllerEvent").size());
      assertEquals(Arrays.asList(false, "KeyEvent"), calls("ProcessControllerEvent").get(0).args);
      assertEquals(Arrays.asList(true, "MotionEvent"), calls("ProcessControllerEvent").get(1).args);
      activity.onBackPressed();
      awaitCall("BackButtonPressed");

      // The engine turns the sensor on; the platform then reports a quarter turn about z.
      ShadowSensorManager shadowSensors = shadowOf(sensors);
      // The activity is resumed, yet nothing listens until the engine enables the sensor.
      assertFalse(shadowSensors.hasListener(FTTSensorManager.listener));
      FTTSensorManager.enabled = true;
      FTTSensorManager.updateSensorRegistration();
      assertTrue(shadowSensors.hasListener(FTTSensorManager.listener, rotation));
      // x, y, z and w of a quarter turn about z, where sin 45° = cos 45° = sqrt(0.5).
      float half = (float) Math.sqrt(0.5);
      shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
            .setSensor(rotation).setValues(new float[] {0, 0, half, half, 0}).build());
      List<Object> ori = awaitCall("WorldOriUpdated").args;
      float[] got = new float[ori.size()];
      for (int i = 0; i < got.length; i++) {
         got[i] = (Float) ori.get(i);
      }
      // Expected: the nine entries of that turn's rotation matrix row by row, then three angles,
      // the first -π/2, all within 1e-5.
      assertArrayEquals(new float[] {0, -1, 0, 1, 0, 0, 0, 0, 1, (float) (-Math.PI / 2), 0, 0}, got, 1e-5f);
      // Pause drops the listener; with enabled still set, resume registers it again.
      controller.pause();
      assertFalse(shadowSensors.hasListener(FTTSensorManager.listener));
      controller.resume();
      assertTrue(shadowSensors.hasListener(FTTSensorManager.listener));
   }

   /** Touch mapping: history oldest first, the pointer index of pointer down, every pointer on cancel. */
   @Test
   public void touchMapping() {
      GameSurfaceView view = launch().get().lifecycleHandler;
      float w = view.getWidth();
      float h = view.getHeight();
      // A move at 100 ms at (10, 20) plus a batched sample at 110 ms at (30, 40); the older sample
      // becomes history and must reach the engine first, both with action 2.
      MotionEvent move = MotionEvent.obtain(0, 100, MotionEvent.ACTION_MOVE, 10, 20, 0);
      move.addBatch(110, 30, 40, 1, 1, 0);
      view.dispatchTouchEvent(move);

      MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
      props[0].id = 0;
      props[1].id = 7;
      MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
      coords[0].x = 50;
      coords[0].y = 60;
      coords[1].x = 70;
      coords[1].y = 80;
      // Pointer index 1 (id 7) goes down, its index shifted left by 8 in the action; only that
      // pointer is sent, with action 5 at 120000 microseconds.
      view.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
      // Cancel sends every pointer with action 3, here ids 0 and 7.
      view.dispatchTouchEvent(MotionEvent.obtain(0, 130, MotionEvent.ACTION_CANCEL, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));

      List<FTTJNI.Call> touches = calls("AddTouch");
      assertEquals(5, touches.size());
      assertEquals(touch(10 / w, 20 / h, 2, 0, 100000L), touches.get(0).args);
      assertEquals(touch(30 / w, 40 / h, 2, 0, 110000L), touches.get(1).args);
      assertEquals(touch(70 / w, 80 / h, 5, 7, 120000L), touches.get(2).args);
      assertEquals(touch(50 / w, 60 / h, 3, 0, 130000L), touches.get(3).args);
      assertEquals(touch(70 / w, 80 / h, 3, 7, 130000L), touches.get(4).args);
   }

   /** Render surface: acquired on create, re-acquired on a size change, paused and resumed, lost on destroy. */
   @Test
   public void renderSurfaceFollowsTheHolder() {
      ActivityController<MainActivity> controller = launch();
      GameSurfaceView view = controller.get().lifecycleHandler;
      SurfaceHolder holder = view.getHolder();
      FramedSurfaceView.frame.set(0, 0, 640, 360);
      view.surfaceCreated(holder);
      view.surfaceChanged(holder, 1, 640, 360);
      // Waits for a rendered frame before the size change.
      awaitCall("Step");
      FramedSurfaceView.frame.set(0, 0, 360, 640);
      view.surfaceChanged(holder, 1, 360, 640);
      controller.pause();
      controller.resume();
      awaitCall("AppResumedGfx");
      view.surfaceDestroyed(holder);

      // The resize shows up as a lost surface, then an acquired one with a new SetScreen; pause
      // and resume only send the Gfx calls, and destroy loses the surface.
      assertEquals(Arrays.asList("OnSurfaceAcquired", "SetScreen", "OnSurfaceLost", "OnSurfaceAcquired", "SetScreen",
            "AppPausedGfx", "AppResumedGfx", "OnSurfaceLost"),
            namesAmong("OnSurfaceAcquired", "OnSurfaceLost", "SetScreen", "AppPausedGfx", "AppResumedGfx"));
      // SetScreen gets width then height from the frame set before each change.
      assertEquals(Arrays.asList(640, 360), calls("SetScreen").get(0).args);
      assertEquals(Arrays.asList(360, 640), calls("SetScreen").get(1).args);
   }
}
