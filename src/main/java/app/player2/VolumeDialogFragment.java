/*
 * Dialog with two sliders and step buttons. One controls the system music stream volume, from 0 to
 * the stream maximum. The other controls the app's own volume, from 0 to 100, stored under
 * "app_volume" in settings. onCreateDialog loads the values, builds the view and hands
 * volumeReceiver to a helper with a volume-change filter; onDestroyView unregisters the receiver
 * and saves settings. Cancelling the dialog sends a false flag result.
 */
package app.player2;

import jp.gr.java_conf.dbit.radioplayer.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import app.dialog.ResultDialogFragment;
import app.dialog.SettingsManager;
import app.overlay.AppHelper;
import receiver.VolumeChangeReceiver;

import java.util.ArrayList;
import java.util.Locale;

public class VolumeDialogFragment extends ResultDialogFragment {

	public AudioManager audioManager;

	public int maxSystemVolume;
	public int currentSystemVolume;
	public int appVolume;
	/**
	 * Fixed at 100 in onCreateDialog, matching the app slider's range.
	 */
	public int maxAppVolume;

	public View dialogView;

	public TextView systemVolumeLabel, appVolumeLabel;
	public SeekBar systemVolumeSlider, appVolumeSlider;

	public SettingsManager settings;

	public VolumeChangeReceiver volumeReceiver;

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// This unregisters the receiver registered in onCreateDialog, so the two must stay paired. Android
		// throws IllegalArgumentException when asked to unregister a receiver that was never
		// registered.
		requireActivity().unregisterReceiver(this.volumeReceiver);
		settings.save();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

		this.volumeReceiver = new VolumeChangeReceiver(this, 8);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");

		com.google.android.gms.internal.auth.g_2.E(requireActivity(), volumeReceiver, filter);

		ArrayList cueList = AppState.cueListRows;

		// settings must be loaded before appVolume is read from it.
		this.settings = AppHelper.getSaveData();

		final AudioManager audioManager = (AudioManager) requireActivity().getSystemService(Context.AUDIO_SERVICE);
		this.audioManager = audioManager;
		this.currentSystemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		this.maxSystemVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		this.appVolume = settings.getInt("app_volume");
		this.maxAppVolume = 100;

		this.dialogView = View.inflate(requireActivity(), R.layout.dialog_volume_change, null);

		this.systemVolumeLabel = dialogView.findViewById(R.id.volume_title_1);
		this.systemVolumeSlider = dialogView.findViewById(R.id.volume_slider_1);
		// setMax comes before setProgress because SeekBar clamps progress to its current maximum.
		this.systemVolumeSlider.setMax(this.maxSystemVolume);
		this.systemVolumeSlider.setProgress(this.currentSystemVolume);
		// The seek bar listener uses kind 0 for the system slider and 1 for the app slider; the
		// step listener uses 0 and 1 for the system buttons and 2 and 3 for the app buttons.
		this.systemVolumeSlider.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, 0));

		dialogView.findViewById(R.id.decrease_volume).setOnClickListener(new VolumeStepListener(this, 0));
		dialogView.findViewById(R.id.increase_volume).setOnClickListener(new VolumeStepListener(this, 1));

		// Fills the label from the fields read above, before any listener has fired.
		updateSystemVolumeText();

		this.appVolumeLabel = dialogView.findViewById(R.id.volume_title_2);
		this.appVolumeSlider = dialogView.findViewById(R.id.volume_slider_2);
		this.appVolumeSlider.setMax(this.maxAppVolume);
		this.appVolumeSlider.setProgress(this.appVolume);
		this.appVolumeSlider.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, 1));

		dialogView.findViewById(R.id.decrease2_volume).setOnClickListener(new VolumeStepListener(this, 2));
		dialogView.findViewById(R.id.increase2_volume).setOnClickListener(new VolumeStepListener(this, 3));

		updateAppVolumeText();

		builder.setView(dialogView);

		return builder.create();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		// onCancel fires when the dialog is cancelled, such as by a back press or an outside
		// touch, and reports false with an empty Bundle.
		sendFlagResult(false, new Bundle());
	}

	public final void updateAppVolumeText() {
		// Locale.US keeps the digits ASCII whatever the device locale; appVolume 40 shows as "40 /
		// 100".
		this.appVolumeLabel.setText(String.format(Locale.US, "%d / %d", this.appVolume, this.maxAppVolume));
	}

	public final void updateSystemVolumeText() {
		// Same format for the system stream; a current volume of 7 out of 15 shows as "7 / 15".
		this.systemVolumeLabel.setText(String.format(Locale.US, "%d / %d", this.currentSystemVolume, this.maxSystemVolume));
	}

}
