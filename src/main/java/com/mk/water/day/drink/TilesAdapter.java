/*
 * Adapts a list of Tile models to RecyclerView rows. Each row is inflated from tile_item, and
 * bindHolder writes the tile's name and formatted value, tinting the value with colorPrimary from
 * the stored context. The RecyclerView callbacks only forward to createHolder and bindHolder, so
 * the holder type made by one is the one cast back in the other.
 */
package com.mk.water.day.drink;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mk.water.R;
import com.mk.water.ResourceIds;
import com.mk.water.models.Tile;

import java.util.List;

public final class TilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String tag;
    private final Context context;
    private final List<Tile> tiles;

    public TilesAdapter(Context ctx, List<Tile> tiles) {
        super();
        this.tag = "TilesAdapter";
        this.context = ctx;
        // Held by reference, not copied, so the item count and bound text follow whatever the list
        // holds when RecyclerView asks.
        this.tiles = tiles;
    }

    @Override
    public int getItemCount() {
        return tiles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createHolder(parent, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder w, final int i) {
        // The cast holds because createHolder returns this inner ViewHolder for every view type.
        bindHolder((ViewHolder) w, i);
    }

    public void bindHolder(ViewHolder holder, final int i) {

        // Reads tiles.get(i) for each field, so i must lie between 0 and getItemCount() - 1.
        holder.getNameView().setText(tiles.get(i).getName());
        holder.getValueView().setText(tiles.get(i).getFormattedValue());
        holder.getValueView().setTextColor(android.support.v4.content.ContextCompat.getColor(context,com.mk.water.R.color.colorPrimary));
    }

    public ViewHolder createHolder(ViewGroup viewGroup, int i) {

        // The parent supplies layout params, and attachToRoot is false because RecyclerView adds
        // the row itself.
        View view = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.tile_item, viewGroup, false);

        return new ViewHolder(view);
    }

    /**
     * Looks up both TextViews once per row view, so each bind only sets text and color.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameView;
        private final TextView valueView;

        public ViewHolder(View view) {
            super(view);

            TextView textView = (TextView) itemView.findViewById(ResourceIds.ViewIds.tileInfoName);
            this.nameView = textView;

            TextView textView2 = (TextView) itemView.findViewById(ResourceIds.ViewIds.tileInfoValue);
            this.valueView = textView2;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getValueView() {
            return this.valueView;
        }


    }
}
