// Stand-in for the styled dialogs library (not served by any registry): builds on androidx's AlertDialog.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

/** Styled dialog: a coloured header (the title, or the icon above the title), a text and two buttons. */
public class MaterialStyledDialog {

    /** Builder; every setter returns it, {@link #show()} shows the dialog. */
    public static class Builder {

        private final Context context;
        private int iconRes;
        private String title;
        private String description;
        private Style style = Style.HEADER_WITH_TITLE;
        private int headerColorRes;
        private String positiveText;
        private MaterialDialog.SingleButtonCallback positiveCallback;
        private String negativeText;
        private MaterialDialog.SingleButtonCallback negativeCallback;

        public Builder(Context context) {
            this.context = context;
        }

        /** Header icon (a drawable resource), shown with {@code HEADER_WITH_ICON}. */
        public Builder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /** Title. */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Description, the dialog's text. */
        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /** Header style. */
        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        /** Header colour (a colour resource). */
        public Builder setHeaderColor(int headerColorRes) {
            this.headerColorRes = headerColorRes;
            return this;
        }

        /** Positive button text. */
        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        /** Positive button callback. */
        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            this.positiveCallback = callback;
            return this;
        }

        /** Negative button text. */
        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        /** Negative button callback. */
        public Builder onNegative(MaterialDialog.SingleButtonCallback callback) {
            this.negativeCallback = callback;
            return this;
        }

        /** Builds and shows the dialog. */
        public MaterialDialog show() {
            final MaterialDialog shown = new MaterialDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setCustomTitle(header())
                    .setMessage(description);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (dialog, which) -> {
                    if (positiveCallback != null) {
                        positiveCallback.onClick(shown, DialogAction.POSITIVE);
                    }
                });
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, (dialog, which) -> {
                    if (negativeCallback != null) {
                        negativeCallback.onClick(shown, DialogAction.NEGATIVE);
                    }
                });
            }
            AlertDialog dialog = builder.create();
            shown.setDialog(dialog);
            dialog.show();
            return shown;
        }

        /** The coloured header: the icon (with HEADER_WITH_ICON) above the title. */
        private LinearLayout header() {
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    context.getResources().getDisplayMetrics());
            LinearLayout header = new LinearLayout(context);
            header.setOrientation(LinearLayout.VERTICAL);
            header.setGravity(Gravity.CENTER_HORIZONTAL);
            header.setPadding(padding, padding, padding, padding);
            if (headerColorRes != 0) {
                header.setBackgroundColor(ContextCompat.getColor(context, headerColorRes));
            }
            if (style == Style.HEADER_WITH_ICON && iconRes != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconRes);
                icon.setAdjustViewBounds(true);
                header.addView(icon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            header.addView(titleView);
            return header;
        }
    }
}
