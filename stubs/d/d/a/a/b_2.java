// Stand-in for the styled dialogs library (the served version needs the old support library): builds on
// androidx's AlertDialog.
package d.d.a.a;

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

import d.a.a.f_2;

/** Styled dialog: a coloured header (the title, or the icon above the title), a text and two buttons. */
public class b_2 {

    /** Builder; every setter returns it, {@link #k()} shows the dialog. */
    public static class b_3 {

        private final Context context;
        private int iconRes;
        private String title;
        private String description;
        private d.d.a.a.j.b_2 style = d.d.a.a.j.b_2.HEADER_WITH_TITLE;
        private int headerColorRes;
        private String positiveText;
        private f_2.n positiveCallback;
        private String negativeText;
        private f_2.n negativeCallback;

        public b_3(Context context) {
            this.context = context;
        }

        /** Header icon (a drawable resource), shown with {@code HEADER_WITH_ICON}. */
        public b_3 f(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /** Title. */
        public b_3 j(String title) {
            this.title = title;
            return this;
        }

        /** Description, the dialog's text. */
        public b_3 d(String description) {
            this.description = description;
            return this;
        }

        /** Header style. */
        public b_3 i(d.d.a.a.j.b_2 style) {
            this.style = style;
            return this;
        }

        /** Header colour (a colour resource). */
        public b_3 e(int headerColorRes) {
            this.headerColorRes = headerColorRes;
            return this;
        }

        /** Positive button text. */
        public b_3 h(String text) {
            this.positiveText = text;
            return this;
        }

        /** Positive button callback. */
        public b_3 c(f_2.n callback) {
            this.positiveCallback = callback;
            return this;
        }

        /** Negative button text. */
        public b_3 g(String text) {
            this.negativeText = text;
            return this;
        }

        /** Negative button callback. */
        public b_3 b(f_2.n callback) {
            this.negativeCallback = callback;
            return this;
        }

        /** Builds and shows the dialog. */
        public f_2 k() {
            final f_2 shown = new f_2();
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setCustomTitle(header())
                    .setMessage(description);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, (dialog, which) -> {
                    if (positiveCallback != null) {
                        positiveCallback.a(shown, d.a.a.b_2.POSITIVE);
                    }
                });
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, (dialog, which) -> {
                    if (negativeCallback != null) {
                        negativeCallback.a(shown, d.a.a.b_2.NEGATIVE);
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
            if (style == d.d.a.a.j.b_2.HEADER_WITH_ICON && iconRes != 0) {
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
