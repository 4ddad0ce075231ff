// Stand-in for the image-edit library's sticker layer (com.xinlan.imageeditlibrary, not served by
// any registry): holds stickers over the photo, draws them and lets the user drag them.
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stickers are kept in the order they were added; later ones are drawn on top. A finger on a
 * sticker drags the topmost one under it; a touch that hits no sticker is not consumed.
 */
public class StickerView extends View {

    private final LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<>();
    private int counter;
    private StickerItem dragging;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds a sticker centred in the view, scaled down to fit when it is larger than the view. If
     * the view has no size yet it is placed at 0,0 unscaled. A null bitmap is ignored.
     */
    public void addBitImage(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth > 0 && viewHeight > 0) {
            float scale = Math.min(1f, Math.min((float) viewWidth / bitmap.getWidth(),
                    (float) viewHeight / bitmap.getHeight()));
            matrix.postScale(scale, scale);
            matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f,
                    (viewHeight - bitmap.getHeight() * scale) / 2f);
        }
        bank.put(++counter, new StickerItem(bitmap, matrix));
        invalidate();
    }

    /** Removes all stickers. */
    public void clear() {
        bank.clear();
        dragging = null;
        invalidate();
    }

    /** The stickers, keyed by a running counter, in the order they were added. */
    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    /** Ends any drag in progress, so no sticker is selected. */
    public void collapse() {
        dragging = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem sticker : bank.values()) {
            if (sticker.bitmap != null && !sticker.bitmap.isRecycled()) {
                canvas.drawBitmap(sticker.bitmap, sticker.matrix, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = findTopmost(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return dragging != null;
            case MotionEvent.ACTION_MOVE:
                if (dragging == null) {
                    return false;
                }
                dragging.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging != null;
                dragging = null;
                return wasDragging;
            default:
                return dragging != null;
        }
    }

    private StickerItem findTopmost(float x, float y) {
        List<StickerItem> stickers = new ArrayList<>(bank.values());
        for (int i = stickers.size() - 1; i >= 0; i--) {
            StickerItem sticker = stickers.get(i);
            if (sticker.bitmap != null && sticker.contains(x, y)) {
                return sticker;
            }
        }
        return null;
    }
}
