/*
 * Previews skin smoothing, whitening and contrast on the host activity's original bitmap and lets
 * the user commit or discard the result. Releasing any bar calls startPreview, which cancels a
 * running SmoothTask and starts a new one, or shows the original when all bars are zero. The task
 * builds its result in the shared processedBitmap field off the UI thread, and onPostExecute then
 * keeps it in previewRef and shows it. commitPreview hands that preview to the activity, and the
 * restore methods reset the bars and the apply/save buttons. Failures in these paths finish the
 * activity.
 */
package com.jk.perfect.makeup.app.editing;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.jk.perfect.makeup.app.MakeupActivities.ImageLoaderBaseActivity;
import com.jk.perfect.makeup.app.R;
import com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing;

import java.lang.ref.WeakReference;

/**
 * Skin smoothing, whitening and contrast preview. The three bar values are kept as fields so
 * commitPreview can tell whether any effect is active.
 */
public class BeautyFragment extends BaseEditFragment implements SeekBar.OnSeekBarChangeListener{
	private View rootView;
	private View backButton;
	private SeekBar smoothBar;
	private SeekBar whiteSkinBar;
	private SeekBar contrastBar;

	private Bitmap processedBitmap;
	private WeakReference<Bitmap> previewRef;
	private SmoothTask smoothTask;
	private int smoothValue=0;
	private int whiteSkinValue=0;
	private int contrastValue=0;
	
	public static BeautyFragment newInstance() {
		return new BeautyFragment();
	}
	
