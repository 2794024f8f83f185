/*
 * Connects the views of a MoreInfoScreen layout to that screen's fields and click handlers, and
 * undoes every connection on unbind. The constructor looks up each view by id under the source
 * view. It stores the recycler and twelve text views on the target, and gives sixteen views a
 * click listener that calls a method on the target; the four image views only get listeners. Each
 * clickable view is also kept in a field here so unbind can detach its listener later. The
 * constructor runs on the UI thread before the screen reads its bound fields, and unbind may run
 * only once.
 */
package co.tallato.upexpress.MVP.View.more_info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import co.tallato.upexpress.R;

public class MoreInfoScreen_ViewBinding implements Unbinder {
  /**
   * Screen whose fields are filled and whose handlers are called; unbind sets it to null, and that
   * null is how a second unbind is detected.
   */
  private MoreInfoScreen target;

  /**
   * Each of the sixteen View fields here keeps a clickable view only so unbind can remove its
   * listener; nothing else reads them.
   */
  private View pearsonMoreInfoTvView;

  private View westonMoreInfoTvView;

  private View bloorMoreInfoTvView;

  private View unionMoreInfoTvView;

  private View pearsonAreaMapView;

  private View westonAreaMapView;

  private View bloorAreaMapView;

  private View unionAreaMapView;

  private View pearsonStationMapView;

  private View westonStationMapView;

  private View bloorStationMapView;

  private View unionStationMapView;

  private View pearsonMoreInfoIVView;

  private View unionMoreInfoIVView;

  private View bloorMoreInfoIVView;

  private View westonMoreInfoIVView;

