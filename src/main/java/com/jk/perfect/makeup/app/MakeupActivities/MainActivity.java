/*
 * Home screen that asks for camera and storage permissions at start, loads a banner ad, starts the
 * splash and video ad SDKs and wires each menu button. The camera and gallery buttons each get an
 * image that onActivityResult sends to the crop screen, and the cropped result is opened in
 * EditImageActivity. When a video ad is ready it is shown first, and pendingAction records whether
 * the gallery (1) or the camera (2) should open once UnityAdsListener hears that the ad finished.
 * imageUri holds the camera's output file and is carried through saved state, so a recreated
 * activity can still read it. Back presses ask for confirmation before finishing.
 */
package com.jk.perfect.makeup.app.MakeupActivities;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.perfect.makeup.app.R;
import com.jk.perfect.makeup.app.eraser.InfoDialogFragment;
import com.jk.perfect.makeup.app.eraser.PrivacyPolicyDialog;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

import java.io.File;
import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

/**
 * The Class MainActivity.
 */
public class MainActivity extends ActivityManagePermission {

	Activity activity;
	/**
	 * Points at the most recently created instance; this class never clears it.
	 */
	static MainActivity instance;

	/** The adcontainer. */
	public LinearLayout adContainer;

	public FirebaseAnalytics analytics;

	public static String supportEmail="feedback@mail.example";

	/**
	 * Its readiness decides whether a camera or gallery click shows an ad first.
	 */
	public String placementId = "interstitialvideo1";
	public String gameId = "YOUR_UNITY_GAME_ID";
	public boolean testMode = false;
	public UnityAdsListener unityAdsListener;
	/**
	 * 0 means nothing is pending, 1 opens the gallery and 2 the camera; onUnityAdsFinish reads it
	 * but does not set it back to 0.
	 */
	public int pendingAction = 0;


	public class UnityAdsListener implements IUnityAdsListener {

		@Override
		public void onUnityAdsReady(String zoneId) {
			Log.i("UnityAd Ready", zoneId.toString());
		}

		@Override
		public void onUnityAdsStart(String zoneId) {
			Log.i("UnityAd Start", zoneId.toString());

		}

		@Override
		public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
			// The switch runs whatever the finish state, so a skipped ad still leads on to the
			// postponed action.
			Log.i("UnityAd Finish", finishState.toString());

			// Runs the action that was postponed while the ad was shown
			switch (pendingAction) {

				case 1:
					try {
						openGallery();
					} catch (ActivityNotFoundException e) {
						Toast.makeText(MainActivity.this, "Failed to load gallery please try again",
								Toast.LENGTH_LONG).show();

					} catch (Exception e) {
						Toast.makeText(MainActivity.this, "Failed to load gallery please try again",
								Toast.LENGTH_LONG).show();

					}
					break;

				case 2:

					openCamera();
					break;

				default:
					break;
			}
		}

