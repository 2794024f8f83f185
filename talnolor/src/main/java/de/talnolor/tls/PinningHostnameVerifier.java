/*
 * Loads certificate pins from the app's network_security_config XML resource and checks TLS peers
 * against them. The constructor turns each domain-config element into a DomainPinSet of its
 * domains and pins; a parse failure leaves the list null, which isConfigured reports. verify first
 * runs the platform's default hostname check. It then hashes the peer's first certificate with
 * SHA-256, Base64-encodes the hash, and requires it among the pins of the first config that
 * matches the host. Hosts with no matching config pass.
 */
package de.talnolor.tls;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;

import de.talnolor.android.R;
import de.talnolor.tls.model.DomainPinSet;
import de.talnolor.tls.model.Pin;
import de.talnolor.tls.model.PinnedDomain;
import de.talnolor.utils.AppHelper;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * HostnameVerifier that validates TLS/SSL certificates based on a simple certificate pinning implementation
 * based on the specs of Androids network_security_config-feature.
 */
public class PinningHostnameVerifier implements HostnameVerifier {

    /**
     * Filled in document order, so when several configs cover one host, findConfig returns the
     * earlier one.
     */
    private List<DomainPinSet> domainConfigs = new ArrayList<>();

    public PinningHostnameVerifier(@NonNull Context context){
        try(XmlResourceParser parser = context.getResources().getXml(R.xml.network_security_config)){

            parser.next();
            parser.nextTag();
            parser.require(XmlPullParser.START_TAG, null, "network-security-config");

            // Text and other non-start events are passed over; each domain-config start tag goes
            // to parseDomainConfig, which reads on to its matching end tag.
            while(parser.next() != XmlPullParser.END_TAG){
                if(parser.getEventType() != XmlPullParser.START_TAG){
                    continue;
                }
                if("domain-config".equals(parser.getName())){
                    parseDomainConfig(parser);
                }
            }
        }catch(XmlPullParserException | IOException e){
            // Logs only in debug builds, but in every build domainConfigs becomes null, so
            // isConfigured returns false.
            if(AppHelper.isDebugBuild())
                Log.e("TlsPinning", "Invalid TLS pinning configuration! HTTPS in WebViews is now disabled", e);

            domainConfigs = null;
        }
    }

    public boolean isConfigured(){
        return domainConfigs != null;
    }

    @Override
    public boolean verify(final String hostname, final SSLSession session) {
        // The default check runs first, so pinning can only narrow what the platform accepts.
        if(!HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)){
            // the connection didn't pass the default verification
            return false;
        }

        try{
            final Certificate[] chain = session.getPeerCertificates();
            // Index 0 is the peer's own certificate, and its whole encoded form is hashed.
            final Certificate certificate = chain[0];

            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(certificate.getEncoded());
            final String fingerprint = Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP);

            // The hash is computed before the lookup, so a hashing exception fails the check even
            // for hosts that have no pins.
            final DomainPinSet config = findConfig(hostname);
            if(config == null){
                // no configuration found for the domain the request was to,
                // so we let the request pass
                return true;
            }

            final Set<Pin> expectedPins = config.getPins();
            // Pin equality compares both strings exactly, so only configured pins with the digest
            // SHA-256 and the same Base64 text can match.
            final Pin actualPin = new Pin("SHA-256", fingerprint);

            if(!expectedPins.contains(actualPin)){
                if(AppHelper.isDebugBuild())
                    Log.e("TlsPinning", "TLS PINNING ERROR: Fingerprints do not match! expected: " + expectedPins + " actual: " + actualPin);

                return false;
            }
         }catch(SSLPeerUnverifiedException | NoSuchAlgorithmException | CertificateEncodingException e){
            if(AppHelper.isDebugBuild())
                Log.e("TlsPinning", "Error in SSL pinning", e);

            return false;
        }
        return true;
    }

    /**
     * Merges the domains and pins of all child elements into one DomainPinSet; several pin-set
     * elements add to one set, and duplicate pins collapse.
     */
    private void parseDomainConfig(XmlResourceParser parser) throws IOException, XmlPullParserException {
        // This is only invoked if parser.getEventType() == PARSER.START_TAG with parser.getName() == "domain-config"

        parser.require(XmlPullParser.START_TAG, null, "domain-config");
        List<PinnedDomain> domains = new ArrayList<>();
        Set<Pin> pins = new HashSet<>();

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if("domain".equals(parser.getName())) {
                domains.add(parseDomain(parser));
            }else if("pin-set".equals(parser.getName())){
                parsePinSet(parser, pins);
            }
        }

        // A config with no domains is still stored, but it can never match a host.
        domainConfigs.add(new DomainPinSet(domains, pins));

        parser.require(XmlPullParser.END_TAG, null, "domain-config");
    }

    private void parsePinSet(XmlResourceParser parser, Set<Pin> set) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "pin-set");

        while(parser.next() != XmlPullParser.END_TAG){
            if(parser.getEventType() != XmlPullParser.START_TAG){
                continue;
            }
            if("pin".equals(parser.getName())){
                set.add(parsePin(parser));
            }
        }
        parser.require(XmlPullParser.END_TAG, null, "pin-set");
    }

    @NonNull private Pin parsePin(XmlResourceParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "pin");

        // A missing digest attribute defaults to SHA-256, and the element's text becomes the
        // fingerprint.
        final String digest = parser.getAttributeValue(null, "digest");
        final String fingerprint = readText(parser);

        parser.require(XmlPullParser.END_TAG, null, "pin");

        return new Pin(digest == null ? "SHA-256" : digest, fingerprint);

    }

    private PinnedDomain parseDomain(XmlResourceParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "domain");

        final boolean includeSubdomains = parser.getAttributeBooleanValue(null, "includeSubdomains", false);
        final String domain = readText(parser);

        parser.require(XmlPullParser.END_TAG, null, "domain");

        return new PinnedDomain(domain, includeSubdomains);
    }

    /**
     * Either way the parser ends on the element's end tag: text is read and then skipped past, and
     * an element with no text goes straight to its end tag and returns the initial value.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * @param hostname a valid hostname in format {@code example.com}
     * @return {@link DomainPinSet} if configured, null otherwise
     */
    public DomainPinSet findConfig(String hostname){
        // Requires isConfigured to be true. Example: with a config for example.com including
        // subdomains listed before one for api.example.com, the host api.example.com gets the
        // first config.
        for(DomainPinSet config : domainConfigs){
            if(config.matchesDomain(hostname)){
                return config;
            }
        }
        return null;
    }
}
