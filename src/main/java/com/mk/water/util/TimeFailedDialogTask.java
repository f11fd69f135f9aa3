/*
 * Runnable that ProDialogs posts with a delay to show an error dialog with an OK button. The
 * constructor keeps the context and the flag, and run() builds and shows the dialog.
 */
package com.mk.water.util;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mk.water.R;

final class TimeFailedDialogTask implements Runnable
{
    final Context ctx;
    final boolean endTime;

    TimeFailedDialogTask(Context ctx, boolean endTime) {
        this.ctx = ctx;
        this.endTime = endTime;
    }

    @Override
    public final void run() {
        // A true endTime picks the end-time message and false the start-time message; the title
        // and button are the same for both.
        new MaterialDialog.Builder(ctx).title(R.string.dialog_time_failed_title).content(endTime ? R.string.dialog_end_time_failed_content : R.string.dialog_start_time_failed_content).positiveText(R.string.ok).build().show();
    }
}
