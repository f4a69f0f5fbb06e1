/*
 * Shows a three-button dialog over the current main activity, built from an inflated layout filled
 * with the given title, message and button labels. The dialog cannot be dismissed by cancelling,
 * so the user must leave it through its buttons.
 */
package app.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannotro.dls7.R;
import com.lannotro.ftt.FTTMainActivity;
import com.lannotro.ftt.FTTNativeDialog;

import app.core.NativeDialogOneListener;
import app.core.DialogShowRunnable;
import app.core.NativeDialogZeroListener;

public final class NativeDialogBridge extends FTTNativeDialog {
  @Override
  public final void ShowNativeDialog(String title, String message, String buttonOne, String buttonTwo, String buttonThree) {
    FTTMainActivity mainActivity = FTTMainActivity.instance;

    // Inflated with no parent, so the layout's root parameters take effect only once the dialog
    // hosts the view.
    View dialogView = (
      (LayoutInflater) mainActivity.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
      )
    ).inflate(R.layout.dialogbox, null, false);
    dialogView.setScrollbarFadingEnabled(false);
    TextView txtView = dialogView.findViewById(R.id.loading_text);
    txtView.setText(message);

    Button btnOne = dialogView.findViewById(R.id.btn_close_one);
    btnOne.setText(buttonOne);
    Button btnTwo = dialogView.findViewById(R.id.btn_close_two);
    btnTwo.setText(buttonTwo);
    Button btnThree = dialogView.findViewById(R.id.btn_close_three);
    btnThree.setText(buttonThree);

    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
    builder.setTitle(title);
    builder.setView(dialogView);
    builder.setCancelable(false);

    // Only the first two buttons get listeners here. The third is passed to DialogShowRunnable
    // together with the builder.
    btnOne.setOnClickListener(new NativeDialogZeroListener());
    btnTwo.setOnClickListener(new NativeDialogOneListener());

    // The Thread is never started. runOnUiThread only calls its run method, which delegates to the
    // runnable on the UI thread: immediately if the caller is already on it, otherwise later.
    Thread t = new Thread(new DialogShowRunnable(builder, btnThree));
    mainActivity.runOnUiThread(t);
  }
}
