/*
 * Shows the full details of one business, which arrives as a serialized BusinessModel in the
 * fragment arguments. onViewCreated fills the labelled text fields, adds one inflated row per
 * product, builds an image pager and loads a static map picture. It also starts two network
 * requests, one for the visit count and one for similar businesses, whose results come back
 * through the interface callbacks this fragment implements. Each of those callbacks hides the
 * progress dialog shown at the start. Taps then lead elsewhere: the phone number places a call,
 * the map opens a maps app, a pager image opens the full-image screen and a similar item opens
 * another details screen.
 */
package com.evdabex.localreporterpune.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.bumptech.glide.Glide;
import com.evdabex.localreporterpune.R;
import com.evdabex.localreporterpune.activity.CategoryDetailsActivity;
import com.evdabex.localreporterpune.activity.FullImageActivity;
import com.evdabex.localreporterpune.adapter.SamplePagerAdapter;
import com.evdabex.localreporterpune.adapter.SimilarProductAdapter;
import com.evdabex.localreporterpune.customview.CircleIndicator;
import com.evdabex.localreporterpune.interactor.GetNoOfVisits;
import com.evdabex.localreporterpune.interactor.SimillarProductInteractor;
import com.evdabex.localreporterpune.model.BusinessModel;
import com.evdabex.localreporterpune.network.BaseUrls;
import com.evdabex.localreporterpune.utils.ImageUtility;
import com.evdabex.localreporterpune.utils.UserSharePreferences;
import com.evdabex.localreporterpune.utils.Utility;

import java.util.ArrayList;

public class CategoryDetailsFragment extends Fragment implements View.OnClickListener, GetNoOfVisits.IGetNoOfVisits, SimillarProductInteractor.ISimillarProductInteractor {
    /**
     * Set from the arguments in onViewCreated; the map click handler and the phone click listener
     * read it later.
     */
    BusinessModel businessModel;
    /**
     * Created in init and shown before the requests start; every network callback below hides this
     * same dialog.
     */
    private Dialog progressBar;
    private TextView tvName, tvWebSite, tvEmailId, tvAddress, tvPhoneNo, tvVisits, tvBusinessDesciption;
    private LinearLayout lay_product_container, llSimilarProducts;

    private ViewPager viewpager;
    private NetworkImageView imgGoogleMap;

    private CircleIndicator indicator;
    private ScrollView scrollView;
    private RecyclerView rvSimilarProducts;

