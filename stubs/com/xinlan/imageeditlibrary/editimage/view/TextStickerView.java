// Stand-in for the image-edit library's text sticker layer (com.xinlan.imageeditlibrary, not
// served by any registry): the app only places it in the layout, so it is a plain, empty View.
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TextStickerView extends View {

    public TextStickerView(Context context) {
        super(context);
    }

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
