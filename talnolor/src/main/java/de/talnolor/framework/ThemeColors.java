/*
 * Static color table: loadColors copies each color resource into a public static int through
 * ContextCompat.getColor, resolved for the given context's configuration. Until loadColors runs,
 * every field is 0 except backgroundColor, which keeps its initializer. Callers have to run
 * loadColors with a valid Context before reading the fields, and again to pick up values for a
 * different context. The class holds no state beyond these fields.
 */
package de.talnolor.framework;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import de.talnolor.android.R;

/**
 * Holds application specific color definitions.
 */
@Deprecated
public class ThemeColors {
    /**
     * Filled by loadColors from haf_color_RTINFO_LATER; the cancel, late and on-time fields of the
     * same group are declared at the end of the class.
     */
    public static int rtInfoLaterColor;
    /**
     * From haf_color_TIMEFONT, and 0 until loadColors runs.
     */
    public static int timeFontColor;
    /**
     * The three map fields come from the MAPBG, MAPSCROLL and MAPFONT color resources.
     */
    public static int mapBgColor;
    public static int mapScrollColor;
    public static int mapFontColor;
    /**
     * The ticker fields map one-to-one to the haf_color_TICKER resources with the same suffix,
     * e.g. tickerTrainLateColor from haf_color_TICKERTRAINLATE.
     */
    public static int tickerHeadBgColor;
    public static int tickerReachableColor;
    public static int tickerUnreachableColor;
    public static int tickerLateColor;
    public static int tickerTrainColor;
    public static int tickerTrainReachableColor;
    public static int tickerTrainUnreachableColor;
    public static int tickerTrainLateColor;
    public static int tickerFontColor;
    /**
     * From haf_color_HIMBACKGROUND, and 0 until loadColors runs.
     */
    public static int himBgColor;
    /**
     * buttonBgColor and progressBarColor are read from the BUTTONBG and PROGRBAR resources.
     */
    public static int buttonBgColor;
    public static int progressBarColor;
    /**
     * These four fields come from the EXPDIVIDELINE, CONNECTION_TOP, DATETIME_LINE and
     * INFOAREA_FONT resources, in declaration order.
     */
    public static int expDivideLineColor;
    public static int connectionTopColor;
    public static int dateTimeLineColor;
    public static int infoAreaFontColor;
    /**
     * The bar fields come from BAR_TRAIN, BAR_FOOT, BAR_BIKE, BAR_CAR and BAR_WAITCOLOR; only the
     * wait field's resource carries the extra COLOR suffix.
     */
    public static int barTrainColor;
    public static int barFootColor;
    public static int barBikeColor;
    public static int barCarColor;
    public static int barWaitColor;
    /**
     * From haf_color_NAV_DISTANCE.
     */
    public static int navDistanceColor;
    
    /**
     * textDarkColor and textBrightColor come from TEXT_DARK and TEXT_BRIGHT; loadColors assigns
     * bright first, which makes no difference because the two are independent.
     */
    public static int textDarkColor;
    public static int textBrightColor;

    /**
     * Read like every other field as a color int, from haf_color_LIVEMAP_COLORFILTER.
     */
    public static int liveMapColorFilter;
    /**
     * The only field with an initializer; loadColors overwrites it first, reading haf_background,
     * the one resource here without the haf_color_ prefix.
     */
    public static int backgroundColor = 0xffffff;

