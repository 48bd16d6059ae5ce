/*
 * Shows the navigation drawer's menu in a RecyclerView and wires the drawer to the toolbar. setUp
 * copies the given rows into the fragment's own list, which the inner adapter reads, and registers
 * a new ActionBarDrawerToggle on the given DrawerLayout. setDrawerListener sets who hears row
 * taps.
 */
package com.evdabex.localreporterpune.navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdabex.localreporterpune.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The navigation drawer: a title and the menu rows that the activity hands to setUp. A tapped row
 * is reported to the listener with its position in that list.
 */
public class FragmentDrawer extends Fragment {

    /**
     * The fragment's own copy of the rows; setUp replaces its contents, so later changes to the
     * caller's list do not show until the next setUp.
     */
    private final List<NavDrawerItem> items = new ArrayList<>();
    /**
     * Created once with the fragment and handed to each new view in onCreateView.
     */
    private final RecyclerView.Adapter<RowHolder> adapter = new NavigationDrawerAdapter();
    /**
     * Kept so the next setUp can unregister it from the old DrawerLayout before adding a new one.
     */
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private FragmentDrawerListener drawerListener;

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment framework adds the
        // returned view itself.
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        RecyclerView drawerList = (RecyclerView) layout.findViewById(R.id.drawerList);
        drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        drawerList.setAdapter(adapter);
        return layout;
    }

    /** Called again on every resume and after sign-out: the rows and the toggle are replaced. */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar, List<NavDrawerItem> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        // Removing the old toggle first keeps repeated setUp calls from stacking several toggles
        // on the same layout.
        if (this.drawerLayout != null && drawerToggle != null) {
            this.drawerLayout.removeDrawerListener(drawerToggle);
        }
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the toolbar's drawer icon match whether the drawer is currently open.
        drawerToggle.syncState();
    }

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView navIcon;
        final TextView title;

        RowHolder(View itemView) {
            super(itemView);
            navIcon = (ImageView) itemView.findViewById(R.id.navIcon);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    private class NavigationDrawerAdapter extends RecyclerView.Adapter<RowHolder> {

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_drawer_row, parent, false));
        }

        @Override
        public void onBindViewHolder(final RowHolder holder, int position) {
            NavDrawerItem item = items.get(position);
            holder.title.setText(item.getTitle());
            holder.navIcon.setImageResource(item.getImageId());
            // A new click listener is set on each bind because holders are reused for other rows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps that come before setDrawerListener has been called are dropped.
                    if (drawerListener != null) {
                        // getAdapterPosition is read at tap time, not the bind-time position, so
                        // the index matches items after changes; it can be
                        // RecyclerView.NO_POSITION (-1) while a layout is pending.
                        drawerListener.onDrawerItemSelected(view, holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
