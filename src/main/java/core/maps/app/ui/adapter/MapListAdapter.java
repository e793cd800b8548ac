/*
 * Binds a shared list to rows of the item_map layout. Each entry is cast to Map at bind time, its
 * image is loaded with Glide, and taps go to the listener. The list is held by reference, so
 * whoever owns it appends pages and must then notify the adapter. The loading flag is set from
 * outside and read by MapScrollListener, so a page that is already on its way is not asked for
 * again.
 */
package core.maps.app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.scp.maps.horror.mod.addon.escape.R;
import com.veldelia.kotoman.data.model.Map;

import java.util.List;

/**
 * Shows each map of the shared list as a row with its title and image.
 */
public class MapListAdapter extends RecyclerView.Adapter<MapListAdapter.MapHolder> {

    public interface OnMapClickListener {
        void onMapClick(Map map);
    }

    /**
     * Typed as Object, but every entry must be a Map, or onBindViewHolder throws
     * ClassCastException.
     */
    public final List<Object> items;
    public final OnMapClickListener listener;
    /**
     * True while a further page is on its way.
     */
    public boolean loading;

    public MapListAdapter(List<Object> items, OnMapClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Gives the same number as getItemCount, since every entry is a map.
     */
    public int getMapCount() {
        return items.size();
    }

    @Override
    public MapHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MapHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_map, parent, false));
    }

    @Override
    public void onBindViewHolder(MapHolder holder, int position) {
        // The map is captured on each bind, so a recycled holder gets a new click listener for its
        // new item.
        Map map = (Map) items.get(position);
        holder.title.setText(map.getTitle());
        // Glide.with(view) ties the request to that view, and loading into the same ImageView
        // replaces the earlier request of a recycled row.
        Glide.with(holder.image).load(map.getImageUrl()).into(holder.image);
        holder.itemView.setOnClickListener(v -> listener.onMapClick(map));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the two views once for each inflated row, so binding does no findViewById.
     */
    public static class MapHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView image;

        public MapHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_map_title);
            image = itemView.findViewById(R.id.item_map_image);
        }
    }
}
