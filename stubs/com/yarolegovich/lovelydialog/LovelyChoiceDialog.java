// Stand-in for LovelyDialog's LovelyChoiceDialog (com.yarolegovich.lovelydialog): the top, message and a list; a tap
// on an item calls back with its position and item and dismisses the dialog.
package com.yarolegovich.lovelydialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

public class LovelyChoiceDialog extends AbstractLovelyDialog<LovelyChoiceDialog> {
    public interface OnItemSelectedListener<T> {
        void onItemSelected(int position, T item);
    }

    public LovelyChoiceDialog(Context context) {
        super(context);
    }

    public <T> LovelyChoiceDialog setItems(final List<T> items, final OnItemSelectedListener<T> listener) {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) listener.onItemSelected(position, items.get(position));
                dismiss();
            }
        });
        content.addView(list);
        return this;
    }
}
