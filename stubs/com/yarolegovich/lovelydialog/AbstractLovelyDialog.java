// Stand-in for LovelyDialog's shared dialog base (com.yarolegovich.lovelydialog): a plain android.app.Dialog with a
// coloured top (icon and title) over a message; subclasses add their own content below.
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, which inflates its own layouts, this stub builds plain views in code: icon,
 * title and message stay hidden until set, and content is the vertical container that subclasses
 * add to.
 */
public abstract class AbstractLovelyDialog<T extends AbstractLovelyDialog<T>> {
    protected final Context context;
    protected final Dialog dialog;
    protected final LinearLayout content;
    private final LinearLayout top;
    private final ImageView icon;
    private final TextView title, message;

    public AbstractLovelyDialog(Context context) {
        this.context = context;
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        top = new LinearLayout(context);
        top.setOrientation(LinearLayout.VERTICAL);
        top.setPadding(pad, pad, pad, pad);
        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        title = new TextView(context);
        title.setTextSize(20f);
        title.setVisibility(View.GONE);
        top.addView(icon);
        top.addView(title);
        message = new TextView(context);
        message.setPadding(pad, pad, pad, 0);
        message.setVisibility(View.GONE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(top);
        content.addView(message);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
    }

    @SuppressWarnings("unchecked")
    private T self() { return (T) this; }

    public T setTopColorRes(int colorRes) {
        top.setBackgroundColor(context.getResources().getColor(colorRes));
        return self();
    }

    public T setIcon(int iconRes) {
        icon.setImageResource(iconRes);
        icon.setVisibility(View.VISIBLE);
        return self();
    }

    public T setIconTintColor(int color) {
        icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return self();
    }

    public T setTopTitleColor(int color) {
        title.setTextColor(color);
        return self();
    }

    public T setTitle(int titleRes) { return setTitle(context.getString(titleRes)); }

    public T setTitle(CharSequence text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
        return self();
    }

    public T setMessage(int messageRes) { return setMessage(context.getString(messageRes)); }

    public T setMessage(CharSequence text) {
        message.setText(text);
        message.setVisibility(View.VISIBLE);
        return self();
    }

    public Dialog show() {
        dialog.show();
        return dialog;
    }

    public void dismiss() { dialog.dismiss(); }
}