    private String lng = "";
    private String lat = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_category_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init has to run first because it looks up every view and creates the dialog that the
        // next line shows.
        init(view);
        Utility.showProgressBar(progressBar);
        if (getArguments() != null) {
            // The key is the same name the click handlers in these files put on intents that start
            // CategoryDetailsActivity.
            businessModel = (BusinessModel) getArguments().getSerializable("KEY_CATEGORY_DETAIL");

            // Each optional field is shown with its label only when its text is not empty, and is
            // set GONE otherwise, so no bare label is left on screen.
            if (!businessModel.getBusinessEmail().equalsIgnoreCase("")) {
                tvEmailId.setText("Email Id : " + businessModel.getBusinessEmail());
                tvEmailId.setVisibility(View.VISIBLE);
            } else {
                tvEmailId.setVisibility(View.GONE);
            }
            if (!businessModel.getBusinessAddress().equalsIgnoreCase("")) {
                tvAddress.setText("Address : " + businessModel.getBusinessAddress());
                tvAddress.setVisibility(View.VISIBLE);
            } else {
                tvAddress.setVisibility(View.GONE);
            }

            // The name has no emptiness check; it is always shown, with surrounding whitespace
            // trimmed.
            tvName.setText(businessModel.getBusinessName().trim());

            if (!businessModel.getBusinessWebsite().equalsIgnoreCase("")) {
                tvWebSite.setText("Web Site : " + businessModel.getBusinessWebsite());
                tvWebSite.setVisibility(View.VISIBLE);
            } else {
                tvWebSite.setVisibility(View.GONE);
            }

            if (!businessModel.getBusinessDetails().equalsIgnoreCase("")) {
                tvBusinessDesciption.setText("Details : " + businessModel.getBusinessDetails());
                tvBusinessDesciption.setVisibility(View.VISIBLE);
            } else {
                tvBusinessDesciption.setVisibility(View.GONE);
            }


            tvPhoneNo.setText(businessModel.getPhoneNo());
            // ACTION_CALL places the call directly instead of opening the dialer, which on Android
            // needs the CALL_PHONE permission.
            tvPhoneNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + businessModel.getPhoneNo()));
                    startActivity(intent);
                }
            });

            //Add Products
            if (businessModel.getProducts().size() > 0) {

                // One row is inflated per product. With 3 products, rows 0 and 1 keep their hv
                // divider and row 2 hides it, so no divider follows the last row.
                lay_product_container.setVisibility(View.VISIBLE);
                for (int i = 0; i < businessModel.getProducts().size(); i++) {
                    // The row is inflated without a parent and attached afterwards by addView.
                    View v = LayoutInflater.from(getActivity()).inflate(R.layout.lay_product_detail_list, null);
                    View hv = v.findViewById(R.id.hv);
                    TextView tvProductTitle = (TextView) v.findViewById(R.id.tvProductTitle);
                    TextView tvProductDescription = (TextView) v.findViewById(R.id.tvProductDescription);
                    ImageView imgCategory = (ImageView) v.findViewById(R.id.imgCategory);
                    tvProductDescription.setText(businessModel.getProducts().get(i).getDescription());
                    tvProductTitle.setText(businessModel.getProducts().get(i).getName());
                    // The product image name is turned into a full URL by getPostImages, the same
                    // mapping that is used for the pager images.
                    String url = BaseUrls.getInstance().getPostImages(businessModel.getProducts().get(i).getProductImage());

                    // Glide crops the image to fill the view, shows the overlay colour while
                    // loading and shows the system alert icon if loading fails.
                    Glide.with(getActivity()).load(url)
                            .centerCrop()
                            .placeholder(R.color.overlay)
                            .error(android.R.drawable.ic_dialog_alert)
                            .into(imgCategory);
                    if (i == businessModel.getProducts().size() - 1) {
                        hv.setVisibility(View.GONE);
                    }
                    lay_product_container.addView(v);
                }
            } else {
                lay_product_container.setVisibility(View.GONE);
            }

            lat = businessModel.getAddressLat();
            lng = businessModel.getAddressLong();

            String userID = UserSharePreferences.getInstance(getActivity()).getUSerId();
            // The two requests run independently, and each of their callbacks hides the shared
            // dialog, so the first answer to arrive closes it.
            new GetNoOfVisits(this).makeRequest(userID, businessModel.getBusinessId());
            // Similar businesses are looked up by this business's category id, with the current
            // business id also sent.
            new SimillarProductInteractor(this).makeRequest(businessModel.getCategoryId(), businessModel.getBusinessId());

            BaseUrls baseUrl = BaseUrls.getInstance();
            final ArrayList<String> images = new ArrayList<>();
            // Each raw image name becomes a full URL. The same list feeds the pager and, on a tap,
            // is passed whole to FullImageActivity under "URL".
            for (int i = 0; i < businessModel.getBusinessImages().size(); i++) {
                images.add(baseUrl.getPostImages(businessModel.getBusinessImages().get(i)));
            }
            SamplePagerAdapter adapter = new SamplePagerAdapter(images);
            adapter.setItemClickListener(new SamplePagerAdapter.ISamplePagerAdapter() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(getActivity(), FullImageActivity.class);
                    intent.putExtra("URL", images);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                }
            });
            viewpager.setAdapter(adapter);
            // The indicator is bound after setAdapter, so it attaches to a pager that already has
            // its pages.
            indicator.setViewPager(viewpager);

            // The static map image is built from the same latitude and longitude that onClick uses
            // to open the maps app.
            String url = BaseUrls.getInstance().getGoogleMapUrl(businessModel.getAddressLat(),businessModel.getAddressLong());
            ImageUtility.setRoundImage(url,imgGoogleMap);
        }
    }

    /**
     * Maps each raw image name to a full URL, keeping the order; an empty input gives an empty
     * list.
     */
    private ArrayList<String> getImagesUrlList(ArrayList<String> rowimages) {
        ArrayList<String> images = new ArrayList<String>();
        for (int i = 0; i < rowimages.size(); i++) {
            images.add(BaseUrls.getInstance().getPostImages(rowimages.get(i)));
        }
        return images;
    }

    private void init(View view) {

        rvSimilarProducts = (RecyclerView) view.findViewById(R.id.rvSimilarProducts);
        // The similar-business list scrolls horizontally.
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvSimilarProducts.setLayoutManager(layout);

        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        indicator = (CircleIndicator) view.findViewById(R.id.indicator);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvWebSite = (TextView) view.findViewById(R.id.tvWebSite);
        tvEmailId = (TextView) view.findViewById(R.id.tvEmailId);
        tvAddress = (TextView) view.findViewById(R.id.tvAddress);
        tvPhoneNo = (TextView) view.findViewById(R.id.tvPhoneNo);
        tvVisits = (TextView) view.findViewById(R.id.tvVisits);
        lay_product_container = (LinearLayout) view.findViewById(R.id.lay_product_container);
        imgGoogleMap = (NetworkImageView) view.findViewById(R.id.imgGoogleMap);
        tvBusinessDesciption = (TextView) view.findViewById(R.id.tvBusinessDesciption);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        llSimilarProducts = (LinearLayout) view.findViewById(R.id.llSimilarProducts);

        progressBar = Utility.getProgressBar(getActivity());
        // The map image is the only view registered with the fragment itself as its click
        // listener, so onClick needs no view check.
        imgGoogleMap.setOnClickListener(this);
    }

    @Override
    public void onGetVisitsSuccessfully(String noOfVisits) {
        Utility.hideProgressBar(progressBar);
        tvVisits.setText("No of Visits : " + noOfVisits);
    }

    @Override
    public void onGetVisitsFails(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        // Errors are shown in an alert that has no title.
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onPostDownloadedFailure(String errorMessage) {
        Utility.hideProgressBar(progressBar);
        Utility.showAlertDialog(getActivity(), null, errorMessage, null);
    }

    @Override
    public void onPostDownloadedSuccessfully(String successMessage, ArrayList<BusinessModel> postList) {
        Utility.hideProgressBar(progressBar);
        // If the server returns no similar businesses, the whole section is hidden rather than
        // left empty.
        if (postList.size() > 0) {
            llSimilarProducts.setVisibility(View.VISIBLE);
            SimilarProductAdapter productAdapter = new SimilarProductAdapter(getActivity(), postList, new SimilarProductAdapter.ISimilarProductAdapter() {
                @Override
                public void onItemClicked(BusinessModel businessModel) {
                    // Each tap opens a new CategoryDetailsActivity for the chosen business,
                    // stacked on top of this one.
                    Intent intent = new Intent(getActivity(), CategoryDetailsActivity.class);
                    intent.putExtra("KEY_CATEGORY_DETAIL", businessModel);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit);
                }
            });
            rvSimilarProducts.setAdapter(productAdapter);
        } else {
            llSimilarProducts.setVisibility(View.GONE);
        }


    }

    @Override
    public void onTimeout() {
        Utility.hideProgressBar(progressBar);
        // A timeout from either request shows the no-connectivity dialog.
        Utility.showNoConnectivityDialog(getActivity());
    }

    @Override
    public void onClick(View v) {
        // For latitude 18.52, longitude 73.85 and name Cafe, the URI is
        // "geo:18.52,73.85?q=18.52,73.85(Cafe)", which centres the map there and drops a labelled
        // pin; setPackage then limits the intent to the Google Maps app.
        Uri gmmIntentUri = Uri.parse("geo:"+businessModel.getAddressLat()+","+businessModel.getAddressLong()+"?q="+businessModel.getAddressLat()+","+businessModel.getAddressLong()+"("+businessModel.getBusinessName()+")");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }
}