	/**
	 * Replaces processedBitmap with a copy drawn through a colour matrix that scales R, G and B by
	 * a damped factor and subtracts 10 from each, leaving alpha alone, so processedBitmap must
	 * already hold an image. The factor is damped by value: 1 stays 1, 2 gives 2/1.5≈1.33, 3 gives
	 * 1.5, 4 gives 1.6 and 6 gives 6/3=2. The checks run in order, but no damped result meets a
	 * later test.
	 */
	public void applyContrast(float value){
		ColorMatrix cm = new ColorMatrix();
		float mCon = value;
		if(mCon==2.0f) { mCon=value/1.5f; }
		if(mCon==3.0f) { mCon=value/2.0f; }
		if(mCon==4.0f) { mCon=value/2.5f; }
		if(mCon>4.0f) { mCon=value/3.0f; }
		float mBri = -10f;
		float[] mat2;
		mat2 = new float[]{
				mCon,0f,0f,0f,mBri,
				0f,mCon,0f,0f,mBri,
				0f,0f,mCon,0f,mBri,
				0f,0f,0f,1f,0f
		};

		cm.set(mat2);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		Matrix matrix = new Matrix();
		Bitmap contrasted = Bitmap.createBitmap(processedBitmap.getWidth(), processedBitmap.getHeight(),processedBitmap.getConfig());
		  Canvas canvas = new Canvas(contrasted);
		 canvas.drawBitmap(processedBitmap, matrix, paint);

		processedBitmap=contrasted;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Only inflates the layout and finds the bars. Listeners are attached in
		// onActivityCreated, after editActivity is set.
		rootView = inflater.inflate(R.layout.fragment_edit_image_beauty, null);
		smoothBar = (SeekBar) rootView.findViewById(R.id.smooth_value_bar);
		whiteSkinBar = (SeekBar) rootView.findViewById(R.id.white_skin_value_bar);
		contrastBar = (SeekBar) rootView.findViewById(R.id.contrast);

		return rootView;
	}
	protected void startPreview() {

		// While a preview is pending, apply is enabled and save is disabled. commitPreview and the
		// restore methods reverse this.
		editActivity.applyButton.setEnabled(true);
		editActivity.applyButton.setAlpha(1f);

		editActivity.saveButton.setEnabled(false);
		editActivity.saveButton.setAlpha(0.5f);



		// Cancel the previous task so that only the latest bar values reach the screen.
		if (null != smoothTask && !smoothTask.isCancelled()) {
			smoothTask.cancel(true);
		}

		smoothValue = smoothBar.getProgress();
		whiteSkinValue = whiteSkinBar.getProgress();
		contrastValue = contrastBar.getProgress();
		// When all bars are zero, show the original without starting a task. The stored zeros also
		// make commitPreview skip any older preview.
		if (smoothValue == 0 && whiteSkinValue==0 &&contrastValue ==0) {
			editActivity.mainImage.setImageBitmap(editActivity.originalBitmap);
			return;
		}
		smoothTask = new SmoothTask(smoothValue, whiteSkinValue,contrastValue);

		smoothTask.execute(0);

	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		backButton = rootView.findViewById(R.id.back_to_main);
		backButton.setOnClickListener(new BackClickListener());

		smoothBar.setOnSeekBarChangeListener(this);
		whiteSkinBar.setOnSeekBarChangeListener(this);
		contrastBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
								  boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * The preview runs once per drag, on release, rather than on every progress change. Any
	 * exception or OutOfMemoryError here finishes the activity.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		try {
			startPreview();
		}catch(NullPointerException exception)
		{
			editActivity.finish();

		}

		catch(OutOfMemoryError | Exception e){
			editActivity.finish();
		}


	}
	/**
	 * Sends the latest preview to the activity through setBitmap only when previewRef still holds
	 * a bitmap and some bar was non-zero, then resets everything through restoreOriginal. If no
	 * task has finished yet, previewRef is null and the NullPointerException branch just shows the
	 * original. Other failures pass the original to setBitmap instead.
	 */
	public void commitPreview() throws NullPointerException {

		editActivity.saveButton.setEnabled(true);
		editActivity.saveButton.setAlpha(1f);

		editActivity.applyButton.setEnabled(false);
		editActivity.applyButton.setAlpha(0.5f);


		try {
			if (null != previewRef.get() &&(smoothValue!=0 || whiteSkinValue!=0 ||contrastValue!=0)){
				editActivity.setBitmap(previewRef.get());
			}
		} catch (NullPointerException e) {
			editActivity.mainImage.setImageBitmap(editActivity.originalBitmap);
		}catch(OutOfMemoryError error){
			editActivity.setBitmap(editActivity.originalBitmap);
		}catch(Exception exception){
			editActivity.setBitmap(editActivity.originalBitmap);
		}
		restoreOriginal();
	}
	/**
	 * Resets the stored values and bars, shows the original as a scalable image and re-enables
	 * save. Setting progress from code fires only onProgressChanged, not onStopTrackingTouch, so
	 * no new task starts.
	 */
	public void restoreOriginal() {

		smoothValue=0;
		whiteSkinValue=0;
		contrastValue=0;

		smoothBar.setProgress(0);
		whiteSkinBar.setProgress(0);
		contrastBar.setProgress(0);

		editActivity.mainImage.setImageBitmap(editActivity.originalBitmap);
		editActivity.mainImage.setVisibility(View.VISIBLE);
		editActivity.mainImage.setScaleEnabled(true);

		editActivity.saveButton.setEnabled(true);
		editActivity.saveButton.setAlpha(1f);

		editActivity.applyButton.setEnabled(false);
		editActivity.applyButton.setAlpha(0.5f);

		editActivity.stickerPanel.setVisibility(View.VISIBLE);
	}
	/**
	 * Same reset as restoreOriginal, except that the sticker panel is collapsed instead of made
	 * visible.
	 */
	public void restoreOriginalAndCollapse() {

		smoothValue=0;
		whiteSkinValue=0;
		contrastValue=0;

		smoothBar.setProgress(0);
		whiteSkinBar.setProgress(0);
		contrastBar.setProgress(0);

		editActivity.mainImage.setImageBitmap(editActivity.originalBitmap);
		editActivity.mainImage.setVisibility(View.VISIBLE);
		editActivity.mainImage.setScaleEnabled(true);

		editActivity.saveButton.setEnabled(true);
		editActivity.saveButton.setAlpha(1f);

		editActivity.applyButton.setEnabled(false);
		editActivity.applyButton.setAlpha(0.5f);

		editActivity.stickerPanel.collapse();
	}