  /**
   * target is final because each anonymous listener captures it, so those listeners keep the
   * screen reachable from its views until unbind removes them.
   */
  @UiThread
  public MoreInfoScreen_ViewBinding(final MoreInfoScreen target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the description string, when the
    // id is missing under source or the view has another type, so a layout lacking an id fails
    // here instead of leaving a null field. The recycler gets no listener, so no View field is
    // kept for it.
    target.moreInfoRecView = Utils.findRequiredViewAsType(source, R.id.moreInfoRecView, "field 'moreInfoRecView'", RecyclerView.class);
    // The text view and the image view for a station share one handler: this listener and the one
    // on pearsonMoreInfoIV both call pearsonMoreInfoIVOnClick, and the same pairing holds for
    // weston, bloor and union.
    view = Utils.findRequiredView(source, R.id.pearsonMoreInfoTv, "field 'pearsonMoreInfoTv' and method 'pearsonMoreInfoIVOnClick'");
    // castView only checks the type of the view already found; the same View object is stored on
    // the target and kept here for unbind.
    target.pearsonMoreInfoTv = Utils.castView(view, R.id.pearsonMoreInfoTv, "field 'pearsonMoreInfoTv'", TextView.class);
    pearsonMoreInfoTvView = view;
    // ButterKnife's debouncing listener drops clicks that arrive too soon after an accepted one
    // and forwards accepted clicks to doClick, so a rapid double tap does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pearsonMoreInfoIVOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.westonMoreInfoTv, "field 'westonMoreInfoTv' and method 'westonMoreInfoIVOnClick'");
    target.westonMoreInfoTv = Utils.castView(view, R.id.westonMoreInfoTv, "field 'westonMoreInfoTv'", TextView.class);
    westonMoreInfoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.westonMoreInfoIVOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bloorMoreInfoTv, "field 'bloorMoreInfoTv' and method 'bloorMoreInfoIVOnClick'");
    target.bloorMoreInfoTv = Utils.castView(view, R.id.bloorMoreInfoTv, "field 'bloorMoreInfoTv'", TextView.class);
    bloorMoreInfoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bloorMoreInfoIVOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.unionMoreInfoTv, "field 'unionMoreInfoTv' and method 'unionMoreInfoIVOnClick'");
    target.unionMoreInfoTv = Utils.castView(view, R.id.unionMoreInfoTv, "field 'unionMoreInfoTv'", TextView.class);
    unionMoreInfoTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unionMoreInfoIVOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pearsonAreaMap, "field 'pearsonAreaMap' and method 'pearsonAreaMapOnClick'");
    target.pearsonAreaMap = Utils.castView(view, R.id.pearsonAreaMap, "field 'pearsonAreaMap'", TextView.class);
    pearsonAreaMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pearsonAreaMapOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.westonAreaMap, "field 'westonAreaMap' and method 'westonAreaMapOnClick'");
    target.westonAreaMap = Utils.castView(view, R.id.westonAreaMap, "field 'westonAreaMap'", TextView.class);
    westonAreaMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.westonAreaMapOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bloorAreaMap, "field 'bloorAreaMap' and method 'bloorAreaMapOnClick'");
    target.bloorAreaMap = Utils.castView(view, R.id.bloorAreaMap, "field 'bloorAreaMap'", TextView.class);
    bloorAreaMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bloorAreaMapOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.unionAreaMap, "field 'unionAreaMap' and method 'unionAreaMapOnClick'");
    target.unionAreaMap = Utils.castView(view, R.id.unionAreaMap, "field 'unionAreaMap'", TextView.class);
    unionAreaMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unionAreaMapOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.pearsonStationMap, "field 'pearsonStationMap' and method 'pearsonStationMapOnClick'");
    target.pearsonStationMap = Utils.castView(view, R.id.pearsonStationMap, "field 'pearsonStationMap'", TextView.class);
    pearsonStationMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pearsonStationMapOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.westonStationMap, "field 'westonStationMap' and method 'westonStationMapOnClick'");
    target.westonStationMap = Utils.castView(view, R.id.westonStationMap, "field 'westonStationMap'", TextView.class);
    westonStationMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.westonStationMapOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bloorStationMap, "field 'bloorStationMap' and method 'bloorStationMapOnClick'");
    target.bloorStationMap = Utils.castView(view, R.id.bloorStationMap, "field 'bloorStationMap'", TextView.class);
    bloorStationMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bloorStationMapOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.unionStationMap, "field 'unionStationMap' and method 'unionStationMapOnClick'");
    target.unionStationMap = Utils.castView(view, R.id.unionStationMap, "field 'unionStationMap'", TextView.class);
    unionStationMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unionStationMapOnClick();
      }
    });
    // The four image views are looked up only for their listeners; the description names just the
    // method because no target field receives them.
    view = Utils.findRequiredView(source, R.id.pearsonMoreInfoIV, "method 'pearsonMoreInfoIVOnClick'");
    pearsonMoreInfoIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pearsonMoreInfoIVOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.westonMoreInfoIV, "method 'westonMoreInfoIVOnClick'");
    westonMoreInfoIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.westonMoreInfoIVOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bloorMoreInfoIV, "method 'bloorMoreInfoIVOnClick'");
    bloorMoreInfoIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bloorMoreInfoIVOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.unionMoreInfoIV, "method 'unionMoreInfoIVOnClick'");
    unionMoreInfoIVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.unionMoreInfoIVOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreInfoScreen target = this.target;
    // A second unbind throws IllegalStateException here instead of failing later with a
    // NullPointerException on the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the screen's bound fields are null, so screen code that runs after unbind and
    // reads them gets null.
    target.moreInfoRecView = null;
    target.pearsonMoreInfoTv = null;
    target.westonMoreInfoTv = null;
    target.bloorMoreInfoTv = null;
    target.unionMoreInfoTv = null;
    target.pearsonAreaMap = null;
    target.westonAreaMap = null;
    target.bloorAreaMap = null;
    target.unionAreaMap = null;
    target.pearsonStationMap = null;
    target.westonStationMap = null;
    target.bloorStationMap = null;
    target.unionStationMap = null;

    // Each listener is removed before its reference is dropped, because once the field is null
    // this class can no longer reach the view.
    pearsonMoreInfoTvView.setOnClickListener(null);
    pearsonMoreInfoTvView = null;
    westonMoreInfoTvView.setOnClickListener(null);
    westonMoreInfoTvView = null;
    bloorMoreInfoTvView.setOnClickListener(null);
    bloorMoreInfoTvView = null;
    unionMoreInfoTvView.setOnClickListener(null);
    unionMoreInfoTvView = null;
    pearsonAreaMapView.setOnClickListener(null);
    pearsonAreaMapView = null;
    westonAreaMapView.setOnClickListener(null);
    westonAreaMapView = null;
    bloorAreaMapView.setOnClickListener(null);
    bloorAreaMapView = null;
    unionAreaMapView.setOnClickListener(null);
    unionAreaMapView = null;
    pearsonStationMapView.setOnClickListener(null);
    pearsonStationMapView = null;
    westonStationMapView.setOnClickListener(null);
    westonStationMapView = null;
    bloorStationMapView.setOnClickListener(null);
    bloorStationMapView = null;
    unionStationMapView.setOnClickListener(null);
    unionStationMapView = null;
    pearsonMoreInfoIVView.setOnClickListener(null);
    pearsonMoreInfoIVView = null;
    westonMoreInfoIVView.setOnClickListener(null);
    westonMoreInfoIVView = null;
    bloorMoreInfoIVView.setOnClickListener(null);
    bloorMoreInfoIVView = null;
    unionMoreInfoIVView.setOnClickListener(null);
    unionMoreInfoIVView = null;
  }
}
