package de.talnolor.framework;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import de.talnolor.android.R;
import de.talnolor.app.AppEnvironment;
import de.talnolor.main.EventListener;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Allows to display html content.
 * It also allows zooming.
 */
@Deprecated
public class HtmlDialog extends TalnolorFragment implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, ActionListener {
    private EventListener callback;
    private MultiImageIcon image;
    private int callbackCode;

    private String textContent;
    private String htmlText;
    private boolean showContinue;
    private String dialogTitle;

    private String negativeLabel;
    LinearLayout contentContainer;
    Hashtable<String, Runnable> actions;

    public static boolean zoomEnabled = false;

    protected DialogButton backButton = new DialogButton(getContext().getResources().getString(R.string.haf_back),
            DialogButton.kindCancel, 1);

    ProgressBar progressBar = null;
    private android.support.v7.app.AlertDialog alertDialog = null;

    /**
     * Creates a Fragment with the given dialog title showing the given text.
     *
     * @param app          Application environment
     * @param title        A title for the dialog
     * @param content      Text that will be display as information
     * @param htmlUrl      URL as html site (or text), or null.
     * @param image        Graphical description, or null.
     */
    public HtmlDialog(AppEnvironment app, String title, String content, String negativeLabel, String htmlUrl, MultiImageIcon image, boolean showContinue, EventListener callback, int callbackCode) {
        super(app);
        this.callback = callback;
        this.callbackCode = callbackCode;

        this.dialogTitle = title;
        this.textContent = content == null ? "" : content;
        this.image = image;
        this.htmlText = htmlUrl;
        this.showContinue = showContinue;
        this.negativeLabel = negativeLabel;

        runOnUiThread(new HtmlContentLoader(this, this));
    }

    final String getDialogTitle() {
        return dialogTitle;
    }

    final String getTextContent() {
        return textContent;
    }

    final String getHtmlText() {
        return htmlText;
    }

    final MultiImageIcon getImage() {
        return image;
    }

    String escapeNewlines(String convert){   //escape newlines and tabs
        String tmp = convert.replaceAll("(\r\n|\r|\n)", "<br>");
        return tmp.replaceAll("(\t)", " ");
    }

    String formatHtml(String convert){
        String tmp = convert.replaceAll( "<", "&lt;" );
        tmp = tmp.replaceAll( ">", "&gt;" );
        tmp = tmp.replaceAll("(\r\n|\r|\n)", "<br>");
        tmp = tmp.replaceAll("(\t)", " ");

        final String urlPattern = "(?i)\\b((?:https?://|www\\d{0,3}[.]|[a-z0-9.\\-]+[.][a-z]{2,4}/)(?:[^\\s()<>]+|\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\))+(?:\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\)|[^\\s`!()\\[\\]{};:'\".,<>?«»“”‘’]))";
        Pattern p = Pattern.compile(urlPattern);
        Matcher m = p.matcher(tmp);
        tmp = m.replaceAll("<a href=\"$1\">$1</a>");
        return tmp;
    }

    /**
     * Creates a Fragment with the given dialog title showing the given text.
     *
     * @param app          Application environment
     * @param title        A title for the dialog
     * @param content      Text that will be display as information
     * @param htmlUrl      URL as html site (or text), or null.
     * @param image        Not used.
     */
    public HtmlDialog(AppEnvironment app, String title, String content, String htmlUrl, MultiImageIcon image, boolean showContinue, EventListener callback, int callbackCode) {
        this(app, title, content, null, htmlUrl, null, showContinue, callback, callbackCode);
    }

    /**
     * Constructor that calls {@code this(app, title, text, null, null, false, callback, callbackCode)}.
     */
    public HtmlDialog(AppEnvironment app, String title, String text, EventListener callback, int callbackCode) {
        this(app, title, text, null, null, false, callback, callbackCode);
    }

    @Override
    public Dialog getDialog() {
        return alertDialog;
    }

    @Override
    public void onAction(DialogButton dialogButton, TalnolorFragment fragment) {
        if (dialogButton == backButton) {
            if (callback != null) {
                callback.onEvent(callbackCode);
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        onAction(backButton, this);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        onAction(backButton, this);
    }

    private void buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(talnolorContext.getApp());

        if (negativeLabel == null) {
            builder.setNegativeButton(getContext().getResources().getString(showContinue
                    ? R.string.haf_deprecated_cmd_continue
                    : R.string.haf_back), this);
        } else {
            builder.setNegativeButton(negativeLabel, this);
        }

        alertDialog = builder.setView(contentContainer).create();
        alertDialog.setTitle(dialogTitle);
        alertDialog.setOnCancelListener(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        buildDialog();
        return alertDialog;
    }

    @Override
    public View createContentView() {
        return contentContainer;
    }

    /**
     * Registers an action under the given key.
     */
    public void putAction(String key, Runnable action) {
        if (actions == null) {
            actions = new Hashtable<String, Runnable>();
        }

        actions.put(key, action);
    }
}