	/**
	 * Unlike the two reset methods, this leaves the bar values untouched and hides the sticker
	 * panel.
	 */
	public void hideAndRestoreOriginal() {

		editActivity.mainImage.setImageBitmap(editActivity.originalBitmap);
		editActivity.mainImage.setVisibility(View.VISIBLE);
		editActivity.mainImage.setScaleEnabled(true);

		editActivity.saveButton.setEnabled(true);
		editActivity.saveButton.setAlpha(1f);

		editActivity.applyButton.setEnabled(false);
		editActivity.applyButton.setAlpha(0.5f);

		editActivity.stickerPanel.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops onPostExecute from running after the fragment is destroyed.
		if (null != smoothTask && !smoothTask.isCancelled()) {
			smoothTask.cancel(true);
		}
	}





	private final class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			restoreOriginal();
		}
	}

	/**
	 * The dialog is created in onPreExecute and dismissed by whichever of onPostExecute or
	 * onCancelled runs.
	 */
	private final class SmoothTask extends AsyncTask<Integer, Void, Bitmap> {

		private Dialog progressDialog;
		private float smoothAmount;
		private float whiteSkinAmount;
		private float contrastAmount;

		public SmoothTask(float smoothAmount, float whiteSkinAmount, float contrastAmount) {
			this.smoothAmount = smoothAmount;
			this.whiteSkinAmount = whiteSkinAmount;
			this.contrastAmount= contrastAmount;
		}

		/**
		 * Works on a fresh mutable ARGB_8888 copy of the original, so the original is not changed
		 * here. When contrast is non-zero it is applied first, because applyContrast replaces
		 * processedBitmap, and smoothing and whitening then run on that result. The shared
		 * processedBitmap field is written from the worker thread.
		 */
		@Override
		protected Bitmap doInBackground(Integer... params) {

			try{
				processedBitmap = Bitmap.createBitmap(editActivity.originalBitmap.copy(Bitmap.Config.ARGB_8888,true));
				if(contrastAmount==0) {
					PhotoProcessing.handleSmoothAndWhiteSkin(processedBitmap, smoothAmount, whiteSkinAmount);
				}
				else{
					applyContrast(contrastAmount);
					PhotoProcessing.handleSmoothAndWhiteSkin(processedBitmap,smoothAmount,whiteSkinAmount);
				}
			}catch(NullPointerException exception)
			{
				editActivity.finish();

			}

			catch(OutOfMemoryError | Exception e){
				editActivity.finish();
			}
			return processedBitmap;
		}

		@TargetApi(11)
		@Override
		protected void onCancelled(Bitmap result) {
			try {
				super.onCancelled(result);
				progressDialog.dismiss();
			}catch(NullPointerException exception)
			{
				editActivity.finish();

			}

			catch(OutOfMemoryError | Exception e){
				editActivity.finish();
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			try {
				super.onPostExecute(result);
				progressDialog.dismiss();

				if (null == result) {
					return;
				}
				previewRef = new WeakReference<Bitmap>(result);
				editActivity.mainImage.setImageBitmap(previewRef.get());
			}catch(NullPointerException exception)
			{
				editActivity.finish();

			}

			catch(OutOfMemoryError | Exception e){
				editActivity.finish();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ImageLoaderBaseActivity.createProgressDialogById(getActivity(),R.string.handing,false);
			progressDialog.show();
		}

		@Override
		protected void onCancelled() {
			try {
				super.onCancelled();
				progressDialog.dismiss();
			}catch(NullPointerException exception)
			{
				editActivity.finish();

			}

			catch(OutOfMemoryError | Exception e){
				editActivity.finish();
			}
		}

	}

}