		@Override
		public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
			Log.i("UnityAd Error", unityAdsError.name() + "\b" + s.toString());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored before anything else so that a camera result delivered to a recreated
			// activity still finds the output file.
			imageUri = savedInstanceState.getParcelable("imageUri");
		}

            /***** Prepare Splash Screen *****/
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		StartAppAd.showSplash(this, savedInstanceState, new SplashConfig().setTheme(SplashConfig.Theme.GLOOMY).setAppName("Women Photo Makeup").setLogo(R.drawable.icon).setOrientation(SplashConfig.Orientation.PORTRAIT));

		setContentView(R.layout.activity_main);
		activity=this;
		instance=this;
		FirebaseApp.initializeApp(this);
		analytics = FirebaseAnalytics.getInstance(this);
		unityAdsListener= new UnityAdsListener();
		// The listener set here is what runs the postponed actions later.
		UnityAds.initialize(this,gameId,unityAdsListener,testMode);

		adContainer = (LinearLayout) findViewById(R.id.adContainerLayout);

		loadBannerAd();
		Button btnCamera=(Button)findViewById(R.id.camera);
		Button btnGallery=(Button)findViewById(R.id.gallary);
		Button btnRate=(Button)findViewById(R.id.rate);
		Button btnMoreApp=(Button)findViewById(R.id.moreapp);
		Button btnShare=(Button)findViewById(R.id.share);
		Button btnAlbum=(Button)findViewById(R.id.my_album);
		Button btnPrivacy=(Button)findViewById(R.id.privacy);
		Button btnFeedback=(Button)findViewById(R.id.feedback);
		ImageView imgInfo=(ImageView)findViewById(R.id.info);
		final PackageManager packageManager = getPackageManager();

		// Asked once at start; a grant does nothing further, and a permanent denial goes straight
		// to the app settings, whereas the button handlers first show showPermissionDialog.
		askCompactPermissions(new String[] {Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult()  {
			@Override
			public void permissionGranted() {
			}

			@Override
			public void permissionDenied() {
				Toast.makeText(MainActivity.this, "Application might not run without this permission",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void permissionForeverDenied() {
				openSettingsApp(MainActivity.this);
			}
		}) ;

		btnCamera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// FEATURE_CAMERA reports a rear-facing camera; without one, the dialog's OK button
				// opens the app settings.
				if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {

					Log.i("camera", "This device has camera!");

					askCompactPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionResult() {
						@Override
						public void permissionGranted() {

							// With an ad ready, the camera opening is postponed to
							// onUnityAdsFinish by way of pendingAction 2; otherwise it opens at
							// once.
							if (UnityAds.isReady(placementId)) {
								UnityAds.show(MainActivity.this);
								pendingAction = 2;
							}
							else
							{
								openCamera();
							}
						}

						@Override
						public void permissionDenied() {
							Toast.makeText(MainActivity.this, "Application might not run without this permission", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void permissionForeverDenied() {
							showPermissionDialog();
						}
					});

				} else {
					Log.i("camera", "This device has no camera!");

					androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
					builder.setTitle(R.string.attention);
					builder.setMessage("This device has no camera!");
					builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							openSettingsApp(MainActivity.this);
						}

					});
					builder.setNegativeButton(R.string.cancel, null);
					builder.show();
				}
			}
		});
		btnGallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
					@Override
					public void permissionGranted() {

						// Same deferral as the camera button, with pendingAction 1;
						// ActivityNotFoundException comes when no app handles the pick intent.
						if (UnityAds.isReady(placementId)) {
							UnityAds.show(MainActivity.this);
							pendingAction = 1;
						}
						else {
							try {
								openGallery();
							} catch (ActivityNotFoundException e) {
								Toast.makeText(MainActivity.this, "Failed to load gallery please try again", Toast.LENGTH_LONG).show();

							} catch (Exception e) {
								Toast.makeText(MainActivity.this, "Failed to load gallery please try again", Toast.LENGTH_LONG).show();

							}
						}
					}

					@Override
					public void permissionDenied() {
						Toast.makeText(MainActivity.this, "Application might not run without this permission", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void permissionForeverDenied() {
						showPermissionDialog();
					}
				});
			}
		});
		btnAlbum.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				askCompactPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionResult() {
					@Override
					public void permissionGranted() {
						openAlbum();
					}

					@Override
					public void permissionDenied() {
						Toast.makeText(MainActivity.this, "Application might not run without this permission", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void permissionForeverDenied() {
						showPermissionDialog();
					}
				});
			}
		});




		btnShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The store listing link is built from the running package name, so it follows the
				// installed app id.
				String url="https://play.google.com/store/apps/details?id="+getApplicationContext().getPackageName();
				String msg= getApplicationContext().getResources().getString(R.string.share_app)+url;
				android.content.Intent i = new android.content.Intent(android.content.Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "Share It");
				i.putExtra(Intent.EXTRA_TEXT, msg);
				startActivity(Intent.createChooser(i, "Share App!"));

			}
		});

		btnMoreApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String url="https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en";
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		btnRate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
				startActivity(in);
			}
		});

		btnPrivacy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				PrivacyPolicyDialog privacyDialog=new PrivacyPolicyDialog();
				// Shown through the platform fragment manager, with an empty tag.
				privacyDialog.show(getFragmentManager(), "");
			}
		});

		btnFeedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent (Intent.ACTION_SEND);
				// This MIME type with EXTRA_EMAIL aims the chooser at mail apps; the subject is
				// the app name.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setType ("vnd.android.cursor.item/email");
				intent.putExtra (Intent.EXTRA_EMAIL, new String[] {supportEmail});
				intent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
				startActivity(Intent.createChooser(intent, "Send mail using..."));

			}
		});

		imgInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				DialogFragment fragment=new InfoDialogFragment();
				Log.d("Makeup", "OnOptionSelected");
				fragment.show(getFragmentManager(), "");
			}
		});

	}

	/**
	 * Show permission dialog.
	 */
	private void showPermissionDialog(){

		androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this, R.style.AppCompatAlertDialogStyle);
		builder.setTitle(R.string.attention);
		builder.setMessage(R.string.messageperm);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface arg0, int arg1) {
				openSettingsApp(MainActivity.this);
			}

		});
		builder.setNegativeButton("Cancel", null);
		builder.show();

	}

	/**
	 * Load banner ad.
	 */
	public void loadBannerAd() {

		AdView adView = (AdView) findViewById(R.id.adView);


		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

	}

	/**
	 * Open album.
	 */
	public void openAlbum() {
		// The application context is used for the intent; the album screen is opened only after
		// the read permission check in the album button.
		startActivity(new Intent(getApplicationContext(), BlenderAlbum.class));
	}

	/**
	 * Open camera.
	 */
	public void openCamera() {
		launchCamera();
	}

	/**
	 * Open gallery.
	 */
	public void openGallery() {
		// Launching the Gallery Picker
		startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
	}

	/**
	 * Launch the camera to take a photo.
	 */
	private void launchCamera() throws ActivityNotFoundException {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the photo to this file, which is why the 1337 result
		// reads getImageUri() rather than the returned data.
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri());
		startActivityForResult(takePictureIntent, 1337);
	}

	private Uri imageUri;

	/**
	 * Gets the image uri.
	 *
	 * @return the image uri
	 */
	public Uri getImageUri() {
		// Null until createImageUri runs or a saved value is restored in onCreate.
		return imageUri;
	}

	/**
	 * Shows the exit dialog and finishes the activity if the user chooses yes.
	 */
	public void showExitDialog() {


		new MaterialStyledDialog.Builder(MainActivity.this)

				.setTitle("Exit").setDescription("Do you really want to exit?").setStyle(Style.HEADER_WITH_TITLE)
				.setHeaderColor(R.color.pink_toolbar).setPositiveText("Yes").onPositive(new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				dialog.dismiss();
				// The activity finishes only on Yes; No just closes the dialog.
				finish();
			}
		}).setNegativeText("No").onNegative(new MaterialDialog.SingleButtonCallback() {
			@Override public void onClick(MaterialDialog dialog, DialogAction which) {
				dialog.dismiss();
			}
		}).show();


	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so that the camera output path outlives recreation.
		outState.putParcelable("imageUri", imageUri);
	}

	/**
	 * Creates the image uri.
	 *
	 * @return the uri
	 */
	public Uri createImageUri() {

		// The fixed name in the external storage root means each capture overwrites the last
		// temp_image.png.
		File imageFile = new File(Environment.getExternalStorageDirectory(), "temp_image.png");
		// Kept in the field, and in the saved state, so onActivityResult can read it back after the
		// camera returns, even to a recreated activity.
		imageUri = Uri.fromFile(imageFile);
		return imageUri;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) throws NullPointerException {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled pick, capture or crop, are ignored
		// entirely.
		if(resultCode== RESULT_OK) {
			switch (requestCode) {
				// Request code 1 comes from openGallery and 1337 from launchCamera.
				case 1:
					try {
						// If data is null, the NullPointerException is caught below and only
						// logged.
						final Uri pickedUri = data.getData();

						if (pickedUri == null) {
							Toast.makeText(this ,"Error in loading image from Gallery. Please try again!", Toast.LENGTH_LONG).show();
							return;
						}

						CropImage.ActivityBuilder crop=CropImage.activity(pickedUri);
						crop.setGuidelines(CropImageView.Guidelines.ON);
						// A padding ratio of 0 makes the initial crop window cover the whole
						// image.
						crop.setInitialCropWindowPaddingRatio(0.0F);
						crop.start(this);

					} catch (Exception e) {
						Log.e("Gallrey Image loading", "Error while creating temp file", e);
					}
					break;
				case 1337:

					try {
						// null only when createImageUri has not run on this instance or the one
						// whose saved state it was created from.
						Uri imgUri= getImageUri();
						if (imgUri == null) {
							Toast.makeText(this ,"Error in loading image from camera. Please try again!", Toast.LENGTH_LONG).show();
							return;

						}
						CropImage.ActivityBuilder crop=CropImage.activity(imgUri);
						crop.setGuidelines(CropImageView.Guidelines.ON);
						crop.setInitialCropWindowPaddingRatio(0.0F);
						crop.start(this);



					} catch (Exception e) {
						Log.e("Camera loading error", "Error while creating temp file", e);
					}

					break;
				case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
					// Reads the crop library's result from the returned intent; the cropped file's
					// URI then becomes the edit screen's data.
					CropImageView.CropResult result = CropImage.getActivityResult(data);
					try {
						Uri croppedImageUri = result.getUri();

						if (croppedImageUri == null) {

							Toast.makeText(this, "Error while cropping image. Please try again!", Toast.LENGTH_LONG).show();
							return;
						}
						Intent editIntent = new Intent(this, EditImageActivity.class);
						editIntent.setData(croppedImageUri);
						startActivity(editIntent);

					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE:
					Toast.makeText(this ,"Error in loading image please try again!", Toast.LENGTH_LONG).show();
					break;
			}

		}
	}

	@Override
	protected void onResume() {
		// Reported on every resume, before the default handling.
		analytics.setCurrentScreen(this, "Home Screen Makeup",
				MainActivity.class.getSimpleName());
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();

	}




	@Override
	public void onBackPressed()
	{
		// runOnUiThread runs the task at once when called on the UI thread, as back presses are;
		// the default back behaviour is never invoked, so leaving depends on the dialog.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showExitDialog();
			}
		} );
	}
}
