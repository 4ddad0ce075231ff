/*
 * Lets the user erase parts of a bitmap with a finger, then passes the result to a static
 * BitmapCallback and pops itself off the back stack. onCreateView sizes the image area and calls
 * loadImage, which builds a display-sized baseBitmap and an editable maskBitmap shown in the
 * TouchImageView. The touch listener turns one-finger drags into paths in bitmap pixel space.
 * These paths are drawn with a transparent SRC paint so the pixels under them become clear, and
 * other touches go to the image view, whose zoom and origin are read back. Finished strokes go
 * into a bounded undo list that redrawCanvas replays over baseBitmap. Done runs buildResult to
 * carry the erased areas back onto the full-size source.
 */
package com.jk.perfect.makeup.app.eraser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.image.BitmapCallback;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jk.perfect.makeup.app.CustomImageView.BrushImageView;
import com.jk.perfect.makeup.app.CustomImageView.TouchImageView;
import com.jk.perfect.makeup.app.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class EraserFragment extends Fragment {
    public FirebaseAnalytics analytics;
    /**
     * Once a stroke has this many points, an extra finger no longer interrupts it; see extendPath
     * and the touch listener.
     */
    private final int maxPointCount = 20;
    /**
     * Passed back unchanged with the result bitmap.
     */
    int callbackId;
    private TouchImageView drawingImageView;
    private BrushImageView brushView;
    private LinearLayout topBar;
    private ImageView doneButton, backButton;
    private ImageView undoButton;
    private ImageView redoButton;
    private SeekBar widthSeekBar;
    private SeekBar offsetSeekBar;
    /**
     * Display-sized editable copy that every replay starts from; strokes dropped from the undo
     * list are baked into it.
     */
    private Bitmap baseBitmap;
    /**
     * The bitmap actually shown and erased: baseBitmap plus every stroke in undoPaths. buildResult
     * uses only its alpha when mapping back to source size.
     */
    private Bitmap maskBitmap;
    /**
     * Display-sized version of sourceBitmap, or sourceBitmap itself when no downscale was needed.
     */
    private Bitmap scaledBitmap;
    private Bitmap sourceBitmap;
    /**
     * Output for the callback: at source resolution when bitmapScaled, otherwise a copy of
     * maskBitmap.
     */
    private Bitmap resultBitmap;
    /**
     * Canvas over maskBitmap; null until loadImage gets that far, which onDestroyView checks.
     */
    private Canvas drawCanvas;
    /**
     * Stroke being drawn, in bitmap pixel coordinates; the object moves into undoPaths on commit.
     */
    private Path currentPath;
    private Point screenSize;
    /**
     * Fit bounds for createScaledBitmap: screen width for wide images, image container height
     * otherwise.
     */
    private int screenWidth;
    private int viewHeight;
    private float touchX;
    private float touchY;
    /**
     * Points added to the current stroke, counted only up to maxPointCount.
     */
    private int pointCount;
    /**
     * True only when createScaledBitmap drew a smaller copy; tells buildResult to map the edit
     * back to source size.
     */
    private boolean bitmapScaled;
    private boolean maxPointsReached;
    /**
     * Width of the current stroke in bitmap pixels, fixed at touch-down from brushSize and the
     * zoom.
     */
    private int strokeWidth;
    /**
     * Set once any point of the current stroke lands inside the bitmap; strokes that never do are
     * not committed.
     */
    private boolean strokeInside;
    /**
     * View pixels by which the erase point sits above the finger, 0..350 from the offset slider.
     */
    private int offset = 250;
    /**
     * Brush diameter in view pixels, 20..170 from the width slider.
     */
    private float brushSize = 70.0f;
    private RelativeLayout imageContainer;
    /**
     * Undo depth; beyond it the oldest stroke is baked into baseBitmap.
     */
    private int maxHistory = 30;
    /**
     * Committed strokes, oldest first. undoWidths holds each stroke's width at the same index, so
     * every add or remove on a path list is matched on its width list.
     */
    private ArrayList<Path> undoPaths = new ArrayList<Path>();
    private ArrayList<Path> redoPaths = new ArrayList<Path>();
    private Vector<Integer> undoWidths = new Vector<Integer>();
    private Vector<Integer> redoWidths = new Vector<Integer>();
    /**
     * 0 idle, 1 drawing a stroke, 2 forwarding a multi-touch gesture to the image view.
     */
    private int touchState = 0;
    @SuppressLint("ValidFragment")
    public EraserFragment(Bitmap bitmap, int callbackId) {
        this.callbackId = callbackId;
        this.sourceBitmap = bitmap;
        Log.i("bitmap size C", sourceBitmap.getWidth() + "\b" + sourceBitmap.getHeight());
    }

    /**
     * Moves the finished stroke into the undo history and starts a fresh path. With 30 strokes
     * already stored, the oldest is first baked into baseBitmap and then dropped, so replays still
     * show it but it can no longer be undone.
     */
    private void commitPath() {
        if (undoPaths.size() >= maxHistory) {
            commitBaseStroke();
            undoPaths.remove(0);
            undoWidths.remove(0);
        }
        // The first entry in an empty history makes undo available.
        if (undoPaths.size() == 0) {
            undoButton.setEnabled(true);
            undoButton.setAlpha((float) 1);
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.5f);
        }
        undoWidths.add(strokeWidth);
        undoPaths.add(currentPath);
        // A new object is needed because undoPaths now holds the old one; resetting it would wipe
        // that history entry.
        currentPath = new Path();
    }

    /**
     * Paints the whole current path again on every move. A transparent colour with SRC mode writes
     * alpha 0 instead of blending, which is what clears the pixels. Round joins and caps keep the
     * erased line smooth.
     */
    private void drawStroke() {
        Paint brush = new Paint();
        brush.setStrokeWidth(strokeWidth);
        brush.setColor(Color.TRANSPARENT);
        brush.setStyle(Paint.Style.STROKE);
        brush.setAntiAlias(true);
        brush.setStrokeJoin(Paint.Join.ROUND);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        drawCanvas.drawPath(currentPath, brush);
        drawingImageView.invalidate();
    }

    /**
     * Appends one touch point after mapping it from view to bitmap pixels, as startPath does.
     * Example: touch (540, 1000), offset 250, image origin (40, 100), zoom 2 gives ((540-40)/2,
     * (750-100)/2) = (250, 325).
     */
    private void extendPath(Bitmap bitmap, float touchX, float touchY) {

        // Counting stops at maxPointCount; reaching it sets maxPointsReached, which keeps the
        // touch listener drawing even if a second finger lands.
        if (pointCount < maxPointCount) {
            pointCount++;
            if (pointCount == maxPointCount) {
                maxPointsReached = true;
            }
        }

        float scale = getZoom();
        touchY -= offset;

        PointF point = getImageTransform();
        int pixelX = (int) ((touchX - point.x) / scale);
        int pixelY = (int) ((touchY - point.y) / scale);

        // The bounds test is strict, so a point on row or column 0 doesn't count as inside.
        if (!strokeInside) {
            if (pixelX > 0 && pixelX < bitmap.getWidth() && pixelY > 0 && pixelY < bitmap.getHeight()) {
                strokeInside = true;
            }
        }

        // Points outside the bitmap are still added; they just clear nothing.
        currentPath.lineTo(pixelX, pixelY);


    }

    /**
     * Produces resultBitmap. When the edited image was a downscaled copy, the erased shape is
     * carried back to source size so the output keeps full resolution; otherwise the edited bitmap
     * is simply copied.
     */
    private void buildResult() {
        if (bitmapScaled) {
            Bitmap scaledMask = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            Canvas maskCanvas = new Canvas(scaledMask);
            Paint p = new Paint();
            p.setColor(Color.argb(255, 255, 255, 255));

            Rect src = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
            Rect dst = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());

            // Start from an opaque white sheet at source size. DST_OUT with the stretched edited
            // bitmap then removes the white wherever the edit is still opaque, leaving white only
            // where the user erased.
            maskCanvas.drawRect(dst, p);
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            maskCanvas.drawBitmap(maskBitmap, src, dst, p);

            resultBitmap = null;


            resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            Canvas resultCanvas = new Canvas(resultBitmap);
            // Copying the source and then applying DST_OUT with that sheet clears exactly the
            // erased areas at full resolution.
            resultCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            Paint resultP = new Paint();
            resultP.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            resultCanvas.drawBitmap(scaledMask, 0, 0, resultP);

            if (scaledMask != null && scaledMask.isRecycled() == false) {
                // The sheet is needed only here, so its memory is freed at once.
                scaledMask.recycle();
            }

        } else {
            resultBitmap = null;
            resultBitmap = maskBitmap.copy(maskBitmap.getConfig(), true);
        }
    }

    /**
     * Begins a stroke at touch-down; any new stroke empties the redo list. The touch is shifted up
     * by offset and mapped into bitmap pixels using the image view's origin and zoom.
     */
    private void startPath(float touchX, float touchY) {
        float scale = getZoom();
        touchY -= offset;
        if (redoPaths.size() > 0) {
            clearRedo();
        }

        PointF point = getImageTransform();
        int pixelX = (int) ((touchX - point.x) / scale);
        int pixelY = (int) ((touchY - point.y) / scale);

        currentPath.moveTo(pixelX, pixelY);
        // Width is fixed per stroke so the erased line matches the on-screen brush at the current
        // zoom: brushSize 70 at zoom 2 gives 35 bitmap pixels.
        strokeWidth = (int) (brushSize / scale);
    }

    /**
     * Builds the result and passes it with callbackId to the static callback, then closes. If
     * building fails in any way, the fragment closes without calling back.
     */
    private void saveAndReturn() throws IOException {
        try {
            buildResult();
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
            closeFragment();
            return;
        } catch (NullPointerException e2) {
            e2.printStackTrace();
            closeFragment();
            return;
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
            closeFragment();
            return;
        } catch (IllegalArgumentException e4) {
            e4.printStackTrace();
            closeFragment();
            return;
        } catch (Exception e5) {
            e5.printStackTrace();
            closeFragment();
            return;
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        resultBitmap.setHasAlpha(true);
        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);

        // With no callback registered, the result is dropped and the fragment still closes.
        if (resultCallback != null) {
            System.out.println("Call back Done");
            resultCallback.onBitmapReady(resultBitmap, callbackId);
        } else {
            System.out.println("Call back Null");
        }

        closeFragment();
    }

    /**
     * Static, so it is shared by every instance and must be set through setResultCallback before
     * Done is pressed.
     */
    private static BitmapCallback resultCallback;

    public static void setResultCallback(BitmapCallback cb) {
        EraserFragment.resultCallback = cb;
    }

    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Image view's translation, used by startPath and extendPath as the image's on-screen origin.
     */
    public PointF getImageTransform() {
        return drawingImageView.getTransForm();
    }

    /**
     * Image view's current zoom, used to turn view distances into bitmap pixels.
     */
    public float getZoom() {
        return drawingImageView.getCurrentZoom();
    }

    /**
     * Pops the host activity's back stack, so the fragment must still be attached.
     */
    public void closeFragment() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Moves the most recently undone stroke back onto the undo list and rebuilds the edited
     * bitmap. Redo is disabled when its last entry is taken; an empty list does nothing.
     */
    public void redo() {
        int n = redoPaths.size();

        if (n != 0) {
            if (n == 1) {
                redoButton.setEnabled(false);
                redoButton.setAlpha(0.5f);
            }
            // Removing at n - 1 on both lists keeps each path paired with its width.
            undoPaths.add(redoPaths.remove(n - 1));
            undoWidths.add(redoWidths.remove(n - 1));

            if (!undoButton.isEnabled()) {
                undoButton.setEnabled(true);
                undoButton.setAlpha((float) 1);

            }

            redrawCanvas();
        }
    }

    /**
     * Empties both histories and greys out both buttons; strokes already baked into baseBitmap
     * stay.
     */
    public void clearHistory() {
        undoButton.setEnabled(false);
        undoButton.setAlpha((float) 0.5);
        redoButton.setEnabled(false);
        redoButton.setAlpha((float) 0.5);

        undoPaths.clear();
        undoWidths.clear();
        redoPaths.clear();
        redoWidths.clear();
    }

    public void clearRedo() {
        redoButton.setEnabled(false);
        redoButton.setAlpha((float) 0.5);
        redoPaths.clear();
        redoWidths.clear();
    }

    /**
     * Fits the source to the screen width when it is wider than tall, otherwise to the container
     * height, keeping the aspect ratio. Example: 4000x3000 on a 1080-wide screen becomes 1080x810
     * with factor 0.27. If the fit would enlarge either side, as with 800x600 on that screen, the
     * source itself is returned and bitmapScaled stays false.
     */
    public Bitmap createScaledBitmap() {
        float width = sourceBitmap.getWidth();
        float height = sourceBitmap.getHeight();
        float scaleWidth, scaleHeight;

        if (width > height) {
            scaleWidth = screenWidth;
            scaleHeight = height * screenWidth / width;
        } else {
            scaleHeight = viewHeight;
            scaleWidth = width * viewHeight / height;
        }

        if (scaleWidth > width || scaleHeight > height) {
            return sourceBitmap;
        } else {
            Bitmap newBitmap = Bitmap.createBitmap((int) scaleWidth, (int) scaleHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);

            float factor = scaleWidth / width;
            Matrix transformation = new Matrix();
            float dy = (scaleHeight - height * factor) / 2;
            transformation.postTranslate(0, dy);
            transformation.preScale(factor, factor);

            Paint paint = new Paint();
            // Filtering smooths the downscale.
            paint.setFilterBitmap(true);
            canvas.drawBitmap(sourceBitmap, transformation, paint);

            bitmapScaled = true;

            return newBitmap;
        }
    }

    /**
     * Rebuilds all working bitmaps from sourceBitmap and resets the history. Earlier scaled and
     * edited bitmaps are recycled first. baseBitmap is a mutable copy and maskBitmap starts as a
     * drawing of it, so the two match until the first stroke.
     */
    public void loadImage() throws IllegalStateException, NullPointerException, IllegalArgumentException, OutOfMemoryError {
        bitmapScaled = false;

        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }

        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        drawCanvas = null;


        scaledBitmap = createScaledBitmap();
        baseBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true);

        maskBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(maskBitmap);
        drawCanvas.drawBitmap(baseBitmap, 0, 0, null);

        drawingImageView.setImageBitmap(maskBitmap);
        // Any old history is dropped because its strokes belonged to the previous bitmaps.
        clearHistory();
        drawingImageView.setPan(false);

        brushView.invalidate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        FirebaseApp.initializeApp(getActivity());
        analytics = FirebaseAnalytics.getInstance(getActivity());
        analytics.setCurrentScreen(getActivity(), "Eraser Screen", EraserFragment.class.getSimpleName());
        View view = inflater.inflate(R.layout.eraser_fragment, null);

        backButton = (ImageView) view.findViewById(R.id.back);

        currentPath = new Path();

        // Screen size feeds both the fit bounds and the starting brush position.
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize = new Point());
        drawingImageView = (TouchImageView) view.findViewById(R.id.drawingImageView);
        brushView = (BrushImageView) view.findViewById(R.id.brushContainingView);

        topBar = (LinearLayout) view.findViewById(R.id.ll_top_bar);

        imageContainer = (RelativeLayout) view.findViewById(R.id.rl_image_view_container);

        undoButton = (ImageView) view.findViewById(R.id.iv_undo);
        redoButton = (ImageView) view.findViewById(R.id.iv_redo);
        doneButton = (ImageView) view.findViewById(R.id.iv_done);

        offsetSeekBar = (SeekBar) view.findViewById(R.id.sb_offset);
        widthSeekBar = (SeekBar) view.findViewById(R.id.sb_width);

        // Uses the top bar's declared layout height rather than a measured one, since no view has
        // been measured at this point.
        int imageContainerHeight = screenSize.y - topBar.getLayoutParams().height;

        imageContainer.getLayoutParams().height = imageContainerHeight;

        screenWidth = screenSize.x;
        viewHeight = imageContainer.getLayoutParams().height;

        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                undo();
            }
        });

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redo();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        // Done runs saveAndReturn; any error it throws just closes the fragment.
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    saveAndReturn();
                } catch (OutOfMemoryError e1) {
                    e1.printStackTrace();
                    closeFragment();
                } catch (NullPointerException e2) {
                    e2.printStackTrace();
                    closeFragment();
                } catch (IllegalStateException e3) {
                    e3.printStackTrace();
                    closeFragment();
                } catch (IllegalArgumentException e4) {
                    e4.printStackTrace();
                    closeFragment();
                } catch (RuntimeException e5) {
                    e5.printStackTrace();
                    closeFragment();
                } catch (IOException e6) {
                    e6.printStackTrace();
                    closeFragment();
                } catch (Exception e7) {
                    e7.printStackTrace();
                    closeFragment();
                }
            }
        });

        drawingImageView.setOnTouchListener(new DrawTouchListener());

        // Slider 0..150 plus 20 gives brush sizes 20..170, so the default 70 starts at 50.
        widthSeekBar.setMax(150);
        widthSeekBar.setProgress((int) (brushSize - 20));
        widthSeekBar.setOnSeekBarChangeListener(new WidthSeekListener());

        // Offset slider covers 0..350 view pixels and starts at 250.
        offsetSeekBar.setMax(350);
        offsetSeekBar.setProgress(offset);
        offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener());


        try {
            loadImage();
            setBrushPosition(screenSize.x / 2, screenSize.y / 2);
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.5f);
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.5f);
        } catch (NullPointerException e1) {
            Toast.makeText(getActivity(), "Failed to load image please try again", Toast.LENGTH_LONG).show();
            closeFragment();
        } catch (OutOfMemoryError e2) {
            Toast.makeText(getActivity(), "Failed to load image please try again", Toast.LENGTH_LONG).show();
            closeFragment();
        } catch (IllegalStateException e3) {
            Toast.makeText(getActivity(), "Failed to load image please try again", Toast.LENGTH_LONG).show();
            closeFragment();
        } catch (IllegalArgumentException e4) {
            Toast.makeText(getActivity(), "Failed to load image please try again", Toast.LENGTH_LONG).show();
            closeFragment();
        } catch (RuntimeException e5) {
            Toast.makeText(getActivity(), "Failed to load image please try again", Toast.LENGTH_LONG).show();
            closeFragment();
        } catch (Exception e6) {
            Toast.makeText(getActivity(), "Failed to load image please try again", Toast.LENGTH_LONG).show();
            closeFragment();
        }

        return view;
    }

    /**
     * Moves the newest stroke onto the redo list and rebuilds the edited bitmap without it. Undo
     * is disabled when its last entry goes; an empty list does nothing.
     */
    public void undo() {
        int n = undoPaths.size();

        if (n != 0) {
            if (n == 1) {
                undoButton.setEnabled(false);
                undoButton.setAlpha(0.5f);
            }
            redoPaths.add(undoPaths.remove(n - 1));
            redoWidths.add(undoWidths.remove(n - 1));

            if (!redoButton.isEnabled()) {
                redoButton.setEnabled(true);
                redoButton.setAlpha((float) 1);
            }

            redrawCanvas();
        }
    }

    /**
     * Pushes the finger position, offset and radius to the brush indicator and redraws it.
     */
    public void setBrushPosition(float x, float y) {
        brushView.offset = offset;

        brushView.centerX = x;
        brushView.centerY = y;
        brushView.radius = brushSize / 2;
        brushView.invalidate();
    }

    /**
     * Moves the indicator by the change in offset so it follows the slider without a new touch:
     * going from 250 to 300 adds 50 to centerY.
     */
    public void adjustBrushOffset() {
        float move = offset - brushView.offset;
        brushView.centerY += move;
        brushView.offset = offset;
        brushView.invalidate();
    }

    private class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        public OffsetSeekListener() {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // startPath and extendPath read this field, so the next stroke uses the new value.
            offset = progress;
            adjustBrushOffset();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // nothing
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // nothing
        }
    }

    private class WidthSeekListener implements SeekBar.OnSeekBarChangeListener {
        public WidthSeekListener() {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Maps slider 0..150 to brush 20..170.
            brushSize = progress + 20;
            updateBrushSize();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // nothing
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // nothing
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All working bitmaps are recycled and nulled. resultBitmap is left untouched since the
        // callback may hold it. The mask is redrawn only if loadImage got as far as its canvas.
        try {
            if (drawCanvas != null) {
                redrawCanvas();
            }
            if (baseBitmap != null) {
                baseBitmap.recycle();
                baseBitmap = null;
            }
            if (sourceBitmap != null) {
                sourceBitmap.recycle();
                sourceBitmap = null;
            }
            if (scaledBitmap != null) {
                scaledBitmap.recycle();
                scaledBitmap = null;
            }
            if (maskBitmap != null) {
                maskBitmap.recycle();
                maskBitmap = null;
            }

        } catch (NullPointerException e) {
            // A null during cleanup ends the whole activity.
            getActivity().finish();
        }
    }

    /**
     * Only the indicator changes here; strokeWidth picks up the new size at the next touch-down.
     */
    public void updateBrushSize() {
        brushView.radius = brushSize / 2;

        brushView.invalidate();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rebuilds maskBitmap from scratch: clear it, draw baseBitmap, then replay every stroke in
     * undoPaths in order with its own width. Undo, redo and a cancelled stroke all rely on this,
     * and the work grows with the history, which maxHistory caps at 30.
     */
    public void redrawCanvas() {
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawCanvas.drawBitmap(baseBitmap, 0, 0, null);

        for (int i = 0; i < undoPaths.size(); i++) {
            int width = (int) undoWidths.get(i).intValue();

            Paint brush = new Paint();
            brush.setColor(Color.TRANSPARENT);
            brush.setStyle(Paint.Style.STROKE);
            brush.setAntiAlias(true);
            brush.setStrokeJoin(Paint.Join.ROUND);
            brush.setStrokeCap(Paint.Cap.ROUND);
            brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            brush.setStrokeWidth(width);

            drawCanvas.drawPath(undoPaths.get(i), brush);
        }

        drawingImageView.invalidate();
    }

    /**
     * Draws only the oldest stroke, index 0, into baseBitmap so it survives being dropped from
     * history. Needs a non-empty history; commitPath calls it only with at least 30 entries.
     */
    public void commitBaseStroke() {
        Canvas cm = new Canvas(baseBitmap);

        for (int i = 0; i < 1; i++) {
            int width = (int) undoWidths.get(i).intValue();

            Paint brush = new Paint();
            brush.setColor(Color.TRANSPARENT);
            brush.setStyle(Paint.Style.STROKE);
            brush.setAntiAlias(true);
            brush.setStrokeJoin(Paint.Join.ROUND);
            brush.setStrokeCap(Paint.Cap.ROUND);
            brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            brush.setStrokeWidth(width);

            cm.drawPath(undoPaths.get(i), brush);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstance) {
        super.onSaveInstanceState(savedInstance);
    }

    /**
     * Routes touches. One finger, or a stroke that already has maxPointCount points, draws;
     * anything else goes to the image view.
     */
    private class DrawTouchListener implements View.OnTouchListener {
        public DrawTouchListener() {

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int act = event.getAction();
            if (event.getPointerCount() == 1 || maxPointsReached) {
                // Touch-down resets the per-stroke flags and starts a path; the event is also
                // forwarded to the image view.
                if (act == MotionEvent.ACTION_DOWN) {
                    strokeInside = false;
                    drawingImageView.onTouchEvent(event);
                    touchState = 1;
                    pointCount = 0;
                    maxPointsReached = false;
                    startPath(event.getX(), event.getY());
                    setBrushPosition(event.getX(), event.getY());
                } else if (act == MotionEvent.ACTION_MOVE) {
                    // Moves count only while a stroke is active, so a gesture that began as
                    // multi-touch never draws.
                    if (touchState == 1) {
                        touchX = event.getX();
                        touchY = event.getY();
                        setBrushPosition(touchX, touchY);
                        extendPath(maskBitmap, touchX, touchY);
                        drawStroke();
                    }
                } else if (act == MotionEvent.ACTION_UP
                        || act == MotionEvent.ACTION_POINTER_UP) {

                    // A stroke is kept only if some point fell inside the bitmap.
                    if (touchState == 1 && strokeInside) {
                        commitPath();
                    }

                    maxPointsReached = false;
                    pointCount = 0;
                    touchState = 0;
                }
            } else {

                // A second finger on a short stroke cancels it: the edited bitmap is rebuilt from
                // history, hiding what was drawn, and the path is cleared.
                if (pointCount > 0) {
                    redrawCanvas();
                    currentPath.reset();
                    pointCount = 0;
                }

                drawingImageView.onTouchEvent(event);
                touchState = 2;
            }


            // Lifting a finger ends the current mode, whichever branch ran.
            if (act == MotionEvent.ACTION_UP
                    || act == MotionEvent.ACTION_POINTER_UP) {
                touchState = 0;
            }


            // Every event is consumed, so the image view sees only the events forwarded to it
            // above.
            return true;
        }
    }
}
