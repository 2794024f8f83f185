package co.tallato.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import co.tallato.sdk.Api.ApiUtility;
import co.tallato.sdk.Api.JsonResponse;
import co.tallato.sdk.Api.JsonRestRequest;
import co.tallato.sdk.Api.JsonRestRequestListener;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * This activity activates the passes contained in the intent.
 * If the phone is not connected, then we do the offline validation and activate the passes locally.
 * Once activated, the pass screen is shown until the pass use expires.
 * The request will include the geolocation of the phone if we are able to ascertain it.
 */
public final class UsePassesActivity extends Activity implements JsonRestRequestListener
{
  static final private String TAG = UsePassesActivity.class.getSimpleName();
  final private int NFC_MESSAGE_SENT = 1;
  private NfcAdapter mNfcAdapter;
  private Handler mHandler;
  private Passes passes;
  Calendar currentTime;

  private Timer timer;

  private String loadingMessage;
  private boolean showBottomText;
  private boolean backgrounded;
  private V3Screen mV3Screen;
  private Calendar expirationTime;

  private int mDateTimeFormatAtId;
  private int mActivationWarningMessageSinglePassId;
  private int mActivationWarningMessageMultiplePassesId;

  private RxPermissions rxPermissions;
  private static final String DATE_FORMAT = "LLL d, yyyy";
  private static final String TIME_FORMAT = "h:mm:ssa";


