/*
 * Binds a list of AllAtristListDTO to rows of adapter_discover. Each bind loads the artist image
 * with Glide, shows the name and category, writes the price as US dollars and sets the rating bar.
 */
package com.sec.secangle.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.secangle.DTO.AllAtristListDTO;
import com.sec.secangle.GlideApp;
import com.sec.secangle.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Discover rows: one artist each, in the order the server ranks them.
 */
public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.MyViewHolder> {
    private Activity mContext;
    private ArrayList<AllAtristListDTO> artists;
    private LayoutInflater inflater;
    private NumberFormat nf;

    /**
     * The list is kept by reference, so changes the caller makes to it appear after a notify call.
     */
    public DiscoverAdapter(Activity context, ArrayList<AllAtristListDTO> artists, LayoutInflater inflater) {
        this.mContext = context;
        this.artists = artists;
        this.inflater = inflater;
        // US currency with 0 to 2 decimals, as the store's list shows prices: 80 shows "$80".
        nf = NumberFormat.getCurrencyInstance(Locale.US);
        // The US currency format keeps its maximum of 2 decimals, so 80.5 gives "$80.5" and 1234.5
        // gives "$1,234.5" with grouping.
        nf.setMinimumFractionDigits(0);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.adapter_discover, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        AllAtristListDTO artist = artists.get(position);
        // The placeholder shows while loading; a new load into a recycled row's view replaces the
        // request left from its previous item.
        GlideApp.with(mContext).load(artist.getImage()).placeholder(R.mipmap.icon_placeholder_girl).into(holder.ivArtist);
        holder.tvName.setText(artist.getName());
        holder.tvCategory.setText(artist.getCat_name());
        holder.tvPrice.setText(nf.format(artist.getPrice()));
        holder.ratingBar.setRating(artist.getRating());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return artists == null ? 0 : artists.size();
    }

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivArtist;
        TextView tvName, tvCategory, tvPrice;
        MaterialRatingBar ratingBar;

        MyViewHolder(View itemView) {
            super(itemView);
            ivArtist = itemView.findViewById(R.id.iv_artist_discover);
            tvName = itemView.findViewById(R.id.tv_name_discover);
            tvCategory = itemView.findViewById(R.id.tv_category_discover);
            tvPrice = itemView.findViewById(R.id.tv_price_discover);
            ratingBar = itemView.findViewById(R.id.ratingBar_discover);
        }
    }
}