    /**
     * Reads the colors from the color resources.
     */
    public static void loadColors(Context context) {
        // The order of these assignments does not matter: each one reads one resource and writes
        // one field, and no field is read here. If a lookup throws, the method stops and the
        // fields after it keep their previous values.
        backgroundColor = ContextCompat.getColor(context, R.color.haf_background);
        titleBgColor =                      ContextCompat.getColor(context, R.color.haf_color_TITLEBG);
        titleFontColor =                    ContextCompat.getColor(context, R.color.haf_color_TITLEFONT);
        logoFontColor =                     ContextCompat.getColor(context, R.color.haf_color_LOGOFONT);
        headerBgColor =                     ContextCompat.getColor(context, R.color.haf_color_HEADERBG);
        imageBgColor =                      ContextCompat.getColor(context, R.color.haf_color_IMAGEBG);
        scrollBgColor =                     ContextCompat.getColor(context, R.color.haf_color_SCROLLBG);
        scrollBarColor =                    ContextCompat.getColor(context, R.color.haf_color_SCROLLBAR);
        footerBgColor =                     ContextCompat.getColor(context, R.color.haf_color_FOOTERBG);
        footerFontColor =                   ContextCompat.getColor(context, R.color.haf_color_FOOTERFONT);
        divideLineColor =                   ContextCompat.getColor(context, R.color.haf_color_DIVIDELINE);
        splashBgColor =                     ContextCompat.getColor(context, R.color.haf_color_SPLASHBG);
        splashFontColor =                   ContextCompat.getColor(context, R.color.haf_color_SPLASHFONT);
        lineSelectColor =                   ContextCompat.getColor(context, R.color.haf_color_LINESELECT);
        lineSelectFontColor =               ContextCompat.getColor(context, R.color.haf_color_LINESELECTFONT);
        lineClickedColor =                  ContextCompat.getColor(context, R.color.haf_color_LINECLICKED);
        lineEvenColor =                     ContextCompat.getColor(context, R.color.haf_color_LINEEVEN);
        lineOddColor =                      ContextCompat.getColor(context, R.color.haf_color_LINEODD);
        lineEvenAccessibleColor =           ContextCompat.getColor(context, R.color.haf_color_LINEEVENAB);
        lineOddAccessibleColor =            ContextCompat.getColor(context, R.color.haf_color_LINEODDAB);
        lineFontColor =                     ContextCompat.getColor(context, R.color.haf_color_LINEFONT);
        lineFontDisabledColor =             ContextCompat.getColor(context, R.color.haf_color_LINEFONT_DISABLE);
        timeLineColor =                     ContextCompat.getColor(context, R.color.haf_color_TIMELINE);
        rtInfoCancelColor =                 ContextCompat.getColor(context, R.color.haf_color_RTINFO_CANCEL);
        rtInfoLateColor =                   ContextCompat.getColor(context, R.color.haf_color_RTINFO_TOLATE);
        rtInfoOnTimeColor =                 ContextCompat.getColor(context, R.color.haf_color_RTINFO_INTIME);
        rtInfoLaterColor =                  ContextCompat.getColor(context, R.color.haf_color_RTINFO_LATER);
        timeFontColor =                     ContextCompat.getColor(context, R.color.haf_color_TIMEFONT);
        mapBgColor =                        ContextCompat.getColor(context, R.color.haf_color_MAPBG);
        mapScrollColor =                    ContextCompat.getColor(context, R.color.haf_color_MAPSCROLL);
        mapFontColor =                      ContextCompat.getColor(context, R.color.haf_color_MAPFONT);
        tickerHeadBgColor =                 ContextCompat.getColor(context, R.color.haf_color_TICKERHEADBG);
        tickerReachableColor =              ContextCompat.getColor(context, R.color.haf_color_TICKERREACHABLE);
        tickerUnreachableColor =            ContextCompat.getColor(context, R.color.haf_color_TICKERUNREACHABLE);
        tickerLateColor =                   ContextCompat.getColor(context, R.color.haf_color_TICKERLATE);
        tickerTrainColor =                  ContextCompat.getColor(context, R.color.haf_color_TICKERTRAIN);
        tickerTrainReachableColor =         ContextCompat.getColor(context, R.color.haf_color_TICKERTRAINREACHABLE);
        tickerTrainUnreachableColor =       ContextCompat.getColor(context, R.color.haf_color_TICKERTRAINUNREACHABLE);
        tickerTrainLateColor =              ContextCompat.getColor(context, R.color.haf_color_TICKERTRAINLATE);
        tickerFontColor =                   ContextCompat.getColor(context, R.color.haf_color_TICKERFONT);
        himBgColor =                        ContextCompat.getColor(context, R.color.haf_color_HIMBACKGROUND);
        buttonBgColor =                     ContextCompat.getColor(context, R.color.haf_color_BUTTONBG);
        progressBarColor =                  ContextCompat.getColor(context, R.color.haf_color_PROGRBAR);
        expDivideLineColor =                ContextCompat.getColor(context, R.color.haf_color_EXPDIVIDELINE);
        connectionTopColor =                ContextCompat.getColor(context, R.color.haf_color_CONNECTION_TOP);
        dateTimeLineColor =                 ContextCompat.getColor(context, R.color.haf_color_DATETIME_LINE);
        infoAreaFontColor =                 ContextCompat.getColor(context, R.color.haf_color_INFOAREA_FONT);
        textBrightColor =                   ContextCompat.getColor(context, R.color.haf_color_TEXT_BRIGHT);
        textDarkColor =                     ContextCompat.getColor(context, R.color.haf_color_TEXT_DARK);
        liveMapColorFilter =                ContextCompat.getColor(context, R.color.haf_color_LIVEMAP_COLORFILTER);
        barTrainColor =                     ContextCompat.getColor(context, R.color.haf_color_BAR_TRAIN);
        barFootColor =                      ContextCompat.getColor(context, R.color.haf_color_BAR_FOOT);
        barBikeColor =                      ContextCompat.getColor(context, R.color.haf_color_BAR_BIKE);
        barCarColor =                       ContextCompat.getColor(context, R.color.haf_color_BAR_CAR);
        barWaitColor =                      ContextCompat.getColor(context, R.color.haf_color_BAR_WAITCOLOR);
        navDistanceColor =                  ContextCompat.getColor(context, R.color.haf_color_NAV_DISTANCE);
    }

    /**
     * Declared after loadColors but assigned there like the fields above, which Java allows for
     * static fields used inside a method body. The title, logo, header, image, scroll, footer,
     * divide-line and splash fields read the matching TITLEBG to SPLASHFONT resources.
     */
    public static int titleBgColor;
    public static int titleFontColor;
    public static int logoFontColor;
    public static int headerBgColor;
    public static int imageBgColor;
    public static int scrollBgColor;
    public static int scrollBarColor;
    public static int footerBgColor;
    public static int footerFontColor;
    public static int divideLineColor;
    public static int splashBgColor;
    public static int splashFontColor;
    /**
     * The line fields read the LINE resources; the accessible variants read LINEEVENAB and
     * LINEODDAB, and lineFontDisabledColor reads LINEFONT_DISABLE.
     */
    public static int lineSelectColor;
    public static int lineSelectFontColor;
    public static int lineClickedColor;
    public static int lineEvenColor;
    public static int lineOddColor;
    public static int lineEvenAccessibleColor;
    public static int lineOddAccessibleColor;
    public static int lineFontColor;
    public static int lineFontDisabledColor;
    /**
     * From haf_color_TIMELINE, separate from timeFontColor and dateTimeLineColor.
     */
    public static int timeLineColor;
    /**
     * Here field and resource suffixes differ: rtInfoLateColor reads RTINFO_TOLATE and
     * rtInfoOnTimeColor reads RTINFO_INTIME, while rtInfoCancelColor reads RTINFO_CANCEL.
     */
    public static int rtInfoCancelColor;
    public static int rtInfoLateColor;
    public static int rtInfoOnTimeColor;
}
