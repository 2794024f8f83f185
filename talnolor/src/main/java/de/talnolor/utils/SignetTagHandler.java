/*
 * Lets a TagSpanHandler see every element of an Html.fromHtml parse. The input is wrapped in a
 * SIGNET tag that Html does not handle itself, so Html calls handleTag for it. That first call
 * puts this object in as the reader's content handler, ahead of Html's own. From then on the
 * filter sees each element start first, and Html gets it only if the filter declines. A
 * per-element stack makes the matching end take the same route.
 */
package de.talnolor.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SignetTagHandler implements Html.TagHandler, ContentHandler {

    private Editable editable;
    private ContentHandler delegate;
    private ArrayDeque<Boolean> tagStack = new ArrayDeque<>();
    private final TagSpanHandler filter;

    /**
     * Private so each fromHtml call gets a fresh instance, since delegate, editable and the stack
     * belong to one parse.
     */
    private SignetTagHandler(TagSpanHandler filterHtml) {
        this.filter = filterHtml;
    }

    public static Spanned fromHtml(String string, TagSpanHandler filterHtml) {
        return Html.fromHtml(String.format(Locale.getDefault(), "<SIGNET>&#8203;%s</SIGNET>", string), null, new SignetTagHandler(filterHtml));
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable editable, XMLReader xmlReader) {
        if (delegate == null) {
            this.editable = editable;
            delegate = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
            // false stands for the wrapper SIGNET, whose start Html has already processed, so its
            // end is forwarded to Html as well.
            tagStack.addLast(false);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        boolean isHandledByFilter = filter.handleSpanTag(true, localName, editable, attributes);
        tagStack.addLast(isHandledByFilter);
        if (!isHandledByFilter) {
            delegate.startElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        boolean isHandledByFilter = tagStack.removeLast();
        if (!isHandledByFilter) {
            delegate.endElement(uri, localName, qName);
        }
        // The filter gets every end, claimed or not, with null attributes, and decides from its
        // own stack what to close.
        filter.handleSpanTag(false, localName, editable, null);
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        delegate.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        delegate.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        delegate.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        delegate.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        delegate.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] chars, int start, int length) throws SAXException {
        delegate.characters(chars, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] chars, int start, int length) throws SAXException {
        delegate.ignorableWhitespace(chars, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        delegate.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String s) throws SAXException {
        delegate.skippedEntity(s);
    }

}
