/*
 * Binds a list of CommentModel items into RecyclerView rows showing the commenter's name, comment
 * text and profile picture. Every position uses the comment_row layout and ViewHolder1.
 * onBindViewHolder wires a tap on the row to the ICommentAdapter callback and then fills the row
 * through setData, which loads the picture with Glide.
 */
package com.evdabex.localreporterpune.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.model.CommentModel;

import java.util.ArrayList;

public class LikeAdapter extends RecyclerView.Adapter {

    private final Context context;
    private ArrayList<CommentModel> commentModels = new ArrayList<>();
    private final ICommentAdapter iCommentAdapter;

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it are what
     * the adapter shows on its next bind.
     */
    public LikeAdapter(Context context, ArrayList<CommentModel> commentModels, ICommentAdapter iCommentAdapter, Boolean isFooter) {
        this.context = context;
        this.commentModels = commentModels;
        this.iCommentAdapter=iCommentAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());


        View v1 = inflater.inflate(R.layout.comment_row, viewGroup, false);
        return new ViewHolder1(v1);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            final ViewHolder1 vh1 = (ViewHolder1) viewHolder;
        vh1.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row's comment goes to the host through the callback; the adapter
                // itself keeps no selection state.
                iCommentAdapter.onItemClick(commentModels.get(position));
            }
        });
        vh1.setData(commentModels.get(position));
    }

    /**
     * Implemented by the host screen to react when a comment row is tapped.
     */
    public interface ICommentAdapter {
        void onItemClick(CommentModel commentModel);
    }


    @Override
    public int getItemCount() {
        return commentModels.size();
    }

    public class ViewHolder2 extends RecyclerView.ViewHolder {
        private final EditText etComment;
        private View view;

        public ViewHolder2(View v) {
            super(v);
            etComment=(EditText)v.findViewById(R.id.etComment);

        }
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {
        private View view;
        private ImageView imgProfilePic;
        private final TextView tvUesrName;
        private final TextView tvComment;

        /**
         * Looks up the row's views once, when the holder is created, so each bind only sets their
         * content.
         */
        public ViewHolder1(View v) {
            super(v);
            view=v.findViewById(R.id.rlPostListRow);
            imgProfilePic=v.findViewById(R.id.imgProfilePic);
            tvUesrName=v.findViewById(R.id.tvUesrName);
            tvComment=v.findViewById(R.id.tvComment);



        }
        public void setData(CommentModel data) {

            // An empty name empties the text a recycled row showed; getComment must not return
            // null, or equalsIgnoreCase throws.
            tvUesrName.setText(data.getFullName());

            if(!data.getComment().equalsIgnoreCase("")){
                tvComment.setText(data.getComment());
                tvComment.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the space the comment text takes in the layout.
                tvComment.setVisibility(View.INVISIBLE);
            }

            String url = data.getUserImage();

            // With a null URL no load starts, and the image view is left as it was.
            if(url!=null){
                // Disk and memory caching are both turned off, so every bind fetches the picture
                // again from its URL; centerCrop fills the view and crops what overflows.
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE )
                        .skipMemoryCache(true)
                        .centerCrop()
                        .placeholder(R.color.overlay)// can also be a drawable
                        .error(android.R.drawable.ic_dialog_alert) // will be displayed if the image cannot be loaded
                        .into(imgProfilePic);

            }
        }
    }

}
