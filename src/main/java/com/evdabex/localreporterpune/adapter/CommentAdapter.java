/*
 * Lists CommentModel entries in a RecyclerView. Each row shows the commenter's name, the comment
 * text, which is hidden when it has no characters, and a profile picture loaded with Glide. A tap
 * anywhere on a row hands that CommentModel to the ICommentAdapter callback passed to the
 * constructor, and the adapter reads from the caller's list reference.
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

public class CommentAdapter extends RecyclerView.Adapter {
    private final ArrayList<CommentModel> commentModels;
    private final ICommentAdapter iCommentAdapter;
    private final Context context;


    public CommentAdapter(Context context, ArrayList<CommentModel> commentModels, ICommentAdapter iCommentAdapter, Boolean isFooter) {
        this.context = context;
        this.commentModels = commentModels;
        this.iCommentAdapter = iCommentAdapter;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
            // create a new view
            View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comment_row, parent, false);
            // No view type is overridden, so every position uses the comment_row layout and a
            // ViewHolder1.
            return new ViewHolder1(v1);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // The cast holds because onCreateViewHolder only ever creates ViewHolder1.
            ViewHolder1 vh1 = (ViewHolder1) viewHolder;
            // The listener is replaced on each bind and captures the bind-time position. The list
            // is read again when the row is clicked.
            vh1.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iCommentAdapter.onItemClick(commentModels.get(position));
                }
            });
            vh1.setData(commentModels.get(position));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return commentModels.size();
    }

    public class ViewHolder1 extends RecyclerView.ViewHolder {

        /**
         * Root row container, used as the click target for the whole row.
         */
        private View view;
                private final TextView tvUesrName;
                private final TextView tvComment;
                private ImageView imgProfilePic;

                public ViewHolder1(View v) {
                    super(v);
                    view = v.findViewById(R.id.rlPostListRow);
                    imgProfilePic = (ImageView) v.findViewById(R.id.imgProfilePic);
                    tvUesrName = (TextView) v.findViewById(R.id.tvUesrName);
                    tvComment = (TextView) v.findViewById(R.id.tvComment);
                }

        /**
         * Binds one comment into the row. Every visible field is set on each call, so a recycled
         * row shows nothing from its previous comment.
         */
        public void setData(CommentModel data){
            // An empty name empties the text, so a recycled row shows no earlier commenter's name.
            tvUesrName.setText(data.getFullName());
            // A null comment text throws here, before the try block around the image load is
            // reached.
            if(!data.getComment().equalsIgnoreCase("")) {
                tvComment.setText(data.getComment());
                tvComment.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the comment view's space, so rows with and without text reserve
                // the same room for it.
                tvComment.setVisibility(View.INVISIBLE);
            }
            // An exception raised while building or starting the Glide request is printed and
            // swallowed. The row then keeps its text and whatever the image view already held.
            try {
                String url = data.getUserImage();
                // Both the disk and memory caches are skipped, so the picture is fetched again on
                // every bind, including rebinds of recycled rows. The overlay color shows while
                // loading and the alert icon shows on failure.
                Glide.with(context)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .placeholder(R.color.overlay)
                        .error(android.R.drawable.ic_dialog_alert)
                        .into(imgProfilePic);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holder that wraps a layout containing the etComment input field.
     */
    public class ViewHolder2 extends RecyclerView.ViewHolder {

        private View view;
        private final EditText etComment;

        public ViewHolder2(View v) {
            super(v);
            etComment = (EditText) v.findViewById(R.id.etComment);
        }
    }

    /**
     * Receives the CommentModel of a tapped row.
     */
    public interface ICommentAdapter{
        public void onItemClick(CommentModel commentModel);
    }
}
