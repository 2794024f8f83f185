/*
 * Turns a location-search XML response into Location2 objects and builds the request XML that asks
 * for them. parseLocations resets the per-call list and name set, then XmlParser calls back
 * handleElement for each element. Each MLc element is converted by parseLocation and kept only if
 * it has a non-blank id and name. It is dropped when its name was already seen, unless duplicates
 * are allowed. An Err element stores its code and text for the two getters. buildRequestXml and
 * buildMLcElement go the other way, writing a Location2 as an MLc element with the same attribute
 * letters and type codes.
 */
package de.talnolor.main;

import android.content.Context;

import de.talnolor.app.AppSettings;
import de.talnolor.data.Location2;
import de.talnolor.net.ConnectionFactory;
import de.talnolor.utils.AppHelper;
import de.talnolor.utils.StringUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LocationParser implements XmlHandler {
    private Context context;
    private Vector<Location2> locations;
    /**
     * Names already added during the current parse; the stored values are empty placeholders.
     */
    private Hashtable seenIds;
    private boolean allowDuplicates = false;
    /**
     * Not cleared by parseLocations, so after a parse without an Err element these still hold any
     * earlier error.
     */
    private String errorCode = null;
    private String errorText = null;

    public LocationParser(Context context) {
        this.context = context;
    }

    /**
     * Any exception from the parser is printed and swallowed. The caller gets the locations
     * collected up to that point, possibly an empty vector, but never null.
     */
    public Vector<Location2> parseLocations(byte[] xml, boolean allowDuplicates) {
        XmlParser parser = new XmlParser(this);
        locations = new Vector<>();
        seenIds = new Hashtable();
        this.allowDuplicates = allowDuplicates;
        try {
            parser.parse(xml);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locations;
    }

    @Override
    public void startDocument() {
    }

    @Override
    public boolean handleElement(String closingElement, Hashtable attributes,
                        boolean isCloses, String data) {
        if (closingElement.equals("MLc")) {
            Location2 loc = parseLocation(context, attributes);
            if (loc != null) {
                // Coordinates of exactly 0,0 mark the entry as a reference, overriding the flag
                // that parseLocation set from i or r.
                if (loc.getX() == 0 && loc.getY() == 0) {
                    loc.setReference(true);
                }

                // Duplicates are judged by name, not id, and the first occurrence wins.
                if (allowDuplicates || !seenIds.containsKey(loc.getName())) {
                    locations.addElement(loc);
                    seenIds.put(loc.getName(), "");
                }
            }
        } else if (closingElement.equals("Err")) {
            // Missing attributes store null here, replacing any earlier value.
            errorCode = (String) attributes.get("code");
            errorText = (String) attributes.get("text");
            for (Enumeration e = attributes.elements(); e.hasMoreElements(); ) {
                System.out.println((String) e.nextElement());
            }
        }
        return false;
    }

    /**
     * Attributes are applied in a fixed order, so later ones win. If both i and r are present, r
     * comes last, making the entry a reference with the r value as its id. classUnfiltered
     * likewise overwrites class. Returns null when the id or name is blank.
     */
    public static Location2 parseLocation(Context context, Hashtable attribs) {
        Location2 loc = new Location2();
        String val;

        if ((val = (String) attribs.get("n")) != null) {
            loc.setName(val);
            loc.setDisplayName(val);
        }

        if ((val = (String) attribs.get("i")) != null) {
            loc.setId(val);
            loc.setReference(false);
        }

        if ((val = (String) attribs.get("t")) != null) {
            loc.setType(LocationParser.typeToCode(val));
        }

        if ((val = (String) attribs.get("r")) != null) {
            loc.setReference(true);
            loc.setId(val);
        }

        // Unparsable x, y and dist fall back to 0, but a non-numeric class or classUnfiltered lets
        // NumberFormatException escape this method.
        if ((val = (String) attribs.get("x")) != null) {
            try {
                loc.setX(Integer.parseInt(val));
            } catch (NumberFormatException nfe) {
                loc.setX(0);
            }

        }
        if ((val = (String) attribs.get("y")) != null) {
            try {
                loc.setY(Integer.parseInt(val));
            } catch (NumberFormatException nfe) {
                loc.setY(0);
            }

        }

        // Each "|"-separated category is checked against settings POI1, POI2 and so on, stopping
        // at the first missing key. A setting must split into three ":" parts; the first whose
        // middle part contains the category as a substring supplies the icon in its third part.
        // Setting i to cats.length together with the break ends both loops at the first match. For
        // example, cat "bus|park" with POI1 "x:park:p.png" gives icon "p.png".
        if ((val = (String) attribs.get("cat")) != null) {
            String[] cats = StringUtil.split(val, "|");
            for (int i = 0; i < cats.length; i++) {
                int no = 1;
                while (AppSettings.getInstance().hasKey("POI" + no)) {
                    String[] poi = StringUtil.split(AppSettings.getInstance().getStringOrNull("POI" + no),
                            ":");
                    if (poi.length == 3) {
                        if (poi[1].contains(cats[i])) {
                            loc.setPoiIcon(poi[2]);
                            i = cats.length;
                            break;
                        }
                    }
                    no++;
                }
            }
        }

        if ((val = (String) attribs.get("dist")) != null) {
            try {
                loc.setDistance(Integer.parseInt(val));
            } catch (NumberFormatException nfe) {
                loc.setDistance(0);
            }
        }

        if (((val = (String) attribs.get("class")) != null) && (val.length() > 0)) {
            loc.setProductClass(Integer.parseInt(val));
        }
        if (((val = (String) attribs.get("classUnfiltered")) != null) && (val.length() > 0)) {
            loc.setProductClass(Integer.parseInt(val));
        }
        if (!LocationParser.isValidLocation(loc)) {
            loc = null;
        }
        final String matchId = "";
        if ((matchId != null) && (matchId.trim().length() != 0)) {
            loc.setMatchId(matchId.trim());
        }
        return loc;
    }

    /**
     * Unknown types, including lower-case spellings, map to 0. codeToType turns 0 into "ALLTYPE",
     * so these do not round-trip.
     */
    public static int typeToCode(String type) {
        int code = 0;
        if (type.equals("ADR")) {
            code = 2;
        } else if (type.equals("POI")) {
            code = 3;
        } else if (type.equals("ST")) {
            code = 1;
        }
        return code;
    }

    /**
     * Blank means empty after trimming; a null location is also invalid.
     */
    private static boolean isValidLocation(Location2 a_bhf) {

        boolean isValid = false;

        if (a_bhf != null) {
            if ((a_bhf.getId() != null) && !a_bhf.getId().trim().equals("")) {
                if ((a_bhf.getName() != null) && !a_bhf.getName().trim().equals("")) {
                    isValid = true;
                }
            }
        }
        return isValid;
    }

    @Override
    public void endDocument() {
    }

    /**
     * The two branches differ only in the MLcReq start tag, which gains dataSource and psCountry
     * when the location has a country. The lang attribute holds the literal "<LANG2>" as written.
     * The finished string goes to ConnectionFactory.buildRequest together with the context.
     */
    public String buildRequestXml(Location2 a_bhf) {
        String xml;
        if(a_bhf.getPsCountry() == null) {
            xml  = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
            xml += "<ReqC ver=\""+AppHelper.getVersionName(true)+"\" prod=\"androidversion\" lang=\"<LANG2>\">";
            xml += "<MLcReq>";
            xml += buildMLcElement(a_bhf);
            xml += "</MLcReq>";
            xml += "</ReqC>";
        } else {
            xml  = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>";
            xml += "<ReqC ver=\""+AppHelper.getVersionName(true)+"\" prod=\"androidversion\" lang=\"<LANG2>\">";
            xml += "<MLcReq dataSource=\"PSFILE\" psCountry=\""+a_bhf.getPsCountry()+"\">";
            xml += buildMLcElement(a_bhf);
            xml += "</MLcReq>";
            xml += "</ReqC>";
        }

        return ConnectionFactory.buildRequest(context, xml);
    }

    /**
     * Builds one self-closing MLc tag. Name and type are written as n="*" when a country is set,
     * as the escaped name when the name is not null, and are left out otherwise.
     */
    public static String buildMLcElement(Location2 reqBhf) {
        final String name = reqBhf.getName();
        final int type = reqBhf.getType();
        final String id = reqBhf.getId();
        String lastQuest = "<MLc ";
        if(reqBhf.getPsCountry() != null) {
            lastQuest = "<MLc n=\"*\" t=\"" + LocationParser.codeToType(type) + "\" ";
        } else if (name != null) {
            lastQuest = "<MLc n=\"" + escapeXml(name) + "\" t=\"" + LocationParser.codeToType(type) + "\" ";
        }

        // A reference id is sent as r alone. A normal id is sent as i together with x and y,
        // matching the attributes parseLocation reads.
        if (id != null) {
            if (reqBhf.isReference()) {
                lastQuest += "r";
                lastQuest += "=\"" + escapeXml(id) + "\" ";
            } else {
                lastQuest += "i";
                lastQuest += "=\"" + escapeXml(id) + "\" ";
                lastQuest += "x=\"" + reqBhf.getX() + "\" ";
                lastQuest += "y=\"" + reqBhf.getY() + "\" ";
            }
        } else {
            // Without an id, a filter attribute f is added if there is a station attribute or a
            // number range. The range counts only when no country is set and both bounds differ
            // from -1. For example, attribute "A" with range 10 to 20 gives
            // f="selectStationAttribute;A;selectStationNumberFilter;10;20".
            if (reqBhf.getStationAttribute() != null || (reqBhf.getPsCountry() == null && (reqBhf.getStationNumberFrom() != -1 && reqBhf.getStationNumberTo() != -1))) {
                lastQuest += "f=\"";

                if (reqBhf.getStationAttribute() != null) {
                    lastQuest += "selectStationAttribute;" + reqBhf.getStationAttribute();
                }

                if (reqBhf.getPsCountry() == null && (reqBhf.getStationNumberFrom() != -1 && reqBhf.getStationNumberTo() != -1)) {
                    if (reqBhf.getStationAttribute() != null) {
                        // The separator is only written when both filter parts are present.
                        lastQuest += ";";
                    }
                    lastQuest += "selectStationNumberFilter;" + reqBhf.getStationNumberFrom() + ";" + reqBhf.getStationNumberTo();
                }

                lastQuest += "\" ";
            }
        }

        lastQuest += "/>";
        return lastQuest;
    }

    private static String escapeXml(String value) {
        // The ampersand is replaced first, so the entities added by the later replacements are not
        // escaped a second time.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Code 0 and any code outside 1 to 3 give "ALLTYPE".
     */
    public static String codeToType(int typeNo) {
        String type = "";
        switch (typeNo) {

            case 1:
                type += "ST";
                break;
            case 2:
                type += "ADR";
                break;
            case 3:
                type += "POI";
                break;
            case 0:
            default:
                type += "ALLTYPE";
        }
        return type;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorText() {
        return errorText;
    }

}
