/*
 * Builds the More Info screen: underlined station labels and map links for four stations, plus a
 * vertical list of help and legal entries. After ButterKnife binds the views in onViewCreated,
 * underlineTextViews styles them. setItems then builds the list entries and the four map
 * descriptors that the map-link click handlers read. Every tap swaps a new fragment into
 * R.id.container through MainActivity with back-stack navigation, so Back returns here. onResume
 * then resets the shared toolbar and menu state.
 */
package co.tallato.upexpress.MVP.View.more_info;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.Helpers.CustomLinearLayoutManager;
import co.tallato.Helpers.OpenPdfFromAssets;
import co.tallato.Helpers.Utils;
import co.tallato.MVP.Presenter.more_info.MoreInfoItem;
import co.tallato.MVP.View.more_info.MoreInfoViewImpl;
import co.tallato.MVP.View.more_info.rec_view.MoreInfoRecViewAdapter;
import co.tallato.WebViewFragment;
import co.tallato.upexpress.MVP.View.more_info.social.SocialMediaFragment;
import co.tallato.upexpress.MainActivity;
import co.tallato.upexpress.R;

import java.util.ArrayList;
import java.util.Locale;

import org.parceler.Parcels;

/**
 * Layout inflation and the setItems hook come from MoreInfoViewImpl; this subclass supplies the
 * layout id, list contents and click handling.
 */
public class MoreInfoScreen extends MoreInfoViewImpl
{
    /**
     * The four station label views get underlined text in underlineTextViews; the views themselves
     * get no click binding here.
     */
    @BindView(R.id.pearsonMoreInfoTv)
    TextView pearsonMoreInfoTv;

    @BindView(R.id.westonMoreInfoTv)
    TextView westonMoreInfoTv;

    @BindView(R.id.bloorMoreInfoTv)
    TextView bloorMoreInfoTv;

    @BindView(R.id.unionMoreInfoTv)
    TextView unionMoreInfoTv;

    /**
     * Filled once per setItems call by initRecyclerView with a fresh adapter.
     */
    @BindView(R.id.moreInfoRecView)
    RecyclerView moreInfoRecView;

    /**
     * Each station has a station-map and an area-map link; the matching handler opens
     * StationAreaMapFragment on tab 0 or 1 of the same descriptor.
     */
    @BindView(R.id.pearsonStationMap)
    TextView pearsonStationMap;

    @BindView(R.id.pearsonAreaMap)
    TextView pearsonAreaMap;

    @BindView(R.id.westonStationMap)
    TextView westonStationMap;

    @BindView(R.id.westonAreaMap)
    TextView westonAreaMap;

    @BindView(R.id.bloorStationMap)
    TextView bloorStationMap;

    @BindView(R.id.bloorAreaMap)
    TextView bloorAreaMap;

    @BindView(R.id.unionStationMap)
    TextView unionStationMap;

    @BindView(R.id.unionAreaMap)
    TextView unionAreaMap;

    /**
     * Map descriptors shared by each station's two map handlers; they stay null until
     * buildTopMoreInfoItems runs from setItems.
     */
    private TopMoreInfoItem pearsonTopMoreInfoItem, westonTopMoreInfoItem, bloorTopMoreInfoItem, unionTopMoreInfoItem;

    @Override
    protected int getLayoutRes()
    {
        return R.layout.more_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before underlineTextViews, because every @BindView field is null until
        // ButterKnife fills it from this view.
        ButterKnife.bind(MoreInfoScreen.this, view);
        underlineTextViews();
    }

