/*
 * Shows one saved image full screen, chosen by the image_path and image_position arguments, with a
 * bottom menu that each tap toggles. Delete asks for confirmation, removes the file and its
 * MediaStore row, and rescans the path. It then tells the host BlenderAlbum to drop that position
 * and goes back. Share inserts a downsampled decode of the image into MediaStore and offers it
 * through an ACTION_SEND chooser. Building the view also reports the screen to Firebase Analytics.
 */
package com.jk.perfect.makeup.app.editing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;

import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.perfect.makeup.app.MakeupActivities.BlenderAlbum;
import com.jk.perfect.makeup.app.R;

import java.io.File;

public class ImageDetailFragment extends Fragment implements View.OnTouchListener{
    /**
     * Tracks whether the bottom menu is shown, and onTouch flips it on each release.
     */
    private Boolean menuVisible=true;
    String imagePath;
    int imagePosition;
    ImageView mainImageView;
    Bitmap bitmap;
    private TableLayout bottomMenu;
    Button deleteButton;
    public FirebaseAnalytics analytics;
    Button shareButton;



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Firebase is initialised before the analytics instance is fetched and the screen name is
        // set.
        FirebaseApp.initializeApp(getActivity());
        this.analytics = FirebaseAnalytics.getInstance(getActivity());
        this.analytics.setCurrentScreen(getActivity(), "Share Delete Album Screen",  ImageDetailFragment.class.getSimpleName());

        // getArguments() must be non-null. A missing path falls back to a placeholder string, and
        // a missing position falls back to 0.
        imagePath = getArguments().getString("image_path","nothing/valuese/are/more");
        imagePosition = getArguments().getInt("image_position",0);
        Log.d("ImagePath",imagePath);
        Log.i("image_info",imagePath+" "+imagePosition);

        View  rootView = inflater.inflate(R.layout.image_detail,container,false);
        mainImageView = (ImageView)rootView.findViewById(R.id.mainImageView);
        mainImageView.setImageURI(Uri.parse(imagePath));
        bottomMenu = (TableLayout) rootView.findViewById(R.id.menuBottom);
        // This decoded bitmap is used only for sharing, not for display. An inSampleSize of 3 is
        // rounded down to 2 by the decoder, so a 4000×3000 photo decodes to about 2000×1500.
        BitmapFactory.Options options =new BitmapFactory.Options();
        options.inSampleSize=3;
        bitmap = BitmapFactory.decodeFile(imagePath,options);

        mainImageView.setOnTouchListener(this);

        deleteButton = (Button) rootView.findViewById(R.id.delButton);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.removeoption));
                builder.setMessage(getString(R.string.deleteimage));
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // The file is deleted first, then the MediaStore row whose DATA column
                        // equals its absolute path, and the path is rescanned. After that the
                        // host, which must be a BlenderAlbum, removes this position from its list
                        // before going back, so the album matches what is on disk.
                        File file = new File(imagePath);
                        file.delete();
                        getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
                        // Let the media scanner pick up the removed file.
                        MediaScannerConnection.scanFile(getActivity(), new String[] { imagePath }, null,
                                new MediaScannerConnection.OnScanCompletedListener() {

                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.i("ExternalStorage", "Scanned " + path + ":");
                                        Log.i("ExternalStorage", "-> uri=" + uri);
                                    }
                                });

                        ((BlenderAlbum)getActivity()).removeAlbum(imagePosition);
                        ((BlenderAlbum)getActivity()).onBackPressed();
                    }

                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                });
                builder.create().show();
            }
        });
        shareButton = (Button) rootView.findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share inserts a new MediaStore entry titled MyImage from the downsampled
                // bitmap. The returned content URI is what the chosen app receives.
                String insertedUrl= MediaStore.Images.Media.insertImage(
                        getActivity().getContentResolver(), bitmap, "MyImage", null);
                Uri imageUri = Uri.parse(insertedUrl);

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                shareIntent.putExtra(Intent.EXTRA_STREAM,imageUri);

                startActivity(Intent.createChooser(shareIntent,"Share image using"));

            }
        });


        return rootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // The menu toggles once per release. Returning true for every
        // event keeps the gesture on this view, which it needs in order to receive the up event.
        if(event.getAction()==MotionEvent.ACTION_UP){

            // Hiding sets the menu to GONE and then plays the slide-down, while showing sets it to
            // VISIBLE before the slide-up. bringToFront keeps the menu drawn above the image.
            if(menuVisible) {
                menuVisible=false;
                Animation mslide_down = AnimationUtils.loadAnimation(getActivity(), R.anim.menu_bottom_slide_down);
                bottomMenu.setVisibility(View.GONE);
                bottomMenu.startAnimation(mslide_down);
                bottomMenu.bringToFront();
            }else{
                menuVisible=true;
                Animation mslide_up = AnimationUtils.loadAnimation(getActivity(),R.anim.menu_bottom_slide_up);
                bottomMenu.setVisibility(View.VISIBLE);
                bottomMenu.startAnimation(mslide_up);
                bottomMenu.bringToFront();
            }
            return true;
        }
        return true;
    }



    @Override
    public void onPause() {
        super.onPause();

    }
    @Override
    public void onResume(){
        super.onResume();
    }
}
