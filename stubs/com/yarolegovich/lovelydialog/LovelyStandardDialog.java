// Stand-in for LovelyDialog's LovelyStandardDialog (com.yarolegovich.lovelydialog): the top, message and one
// positive button, which calls its listener and dismisses the dialog.
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;

public class LovelyStandardDialog extends AbstractLovelyDialog<LovelyStandardDialog> {
    public LovelyStandardDialog(Context context) {
        super(context);
    }

    public LovelyStandardDialog setPositiveButton(String text, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(v);
                dismiss();
            }
        });
        content.addView(button);
        return this;
    }
}