  /** Called when the activity is first created. */
  @Override
  public void onCreate(final Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    rxPermissions = new RxPermissions(this);
    backgrounded = false;
    currentTime = new GregorianCalendar();

    // Must run before any content is set; setContentView is called later, in
    // V3CreateLayoutAndAnimate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
        WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    WindowManager.LayoutParams layout = getWindow().getAttributes();
    layout.screenBrightness = 1.F;
    getWindow().setAttributes(layout);

    /**  Check to make sure the SDK is initialized before continuing. */
    if (!TallatoSDK.isInitialized())
    {
      finishWithResult(100);
    }
    else
    {
      // A stored access time later than the current time, as when the device clock has been turned
      // back, logs the user out and finishes with 122 before any pass is looked at.
      Calendar AccessTimeCal = UserAccountDatabaseManager.getInstance(this).getLastAccessTime();
      Calendar nowCal = new GregorianCalendar();
      if (AccessTimeCal.getTime().after(nowCal.getTime()))
      {
        TallatoSDK.logout(this);
        BMErrors errors = new BMErrors();
        errors.add(new BMError(122, TallatoSDK.ResponseCode.getResultMessage(122)));
        final Intent dataObj = new Intent();
        dataObj.putExtra("errors", errors);
        finishWithResult(122, dataObj);
      }
      else
      {
        // Looked up by name in the hosting app's package. A name that is not found gives 0.
        mDateTimeFormatAtId = this.getResources().getIdentifier("date_time_format_at", "string", this.getPackageName());
        mActivationWarningMessageSinglePassId = this.getResources().getIdentifier("activation_warning_message_single_pass", "string", this.getPackageName());
        mActivationWarningMessageMultiplePassesId = this.getResources().getIdentifier(
            "activation_warning_message_multiple_passes", "string", this.getPackageName());

        //Set the last time the app was accessed to the current time
        UserAccountDatabaseManager.getInstance(this).insertOrUpdateLastAccessTime(new GregorianCalendar());

        /** Extract intent information. */
        final Bundle b = this.getIntent().getExtras();

        //check if bottom text needs to be displayed after being used
        showBottomText = b.getBoolean("showBottomText");
        Log.e(TAG, "onCreate showBottomText" + showBottomText);
        /** Make sure we have some passes to work with. */
        ArrayList<Pass> passesList = b.getParcelableArrayList("passes");
        passes = new Passes(passesList, null);

        if (passes == null || passesList.size() < 1)
        {
          finishWithResult(104);
        }
        else
        {
          /** Get the message that is to appear on the transition screen. */
          loadingMessage = b.getString("loadingMessage");

          // With no connection the passes are refreshed from the cache and checked before the
          // warning dialog, so an unusable pass fails at once instead of after the user confirms.
          // The first failing check sets the code: enablers give 121, activation restrictions give
          // 123, offline usability gives 113.
          if (!ApiUtility.internetIsAvailable(this))
          {
            Log.d(TAG, "Offline Pass Usage");
            //If no internet then validate the usability of the passes
            //Check to make sure we meet all of the criteria to use the pass in the first place.
            passes = PassCacheDatabaseManager.getInstance(this).updatePassesFromCache(passes);
            if (!passes.hasRequiredEnablers())
            {
              BMErrors errors = new BMErrors();
              errors.add(new BMError(121, TallatoSDK.ResponseCode.getResultMessage(121)));
              final Intent dataObj = new Intent();
              dataObj.putExtra("errors", errors);
              finishWithResult(121, dataObj);
              return;
            }
            else if (!passes.passedActivationRestrictions(currentTime))
            {
              BMErrors errors = new BMErrors();
              errors.add(new BMError(123, TallatoSDK.ResponseCode.getResultMessage(123)));
              final Intent dataObj = new Intent();
              dataObj.putExtra("errors", errors);
              finishWithResult(123, dataObj);
              return;
            }
            else if (!passes.isUsableOffline(currentTime))
            {
              BMErrors errors = new BMErrors();
              errors.add(new BMError(113, TallatoSDK.ResponseCode.getResultMessage(113)));
              final Intent dataObj = new Intent();
              dataObj.putExtra("errors", errors);
              finishWithResult(113, dataObj);
              return;
            }
          }

          // The warning is shown when at least one usable pass would start counting down once
          // used, meaning it still has allowed uses or has no fixed expiration.
          boolean showActivationWarning = false;

          for (Pass pass : passes.getPasses())
          {
            if (pass.getStatus(currentTime).equals("USABLE") &&
                (pass.getAllowedUses() > 0 || pass.getExpiration() == null))
            {
              showActivationWarning = true;
              break;
            }
          }

          // Copied into a final local so the anonymous Action1 below can capture it.
          final boolean finalShowActivationWarning = showActivationWarning;

          // Both a granted and a denied permission lead on to activation. Without a location,
          // activatePasses sends 0.0 for latitude and longitude.
          rxPermissions
              .request(Manifest.permission.ACCESS_FINE_LOCATION)
              .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                  if (finalShowActivationWarning)
                  {
                    activationWarningDialog();
                  }
                  else
                  {
                    activatePasses();
                  }
                }
              });
        }
      }
    }
  }

  private void activatePasses() {
    // The time is taken again because the warning dialog may have stayed open. The restriction
    // checks, the stored activation and the queued use time all use this moment.
    currentTime = new GregorianCalendar();
    double latitude =0.0;
    double longitude = 0.0;
    Location location = GPSTracker.getLocation(this);
    if (location != null)
    {
      latitude = location.getLatitude();
      longitude =  location.getLongitude();
    }

    try
    {
      // The network is used only when the passes cannot be used offline and a connection exists. A
      // pass that is already usable offline is activated locally even when the phone is online.
      if (!passes.isUsableOffline(currentTime) && ApiUtility.internetIsAvailable(this))
      {

        //If this pass is not already active, activate it.

        //If we have a connection then do the following.
        JSONObject json_request_body_obj = new JSONObject();

        json_request_body_obj.put("oauth_token", TallatoSDK.SDKUtility.getAuthToken());

        String request_url = "";

        //Put the geolocation in the parameters.
        json_request_body_obj.put("lat",Double.toString(latitude));
        json_request_body_obj.put("lon",Double.toString(longitude));

        //Single pass
        if (passes.getPasses().size() == 1)
        {
          String pass_uuid = passes.getPasses().get(0).getUuid();
          request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes/" + pass_uuid + "/uses";
        }
        //Multiple passes
        else
        {
          request_url = TallatoSDK.SDKUtility.getBaseApiUrl() + "/passes/multi/uses";
          JSONArray json_uuid_array = new JSONArray();
          for(Pass pass : passes.getPasses())
          {
            json_uuid_array.put(pass.getUuid());
          }
          json_request_body_obj.put("pass_uuids", json_uuid_array);
        }

        // The reply arrives in onSuccessfulResponse or onErroneousResponse.
        new JsonRestRequest(this, this.loadingMessage, (JsonRestRequestListener) this, TallatoSDK.SDKUtility.getAlertOnErrors()).post(request_url, json_request_body_obj);
      }
      else
      {
        /** Load cache of passes into passes object to update status. */

        //Check to make sure we meet all of the criteria to use the pass in the first place.
        passes = PassCacheDatabaseManager.getInstance(this).updatePassesFromCache(passes);
        if(!passes.hasRequiredEnablers()){
          BMErrors errors = new BMErrors();
          errors.add(new BMError(121,TallatoSDK.ResponseCode.getResultMessage(121)));
          final Intent dataObj = new Intent();
          dataObj.putExtra("errors", errors);
          finishWithResult(121,dataObj);
        }else if(!passes.passedActivationRestrictions(currentTime)){
          BMErrors errors = new BMErrors();
          errors.add(new BMError(123,TallatoSDK.ResponseCode.getResultMessage(123)));
          final Intent dataObj = new Intent();
          dataObj.putExtra("errors", errors);
          finishWithResult(123,dataObj);
        }else if(passes.isUsableOffline(currentTime))
        {
          //If this is a local pass, activate all the passes.
          Event event = passes.getWeightedPassEvent().getEvent();
          // Every pass in the batch shares one timestamp and one event, so the queued uses match
          // each other.
          final String timeUsed = ApiUtility.getSFromCalendar(currentTime);
          final String event_uuid = event.getUuid();
          for (Pass pass : passes.getPasses())
          {
            //Write the activation to the device
            final String pass_uuid = pass.getUuid();
            pass.activate(currentTime, event);
            PassCacheDatabaseManager.getInstance(this).save(pass);

            //Add the activation to the list of offline uses
            LocalPassUseDatabaseManager.getInstance(this).insertRowIntoQueuedPassUsesTable(pass_uuid,
                event_uuid, TallatoSDK.SDKUtility.getAuthToken(), timeUsed, Double.toString(latitude), Double.toString(longitude));
          }
          //Save updated passes object
          PassCacheDatabaseManager.getInstance(this).save(passes);

          //Try to send the batch pass use.
          if (ApiUtility.internetIsAvailable(this))
          {
            // Queued uses are sent only while online; otherwise the rows stay in the queue.
            new SendBatchPassUsesRequest(this).execute();
          }

          //Launch the activity into the QR code
          V3CreateLayoutAndAnimate();
        }
        else
        {
          BMErrors errors = new BMErrors();
          errors.add(new BMError(113,TallatoSDK.ResponseCode.getResultMessage(113)));
          final Intent dataObj = new Intent();
          dataObj.putExtra("errors", errors);
          finishWithResult(113,dataObj);
        }
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      finishWithResult(102);
    }
  }

  //Stop the expiry timer and finish with a result.
  @Override
  public void onBackPressed()
  {

    // timer is null if back is pressed before the pass screen has been shown.
    if (timer !=null)
    {
      timer.cancel();
      timer.purge();
    }

    finishWithResult(Activity.RESULT_OK);
  }

  //Set a flag in case the backgrounded app is waiting for a response from the API.
  @Override
  public void onPause()
  {
    // Paired with the extra added in finishWithResult, so the caller can tell that the result
    // arrived after the app had been in the background.
    backgrounded = true;

    //Update user access time
    UserAccountDatabaseManager.getInstance(this).insertOrUpdateLastAccessTime(new GregorianCalendar());
    super.onPause();
  }


  @Override
  public void onResume()
  {
    Calendar AccessTimeCal = UserAccountDatabaseManager.getInstance(this).getLastAccessTime();
    Calendar nowCal = new GregorianCalendar();
    if (AccessTimeCal.getTime().after(nowCal.getTime()))
    {
      TallatoSDK.logout(this);
      BMErrors errors = new BMErrors();
      errors.add(new BMError(122, TallatoSDK.ResponseCode.getResultMessage(122)));
      final Intent dataObj = new Intent();
      dataObj.putExtra("errors", errors);
      finishWithResult(122, dataObj);
      // super.onResume is called on every path, as Android requires, even when the activity is
      // finishing.
      super.onResume();
    }
    else
    {
      //Update user access time
      UserAccountDatabaseManager.getInstance(this).insertOrUpdateLastAccessTime(new GregorianCalendar());

      // expirationTime is set only after the pass screen has been built. If the expiry passed
      // while the activity was in the background, it finishes with 120 straight away rather than
      // waiting for the timer.
      if(expirationTime != null) {
        Calendar currentCalendar = new GregorianCalendar();
        if (currentCalendar.getTime().after(expirationTime.getTime())) {
          finishWithResult(120);
          super.onResume();
          return;
        } else if (timer == null) {
          timer = new Timer();
          timer.schedule(new expireTask(), expirationTime.getTime());
        }
      }

      if (mV3Screen != null)
      {
        mV3Screen.checkQrTimer();
      }
      super.onResume();
    }
  }

  private void activationWarningDialog()
  {
    // Despite its name, maxDuration keeps the earliest window end: a candidate replaces it only
    // when it ends sooner. For example, windows ending at 10:00 and 12:00 leave 10:00.
    Calendar maxDuration = null;
    PassEvent weightedPassEvent = null;

    /* Find the earliest window end among event passes and duration passes. */
    for (Pass pass : passes.getPasses())
    {
      String status = pass.getStatus(currentTime);

      Calendar testDuration;

      if(status.equals("USABLE") && pass.getExpiration() == null &&
          pass.getExpirationRule() != null)
      {
        // Pass is a duration pass
        testDuration =  pass.getExpirationRule().getWindowEnd(currentTime);

        if (maxDuration == null || maxDuration.getTime().after(testDuration.getTime()))
        {
          maxDuration = testDuration;
        }
      }
      else if(status.equals("USABLE") && pass.getAllowedUses() > 0 && weightedPassEvent == null)
      {
        // Pass is an event/security pass. Accumulate only from the most heavily weighted event.
        weightedPassEvent = passes.getWeightedPassEvent();

        if(weightedPassEvent == null)
        {
          BMErrors errors = new BMErrors();
          errors.add(new BMError(126,
              TallatoSDK.ResponseCode.getResultMessage(126)));
          final Intent dataObj = new Intent();
          dataObj.putExtra("errors", errors);
          finishWithResult(126, dataObj);
          return;
        }

        testDuration = weightedPassEvent.getDurationRule().getWindowEnd(currentTime);

        if (maxDuration == null || maxDuration.getTime().after(testDuration.getTime()))
        {
          maxDuration = testDuration;
        }
      }
    }

    // The resource text is wrapped in single quotes so SimpleDateFormat prints it literally
    // instead of reading its letters as pattern letters. The rest is the short month name, the day
    // and a four-digit year, then 12-hour time with seconds and an AM/PM marker.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
        DATE_FORMAT + " '" + getResources().getString(mDateTimeFormatAtId) + "' " + TIME_FORMAT);

    String formattedDurationEnd = null;

    if (maxDuration != null)
    {
      formattedDurationEnd = simpleDateFormat.format(maxDuration.getTime());
    }

    String warningMessage;
    final String unsubstitutedWarningMessage;

    // One pass and several passes use different message resources, and each takes the formatted
    // window end as its argument.
    if (passes.getPasses().size() == 1)
    {
      unsubstitutedWarningMessage = getResources().getString(mActivationWarningMessageSinglePassId);
    }
    else
    {
      unsubstitutedWarningMessage = getResources().getString(mActivationWarningMessageMultiplePassesId);
    }

    warningMessage = String.format(unsubstitutedWarningMessage, formattedDurationEnd);

    /*Create a string variable to display the Agency name in the Alert dialogue*/
    final String titleStr = TallatoSDK.SDKUtility.getOrganization() + " " + "Ticket";
    new AlertDialog.Builder(this)
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(titleStr)
        .setMessage(warningMessage)
        .setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            activatePasses();
          }
        })
        .setNegativeButton("No", new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            BMErrors errors = new BMErrors();
            errors.add(new BMError(105, TallatoSDK.ResponseCode.getResultMessage(105)));
            final Intent dataObj = new Intent();
            dataObj.putExtra("errors", errors);
            finishWithResult(105,dataObj);
          }
        })
        .setCancelable(false).show();
  }

  private boolean V3CreateLayoutAndAnimate()
  {
    mV3Screen = new V3Screen(this, passes);
    mV3Screen.setEnableFooterExpirationDate(showBottomText);
    setContentView(mV3Screen);

    //Set an alarm to finish this activity when the pass expires so the user doesn't sit on the view.
    final Pass conPass = passes.getPasses().get(0);
    // The expiry timer follows the first pass only. If it has no use end, the timer is set for
    // now, so it fires at once and finishes with 120.
    Calendar passExpires = conPass.getEarliestPassUseEnd(currentTime);
    if (passExpires == null)
    {
        passExpires = new GregorianCalendar();
    }
    // Any earlier timer is cancelled first so only one expireTask is ever pending.
    if( timer !=null )
    {
      timer.cancel();
      timer.purge();
    }
    timer = new Timer();
    timer.schedule(new expireTask(), passExpires.getTime());
    // Kept so that onResume can finish at once if the expiry passed while the activity was paused.
    expirationTime = passExpires;

    return true;
  }

  /**
   * Called when the JSON request was successful.
   *
   * The returned passes are cached and the pass screen is shown.
   */
  @Override
  public void onSuccessfulResponse(JsonResponse recievedResponse)
  {
    Log.d(TAG, "onSuccessfulResponse() called with: response = [recievedResponse]");
    try
    {
      // The server's reply replaces the cached passes, clearing the earlier database contents.
      passes = PassCacheDatabaseManager.getInstance(this).parseJsonResponseAndSaveWithDBClear(recievedResponse);

      boolean success = false;
      final Calendar passExpires = passes.getEarliestExpiration();

      if (passExpires != null)
      {

        Calendar utc_exp_cal = new GregorianCalendar();
        utc_exp_cal.setTime(passExpires.getTime());
        TimeZone tz = TimeZone.getDefault();
        utc_exp_cal.setTimeZone(tz);

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        String strDt = sdf.format(utc_exp_cal.getTime());

      }

      PassCacheDatabaseManager.getInstance(this).save(passes);
      success = V3CreateLayoutAndAnimate();

      /** Looks like something went wrong. */
      if (!success)
      {
        new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle("Sample Agency Mobile Ticket")
            .setMessage("Sorry, we were unable to display your pass.  Please contact technical support.")
            .setPositiveButton("Ok", new DialogInterface.OnClickListener()
            {
              @Override
              public void onClick(DialogInterface dialog, int which)
              {
                finishWithResult(103);
              }
            })
            .show();
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      ApiUtility.popDialog(this, "Activation Error", "There was an error activating your pass. Please try again.", "Ok");
      finishWithResult(103);
    }
    catch (IOException e) {
      e.printStackTrace();
      ApiUtility.popDialog(this, "Activation Error", "There was an error activating your pass. Please try again.", "Ok");
      finishWithResult(103);
    }
  }

  @Override
  public void onErroneousResponse(JsonResponse recievedResponse)
  {
    BMErrors errors = new BMErrors(recievedResponse);
    // Only errors not handled by handleSpecialErrors finish with 101. Otherwise the activity stays
    // open.
    if(!TallatoSDK.SDKUtility.handleSpecialErrors(this, errors)) {
      final Intent dataObj = new Intent();
      dataObj.putExtra("errors", errors);
      finishWithResult(101, dataObj);
    }
  }



  /** This method finishes with a specific error code. */
  private void finishWithResult(final int tallato_result_code, Intent data)
  {
    // Every result intent reports whether the activity was paused at some point.
    data.putExtra("backgrounded", backgrounded);
    setResult(tallato_result_code, data);
    finish();
  }

  /** This method finishes with a specific error code, when no info needs to be returned in an Intent object. */
  private void finishWithResult(final int tallato_result_code)
  {
    finishWithResult(tallato_result_code, new Intent());
  }

  /**
   * Initialization NFC w/ adapter and handler
   */
  private void setup_nfc()
  {
    //Pull an instance of the NFC Adapter
    mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
    if (mNfcAdapter == null) {
    }

    //Setup the handler for the NFC transmission.
    mHandler = new Handler()
    {
      @Override
      public void handleMessage(Message msg)
      {
        switch (msg.what)
        {
          case NFC_MESSAGE_SENT:
            Toast.makeText(getApplicationContext(), "Message sent!", Toast.LENGTH_LONG).show();
            break;
        }
      }
    };
  }

  /**
   * Create a mime record from the mime type and the payload.
   */
  private static NdefRecord createRecord(String mimeType, byte[] payload)
  {
    // The MIME type is stored as US-ASCII bytes, and the record gets an empty id.
    byte[] mimeBytes = mimeType.getBytes(Charset.forName("US-ASCII"));
    NdefRecord mimeRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA,
        mimeBytes, new byte[0], payload);
    return mimeRecord;
  }

  /**
   * TimerTask.run executes on the Timer's own background thread, not the UI thread, so
   * finishWithResult is called from that thread.
   */
  class expireTask extends TimerTask
  {

    @Override
    public void run()
    {
      finishWithResult(120);
    }
  }
}
