/*
 * Shows picked pictures, each a Uri or a Bitmap, as removable thumbnails and keeps a set of their
 * Base64 text for the caller to read through getImages. Binding a row draws the picture into its
 * image view and adds the encoding that ImageUtility takes from that view to the set. Tapping the
 * remove icon takes that encoding out and passes the item to the IMultiImageAdapter callback.
 * Because the encoding is read from the view, removal matches only while the view still shows the
 * picture that was added.
 */
package com.evdabex.localreporterpune.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.customview.RoundedImageNView;
import com.evdabex.localreporterpune.utils.ImageUtility;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class MultiImageAdapter extends RecyclerView.Adapter<MultiImageAdapter.ViewHolder1> {

    private final Context context;
    private ArrayList<Object> imageInfo;
    private final IMultiImageAdapter iMultiImageAdapter;
    private static final int MAX_LIMIT = 4;

    /**
     * Holds the Base64 text of every image bound and not removed; being a set, an image shown
     * again adds no duplicate.
     */
    private LinkedHashSet<String> images = null;

    public MultiImageAdapter(Context context, final ArrayList<Object> imageInfo, IMultiImageAdapter iMultiImageAdapter) {
        this.context = context;
        this.imageInfo=imageInfo;
        this.iMultiImageAdapter=iMultiImageAdapter;
        this.images = new LinkedHashSet<>();

    }
    /**
     * Appends to the same list the adapter counts and binds from, so the new item is part of
     * getItemCount at once.
     */
    public void notifyDataSetChangedAdd(Object object){
        imageInfo.add(object);
    }

    /**
     * Returns the live set itself, so removals made by later taps show up in what the caller
     * holds.
     */
    public LinkedHashSet<String> getImages() {
        return images;
    }

    @Override
    public ViewHolder1 onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent, unattached, so the row's root keeps its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.add_picture_layout, parent, false);
        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder1 holder, final int position) {

        holder.imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removed picture is taken out of images before the callback.
                images.remove(ImageUtility.getBase64String(holder.imgProfilePic));
                iMultiImageAdapter.onItemClick(imageInfo.get(position));
            }
        });

        if (null != imageInfo && imageInfo.size() > 0 ) {

           // An item that is neither a Uri nor a Bitmap leaves the view's picture as it was and
           // adds nothing to images.
           if(imageInfo.get(position) instanceof Uri){
               holder.imgProfilePic.setImageURI((Uri) imageInfo.get(position));
               // The encoding is taken after setImageURI, so it is read from the picture now in
               // the view.
               images.add(ImageUtility.getBase64String(holder.imgProfilePic));
           }else if(imageInfo.get(position) instanceof Bitmap){
               holder.imgProfilePic.setImageBitmap((Bitmap) imageInfo.get(position));
               images.add(ImageUtility.getBase64String(holder.imgProfilePic));
           }
        }

        Log.d("CLAPCLAA","adapter images = "+images);
        Log.d("CLAPCLAA","images = "+images.size());
    }

    @Override
    public int getItemCount() {
        return imageInfo.size();
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {
        public final View view;
        private final RoundedImageNView imgProfilePic;
        private final ImageView imgRemove;

        public ViewHolder1(View itemView) {
            super(itemView);
            view = itemView;
            imgProfilePic =  view.findViewById(R.id.imgProfilePic);
            imgRemove =  view.findViewById(R.id.imgRemove);
        }
    }

    public interface IMultiImageAdapter {
        void onItemClick(Object image);
    }
}
