/*
 * Shows a list of Akr listings in a RecyclerView, one itme_akr row per item. onBindViewHolder
 * writes title, price with a currency word and region, loads the image with Picasso, and picks the
 * heart icon from fovo. Each PostHolder wires two click handlers. The heart handler adds or
 * removes the listing in DatabaseHelper's Persons table and flips fovo in the shared list. The row
 * handler opens Bag with the listing's fields as extras. The list is kept by reference, so the
 * fovo changes also appear in the caller's list.
 */
package com.taldavia.yemen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavia.yemen.R;
import com.taldavia.yemen.databace.DatabaseHelper;
import com.taldavia.yemen.pags.Bag;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PostsAdapter_akr extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * The caller's list itself. Positions from the holders index straight into it.
     */
    private List<Akr> posts;
    private Context context;

    /**
     * The context serves Picasso, DatabaseHelper, the Toasts and startActivity.
     */
    public PostsAdapter_akr(List<Akr> posts, Context context ) {
        this.posts = posts;
        this.context = context;

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itme_akr, parent, false);
        return new PostHolder(view);

    }




    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PostHolder viewHolder = (PostHolder) holder;
        Akr mData = posts.get(position);

        // Currency codes 1, 2 and 3 pick one of three labels. For code 3 and price "500", the
        // price view reads "500 دولار".
        if (mData.getCurrency() == 1) {
            viewHolder.mony_mony = "ريال";
        }else if(mData.getCurrency() == 2){
            viewHolder.mony_mony = "سعودي";
        }else if(mData.getCurrency() == 3){
            viewHolder.mony_mony = "دولار";
        }

            viewHolder.title.setText(mData.getTitle());
            viewHolder.price.setText(mData.getPrice()+" "+viewHolder.mony_mony);
            viewHolder.region.setText(mData.getRegion());
        // A null img makes isEmpty throw inside the try, and the exception is caught and logged
        // instead of breaking the bind.
        try {
            if(!mData.getImg().isEmpty()) {
                // The sync icon shows while the image downloads and the error icon replaces it if
                // loading fails.
                Picasso.with(context)
                        .load(mData.getImg())
                        .placeholder(android.R.drawable.ic_popup_sync)
                        .error(android.R.drawable.stat_notify_error)
                        .into(viewHolder.img);
            }
        } catch (Exception e) {
            Log.e("Error: ",e.getMessage());
        }
        // Setting the icon in both branches matters because a recycled holder may still show the
        // previous item's heart.
        if(mData.getFovo() == 2) {
            viewHolder.img_fovorit.setImageResource(R.drawable.ic_favorite);
        } else {
            viewHolder.img_fovorit.setImageResource(R.drawable.ic_favorite_border);
        }
    }


    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * Returns the default type, 0, for every position, which keeps the cast to PostHolder in
     * onBindViewHolder valid.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

   // View Holders

    public class PostHolder extends RecyclerView.ViewHolder {

        private LinearLayout postLayout;
        private ImageView img, img_fovorit;
        private TextView title, price, region;
        /**
         * Stored per holder, so it survives recycling and is overwritten only for currency codes 1
         * to 3.
         */
        private String mony_mony;


        /**
         * One helper per holder. Each of its methods opens and closes the database on its own, so
         * no lifecycle handling is needed here.
         */
        private DatabaseHelper db ;

        public PostHolder(View itemView) {
            super(itemView);
            postLayout = itemView.findViewById(R.id.linear);
            img = itemView.findViewById(R.id.img);
            img_fovorit = itemView.findViewById(R.id.img_fovorit);
            title = itemView.findViewById(R.id.title);
            price = itemView.findViewById(R.id.price);
            region = itemView.findViewById(R.id.region);
            db = new DatabaseHelper(context);


            img_fovorit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read at click time, not at bind time, so the correct item is
                    // used even after items were inserted above it.
                    Akr mData = posts.get(getAdapterPosition());

                    if (mData.getFovo() == 2) {
                        // Removes the row whose id equals the listing id. setFovo(1) below keeps
                        // the next bind and the next tap consistent with the table.
                        db.deletPerson(String.valueOf(mData.getId()));
                        img_fovorit.setImageResource(R.drawable.ic_favorite_border);
                        Toast.makeText(context, "تم الازالة من المفضلة ", Toast.LENGTH_SHORT).show();
                        mData.setFovo(1);
                    } else {
                        // Inserts the listing with its own id as the primary key. space, space_num
                        // and casee are not stored.
                        db.addPerson(mData.getId(),mData.getTitle(),mData.getType_akr(),mData.getBody_akr(),mData.getPrice(),mData.getCurrency(),mData.getRegion(),mData.getGovernorate()
                                ,mData.getDate(),mData.getImg(),mData.getImg_web());
                        img_fovorit.setImageResource(R.drawable.ic_favorite);
                        Toast.makeText(context, "تمت الاضافة الى المفضلة", Toast.LENGTH_SHORT).show();
                        mData.setFovo(2);
                    }



                }
            });


            //Handle row click
            postLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Every extra below is copied from the item at the tapped position.
                    Akr mData = posts.get(getAdapterPosition());

                    Intent intent = new Intent(context, Bag.class);
                    intent.putExtra("id", mData.getId());

                    intent.putExtra("type_akr", mData.getType_akr());
                    intent.putExtra("title", mData.getTitle());

                    intent.putExtra("body_akr", mData.getBody_akr());
                    intent.putExtra("price", mData.getPrice());
                    intent.putExtra("currency", mData.getCurrency());

                    intent.putExtra("region", mData.getRegion());
                    intent.putExtra("governorate", mData.getGovernorate());
                    intent.putExtra("date", mData.getDate());

                    intent.putExtra("img", mData.getImg());
                    intent.putExtra("img_web", mData.getImg_web());


                    // The space fields reach Bag only through these extras.
                    intent.putExtra("space", mData.getSpace());
                    intent.putExtra("space_num", mData.getSpace_num());
                    // The key is spelled "foovoo", and the receiving screen has to read that exact
                    // key.
                    intent.putExtra("foovoo", mData.getFovo());

                    context.startActivity(intent);
                }
            });
        }
    }

}
