/*
 * Settings screen that lists the user's purchase receipts in pages of receiptsPerPage, loaded
 * through a PurchaseHistoryPresenter. While resumed, it registers a connectivity callback with
 * MasterActivity. Each connected event rebuilds the list from page 1. A lost connection dismisses
 * the loading dialog, shows a connection-required dialog and clears a static flag that the
 * load-more button checks. The presenter answers with setData, which passes receipts to the
 * adapter, records the returned page, sets the button's visibility and announces the count for
 * accessibility.
 */
package co.tallato.MVP.View.settings.purchase_history;

import android.content.Context;
import android.content.DialogInterface;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.tallato.App;
import co.tallato.Helpers.OnConnectionChangedListener;
import co.tallato.MVP.BaseMvpFragment;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenter;
import co.tallato.MVP.Presenter.settings.purchase_history.PurchaseHistoryPresenterImpl;
import co.tallato.MVP.View.settings.purchase_history.rec_view.PurchaseHistoryAdapter;
import co.tallato.MasterActivity;
import co.tallato.R;
import co.tallato.sdk.Receipts;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.Connectivity;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.SlideInBottomAnimationAdapter;

public class PurchaseHistoryViewImpl extends BaseMvpFragment
    <PurchaseHistoryView, PurchaseHistoryPresenter> implements PurchaseHistoryView {

  private static final String TAG = "PurchaseHistoryViewImpl";
  @BindView(R.id.purchaseHistoryRecView)
  RecyclerView purchaseHistoryRecView;

  @BindView(R.id.loadMoreTransactions)
  Button loadMoreButton;

  /**
   * Static, so every instance of this screen shares one value. It starts true until the
   * connectivity callback reports otherwise.
   */
  private static boolean isThereInternet = true;

  private ScaleInAnimationAdapter scaleInAnimationAdapter;
  private PurchaseHistoryAdapter adapter;

  /**
   * initRecyclerView resets currentPage to 1, and each response's pagination then replaces it, so
   * load-more asks for the page after the last one received.
   */
  private int currentPage;
  private int maxPage;
  private int receiptsPerPage = 10;

  private ReceiptFragment receiptFragment;

  private MaterialDialog getReceiptsDialog;
  private OnConnectionChangedListener connectionCallback;

  private Context context;
  private View thisScreen;
  private String description;
  private String setContentDescription;
  private String receiptCount;

  @Override
  public PurchaseHistoryPresenter createPresenter() {
    return new PurchaseHistoryPresenterImpl();
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_purchase_history;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    presenter.registerAnalytics();

    // setData reads strings through context and announces on thisScreen, so both must be set here
    // before any response arrives.
    context = App.getContext();  // Initialize context
    thisScreen = view;          // Initialize thisScreen

    initOrdersLoadingDialog();
  }

  @OnClick(R.id.loadMoreTransactions)
  public void loadMoreTransactions() {
    // Example: after page 2 has arrived, a click requests page 3 with 10 receipts. When offline,
    // nothing is requested and a dialog explains why.
    if (isThereInternet()) {
      presenter.loadReceipts(currentPage + 1, receiptsPerPage);
    } else {
      showConnectionRequiredDialog();
    }
  }

  private void showConnectionRequiredDialog() {
    new MaterialDialog.Builder(App.getActivity())
        .title(R.string.conn_required)
        .content(R.string.dialog_conn_required_body)
        .negativeText(R.string.dialog_dismiss)
        .callback(new MaterialDialog.ButtonCallback() {
          @Override
          public void onNegative(MaterialDialog dialog) {
            super.onNegative(dialog);
            dialog.dismiss();
          }
        })
        .show();
  }

  private void initRecyclerView() {
    currentPage = 1;
    // Runs on each connected event. The layout manager and animation wrappers are new each time,
    // while the PurchaseHistoryAdapter is created only on first use.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    purchaseHistoryRecView.setLayoutManager(linearLayoutManager);

    if (adapter == null) {
      adapter = new PurchaseHistoryAdapter();
    }

    // The adapter gets the receipt fragment only if setReceiptFragment was called before this
    // point.
    if (receiptFragment != null) {
      adapter.setReceiptFragment(receiptFragment);
    }

    SlideInBottomAnimationAdapter slideInBottomAnimationAdapter = new SlideInBottomAnimationAdapter(adapter);
    scaleInAnimationAdapter = new ScaleInAnimationAdapter(slideInBottomAnimationAdapter);
    purchaseHistoryRecView.setAdapter(scaleInAnimationAdapter);

    adapter.clear(); // clear already loaded receipts
    presenter.loadReceipts(currentPage, receiptsPerPage);
  }

  @Override
  public void setData(Receipts ordersResponse) {
    loadMoreButton.setVisibility(View.VISIBLE);

    receiptCount = String.valueOf(ordersResponse.getTotalCount());

    // Example: a total of 7 hides the button. A total of 0 also shows the no-purchases dialog. A
    // total of 25 with page count 0 hides the button and reports that all transactions are loaded.
    if (ordersResponse.getTotalCount() < 10) {
      loadMoreButton.setVisibility(View.GONE);
    }
    if (ordersResponse.getTotalCount() == 0) {      //there are no purchases
      loadMoreButton.setVisibility(View.GONE);
      new AlertDialog.Builder(getContext())
          .setTitle(R.string.no_receipt_available)
          .setMessage(R.string.no_purchases_have_been_made_yet)
          .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          }).show();

    } else if (ordersResponse.getPageCount() == 0 && ordersResponse.getTotalCount() > 0) {  // that is last page
      loadMoreButton.setVisibility(View.GONE);
      new AlertDialog.Builder(getContext())
          .setTitle(R.string.all_transactions_loaded)
          .setMessage(R.string.no_more_transactions_to_load)
          .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
            }
          }).show();
    }
    adapter.setReceipts(ordersResponse.getReceipts());
    // scaleInAnimationAdapter is notified because it is the adapter attached to the RecyclerView,
    // wrapping the slide-in adapter and the receipt adapter.
    scaleInAnimationAdapter.notifyDataSetChanged();

    currentPage = ordersResponse.getPagination().getPage();

    // announce the receipt count for accessibility
    description = context.getString(R.string.accessibility_purchase_history_descriptor);
    // The descriptor string is a format pattern, filled here with this response's total count.
    setContentDescription = String.format(description, receiptCount);
    thisScreen.announceForAccessibility(setContentDescription);

  }

  @Override
  public void showOrdersLoading() {
    getReceiptsDialog.show();
  }

  @Override
  public void hideOrdersLoading() {
    getReceiptsDialog.dismiss();
  }

  @Override
  public void onResume() {
    super.onResume();
    MasterActivity.toolbar.setTitle(R.string.purchase_history);
    initNetworkScanning();
  }

  private void initOrdersLoadingDialog() {
    // The dialog shows indeterminate progress and cannot be cancelled by the user. Only
    // hideOrdersLoading or a lost connection closes it.
    getReceiptsDialog = new MaterialDialog.Builder(getContext())
        .content(R.string.getting_history)
        .progress(true, 0)
        .cancelable(false)
        .build();
  }

  private void initNetworkScanning() {
    connectionCallback = new OnConnectionChangedListener() {
      @Override
      public void onConnectionChanged(Connectivity connectivityStatus) {
        // A null status is ignored. DISCONNECTED, UNKNOWN and SUSPENDED count as offline, and
        // every other state counts as online.
        if (connectivityStatus != null) {

          if (connectivityStatus.getState().equals(NetworkInfo.State.DISCONNECTED) ||
              connectivityStatus.getState().equals(NetworkInfo.State.UNKNOWN) ||
              connectivityStatus.getState().equals(NetworkInfo.State.SUSPENDED)) {

            getReceiptsDialog.dismiss();
            showConnectionRequiredDialog();
            PurchaseHistoryViewImpl.setIsThereInternet(false);

          } else {
            PurchaseHistoryViewImpl.setIsThereInternet(true);
            // Reloading from page 1 on each online event also clears the receipts loaded before.
            initRecyclerView();
          }
        }
      }
    };
    MasterActivity.addCallback(connectionCallback);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with initNetworkScanning in onResume. Each resume creates a new callback, and this
    // removes the one from the latest resume.
    unSubscribeNetworkScanning();
  }

  private void unSubscribeNetworkScanning() {
    MasterActivity.removeCallback(connectionCallback);
  }

  public static boolean isThereInternet() {
    return isThereInternet;
  }

  public static void setIsThereInternet(boolean isThereInternet) {
    PurchaseHistoryViewImpl.isThereInternet = isThereInternet;
  }

  public void setReceiptFragment(ReceiptFragment receiptFragment) {
    this.receiptFragment = receiptFragment;
  }
}