    private void underlineTextViews()
    {
        SpannableString pearson = new SpannableString(getString(R.string.pearson));
        // The span runs from 0 to the full length, so the whole label is underlined; flags 0 means
        // default span behaviour.
        pearson.setSpan(new UnderlineSpan(), 0, pearson.length(), 0);
        pearsonMoreInfoTv.setText(pearson);

        SpannableString weston =new SpannableString(getString(R.string.weston));
        weston.setSpan(new UnderlineSpan(), 0, weston.length(), 0);
        westonMoreInfoTv.setText(weston);

        SpannableString bloor =new SpannableString(getString(R.string.bloor));
        bloor.setSpan(new UnderlineSpan(), 0, bloor.length(), 0);
        bloorMoreInfoTv.setText(bloor);

        SpannableString union =new SpannableString(getString(R.string.union));
        union.setSpan(new UnderlineSpan(), 0, union.length(), 0);
        unionMoreInfoTv.setText(union);


        // One SpannableString serves all four area-map links because they show the same localized
        // text.
        SpannableString areamap =new SpannableString(getString(R.string.area_map));
        areamap.setSpan(new UnderlineSpan(), 0, areamap.length(), 0);

        pearsonAreaMap.setText(areamap);
        westonAreaMap.setText(areamap);
        bloorAreaMap.setText(areamap);
        unionAreaMap.setText(areamap);

        // OR-ing UNDERLINE_TEXT_FLAG keeps the view's existing paint flags and underlines at the
        // paint level on top of the span.
        pearsonAreaMap.setPaintFlags(pearsonAreaMap.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        westonAreaMap.setPaintFlags(westonAreaMap.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        bloorAreaMap.setPaintFlags(bloorAreaMap.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        unionAreaMap.setPaintFlags(unionAreaMap.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);


        // The station-map links follow the same pattern as the area-map links: one shared
        // underlined string plus the paint flag.
        SpannableString stationmap =new SpannableString(getString(R.string.station_map));
        stationmap.setSpan(new UnderlineSpan(), 0, stationmap.length(), 0);

        pearsonStationMap.setText(stationmap);
        westonStationMap.setText(stationmap);
        bloorStationMap.setText(stationmap);
        unionStationMap.setText(stationmap);

        pearsonStationMap.setPaintFlags(pearsonStationMap.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        westonStationMap.setPaintFlags(westonStationMap.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        bloorStationMap.setPaintFlags(bloorStationMap.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        unionStationMap.setPaintFlags(unionStationMap.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Called after the parent's own setup. It fills the list in display order and must run before
     * any map link is tapped, since it creates the descriptors those handlers read.
     */
    @Override
    public void setItems()
    {
        super.setItems();
        ArrayList<MoreInfoItem> moreInfoItems = new ArrayList<>();
        // A web entry carries a title, a URL and isWebItem true, with no click listener of its
        // own.
        moreInfoItems.add(new MoreInfoItem.Builder().setTitle(getResources().getString(R.string.contact_us)).setUrl(getString(R.string.contact_us_url)).setIsWebItem(true).build());
        // Social media has no URL; its listener pushes SocialMediaFragment onto the back stack
        // instead.
        moreInfoItems.add(new MoreInfoItem.Builder().setTitle(getResources().getString(R.string.social_media)).setIsWebItem(false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.switchFragmentsWithBackStack(R.id.container, new SocialMediaFragment(),true);
            }
        }).build());
        moreInfoItems.add(new MoreInfoItem.Builder().setTitle(getResources().getString(R.string.lost_found)).setUrl(getString(R.string.lost_found_url)).setIsWebItem(true).build());
        moreInfoItems.add(new MoreInfoItem.Builder().setTitle(getResources().getString(R.string.flight_status)).setUrl(getString(R.string.flight_status_url)).setIsWebItem(true).build());
        moreInfoItems.add(new MoreInfoItem.Builder().setTitle(getResources().getString(R.string.faq)).setUrl(getString(R.string.faq_url)).setIsWebItem(true).build());

        // Although a URL is set, this entry is marked non-web and its listener opens the terms
        // page in an in-app WebViewFragment titled with the terms_and_conditions string.
        moreInfoItems.add(new MoreInfoItem.Builder().setTitle(getResources().getString(R.string.up_terms_conditions)).setUrl(getString(R.string.terms_conditions_url)).setIsWebItem(false).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MainActivity.switchFragmentsWithBackStack(R.id.container, WebViewFragment.newInstance(getResources().getString(R.string.terms_and_conditions), getResources().getString(R.string.terms_conditions_url)), true);
            }
        }).build());

        moreInfoItems.add(new MoreInfoItem.Builder().setTitle(getResources().getString(R.string.privacy_policy)).setUrl(getString(R.string.privacy_policy_url)).setIsWebItem(true).build());


        // This entry reuses the terms URL, but its listener opens a bundled PDF asset rather than
        // the web page.
        moreInfoItems.add(new MoreInfoItem.Builder().setTitle(getResources().getString(R.string.mobile_app_tc)).setUrl(getString(R.string.terms_conditions_url)).setIsWebItem(false).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String pdfToUse;

                // Only an exact match with Locale.FRENCH's code "fr" picks the French file. For
                // example, "fr" gives mobile_app_tc_fr.pdf, while "en" or "es" gives
                // mobile_app_tc_en.pdf.
                if( Utils.getCurrentDeviceLanguage().equals(Locale.FRENCH.getLanguage()) )
                    pdfToUse = "mobile_app_tc_fr.pdf";
                else
                    pdfToUse = "mobile_app_tc_en.pdf";


                // Uses the hosting activity, so it depends on the fragment still being attached
                // when the tap arrives.
                new OpenPdfFromAssets(getActivity(), pdfToUse).init();
            }
        }).build());

        moreInfoItems.add(new MoreInfoItem.Builder().setTitle(getResources().getString(R.string.credits_title)).setIsWebItem(false).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MainActivity.switchFragmentsWithBackStack(R.id.container, new CreditsFragment(), true);
            }
        }).build());

        // Runs before the list is shown so the map descriptors exist by the time the screen can
        // take taps.
        buildTopMoreInfoItems();
        initRecyclerView(moreInfoItems);
    }

    private void buildTopMoreInfoItems()
    {
        pearsonTopMoreInfoItem = new TopMoreInfoItem.Builder().setTitle(getResources().getString(R.string.more_info_pearson)).setStationMapUrl("file:///android_asset/pearsonstationmap.svg").setAreaMapUrl("file:///android_asset/pearsonareamap.svg").build();

        westonTopMoreInfoItem = new TopMoreInfoItem.Builder().setTitle(getResources().getString(R.string.more_info_weston)).setStationMapUrl("file:///android_asset/westonstationmap.svg").setAreaMapUrl("file:///android_asset/westonareamap.svg").build();

        bloorTopMoreInfoItem = new TopMoreInfoItem.Builder().setTitle(getResources().getString(R.string.more_info_bloor)).setStationMapUrl("file:///android_asset/bloorstationmap.svg").setAreaMapUrl("file:///android_asset/bloorareamap.svg").build();


        unionTopMoreInfoItem = new TopMoreInfoItem.Builder().setTitle(getResources().getString(R.string.more_info_union)).setStationMapUrl("file:///android_asset/unionstationmap.svg").setAreaMapUrl("file:///android_asset/unionareamap.svg").build();
    }

    /**
     * CustomLinearLayoutManager is built vertical and not reversed, so items appear top to bottom
     * in the order setItems added them.
     */
    private void initRecyclerView(ArrayList<MoreInfoItem> moreInfoItems)
    {
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        MoreInfoRecViewAdapter adapter = new MoreInfoRecViewAdapter(moreInfoItems);
        moreInfoRecView.setLayoutManager(layoutManager);
        moreInfoRecView.setAdapter(adapter);
    }

    /**
     * Fires for either of the two views whose ids are listed. It opens Pearson's info page in a
     * WebViewFragment titled with the station's more-info string.
     */
    @OnClick({2131298303, 2131298304})
    public void pearsonMoreInfoIVOnClick()
    {
        WebViewFragment pearson = WebViewFragment.newInstance(getResources().getString(R.string.more_info_pearson), getString(R.string.pearson_more_info_icon_url));
        MainActivity.switchFragmentsWithBackStack(R.id.container, pearson, true);
    }

    /**
     * Same pattern as the Pearson handler, using Weston's title and icon URL.
     */
    @OnClick({2131299379, 2131299380})
    public void westonMoreInfoIVOnClick()
    {
        WebViewFragment weston = WebViewFragment.newInstance(getResources().getString(R.string.more_info_weston), getString(R.string.weston_more_info_icon_url));
        MainActivity.switchFragmentsWithBackStack(R.id.container, weston, true);
    }

    /**
     * Same pattern as the Pearson handler, using Bloor's title and icon URL.
     */
    @OnClick({2131296496, 2131296497})
    public void bloorMoreInfoIVOnClick()
    {
        WebViewFragment bloor = WebViewFragment.newInstance(getResources().getString(R.string.more_info_bloor), getString(R.string.bloor_more_info_icon_url));
        MainActivity.switchFragmentsWithBackStack(R.id.container, bloor, true);
    }

    /**
     * Same pattern as the Pearson handler, using Union's title and icon URL.
     */
    @OnClick({2131299236, 2131299237})
    public void unionMoreInfoIVOnClick()
    {

        WebViewFragment union = WebViewFragment.newInstance(getResources().getString(R.string.more_info_union), getString(R.string.union_more_info_icon_url));
        MainActivity.switchFragmentsWithBackStack(R.id.container, union, true);
    }

    /**
     * Each station-map handler sets position 0 on the station's shared descriptor, and each
     * area-map handler sets position 1. StationAreaMapFragment receives which map to show through
     * that field.
     */
    @OnClick(R.id.pearsonStationMap)
    public void pearsonStationMapOnClick()
    {
        // The descriptor object is reused across taps, so the position must be set on every tap;
        // otherwise the value left by the previous tap would be sent.
        pearsonTopMoreInfoItem.setPosition(0);

        // Parceler wraps the descriptor as a Parcelable so it can pass through the fragment's
        // newInstance factory.
        Parcelable wrapped = Parcels.wrap(pearsonTopMoreInfoItem);
        StationAreaMapFragment stationAreaMapFragment = StationAreaMapFragment.newInstance(wrapped);
        MainActivity.switchFragmentsWithBackStack(R.id.container, stationAreaMapFragment, true);
    }

    @OnClick(R.id.pearsonAreaMap)
    public void pearsonAreaMapOnClick()
    {
        // Position 1 selects the area map for the same Pearson descriptor used by the station-map
        // handler.
        pearsonTopMoreInfoItem.setPosition(1);

        Parcelable wrapped = Parcels.wrap(pearsonTopMoreInfoItem);
        StationAreaMapFragment stationAreaMapFragment = StationAreaMapFragment.newInstance(wrapped);
        MainActivity.switchFragmentsWithBackStack(R.id.container, stationAreaMapFragment, true);

    }

    @OnClick(R.id.westonStationMap)
    public void westonStationMapOnClick()
    {
        // Weston station map: position 0 on the Weston descriptor, then wrap and navigate as for
        // Pearson.
        westonTopMoreInfoItem.setPosition(0);

        Parcelable wrapped = Parcels.wrap(westonTopMoreInfoItem);
        StationAreaMapFragment stationAreaMapFragment = StationAreaMapFragment.newInstance(wrapped);
        MainActivity.switchFragmentsWithBackStack(R.id.container, stationAreaMapFragment, true);

    }

    @OnClick(R.id.westonAreaMap)
    public void westonAreaMapOnClick()
    {
        // Weston area map: position 1.
        westonTopMoreInfoItem.setPosition(1);

        Parcelable wrapped = Parcels.wrap(westonTopMoreInfoItem);
        StationAreaMapFragment stationAreaMapFragment = StationAreaMapFragment.newInstance(wrapped);
        MainActivity.switchFragmentsWithBackStack(R.id.container, stationAreaMapFragment, true);

    }

    @OnClick(R.id.bloorStationMap)
    public void bloorStationMapOnClick()
    {
        // Bloor station map: position 0.
        bloorTopMoreInfoItem.setPosition(0);

        Parcelable wrapped = Parcels.wrap(bloorTopMoreInfoItem);
        StationAreaMapFragment stationAreaMapFragment = StationAreaMapFragment.newInstance(wrapped);
        MainActivity.switchFragmentsWithBackStack(R.id.container, stationAreaMapFragment, true);

    }

    @OnClick(R.id.bloorAreaMap)
    public void bloorAreaMapOnClick()
    {
        // Bloor area map: position 1.
        bloorTopMoreInfoItem.setPosition(1);

        Parcelable wrapped = Parcels.wrap(bloorTopMoreInfoItem);
        StationAreaMapFragment stationAreaMapFragment = StationAreaMapFragment.newInstance(wrapped);
        MainActivity.switchFragmentsWithBackStack(R.id.container, stationAreaMapFragment, true);

    }

    @OnClick(R.id.unionStationMap)
    public void unionStationMapOnClick()
    {
        // Union station map: position 0.
        unionTopMoreInfoItem.setPosition(0);

        Parcelable wrapped = Parcels.wrap(unionTopMoreInfoItem);
        StationAreaMapFragment stationAreaMapFragment = StationAreaMapFragment.newInstance(wrapped);
        MainActivity.switchFragmentsWithBackStack(R.id.container, stationAreaMapFragment, true);

    }

    @OnClick(R.id.unionAreaMap)
    public void unionAreaMapOnClick()
    {
        // Union area map: position 1.
        unionTopMoreInfoItem.setPosition(1);

        Parcelable wrapped = Parcels.wrap(unionTopMoreInfoItem);
        StationAreaMapFragment stationAreaMapFragment = StationAreaMapFragment.newInstance(wrapped);
        MainActivity.switchFragmentsWithBackStack(R.id.container, stationAreaMapFragment, true);

    }

    /**
     * Runs on first display and again whenever Back pops a pushed fragment and returns here. Those
     * fragments may change the shared toolbar and menu, so this resets them each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.setTheMenuItemsAsPerTheCurrentState();
        MainActivity.hideCenterImage();
        // Marks this as a main screen before the toolbar title is set to the More Info string.
        MainActivity.setIsOnOneOfTheMainScreens(true);
        MainActivity.toolbar.setTitle(R.string.more_info);

    }
}
