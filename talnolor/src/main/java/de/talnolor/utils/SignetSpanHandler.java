/*
 * Turns SIGNET and HIGHLIGHT tags, met while HTML text is built, into spans. Opening tags push the
 * current text length, the tag name and its attributes onto three parallel stacks. A closing
 * SIGNET pops them and sets a SignetSpan over the text written since. A HIGHLIGHT open around a
 * signet gives it a second icon built from the HIGHLIGHT attributes. The color fields carry over
 * between signets of one handler, so a signet without color attributes reuses the last colors set.
 */
package de.talnolor.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.ReplacementSpan;

import de.talnolor.android.R;
import de.talnolor.ui.signet.SignetIcon;
import de.talnolor.ui.signet.SignetStyle;
import de.talnolor.ui.span.SignetSpan;

import java.util.ArrayDeque;
import java.util.Locale;

import org.xml.sax.Attributes;

public class SignetSpanHandler implements TagSpanHandler {
    private Context context = null;
    private int backgroundColor = 0;
    private int foregroundColor = 0;
    private boolean rounded = true;
    private ArrayDeque<Integer> positionStack;
    private ArrayDeque<String> tagStack;
    private ArrayDeque<Attributes> attributeStack;
    private boolean highlighting;

    /**
     * A color of 0 counts as not given; a zero foreground is replaced by the signet text color
     * resource when the first span is made.
     */
    public SignetSpanHandler(Context context, int backgroundColor, int foregroundColor, boolean rounded) {
        this.context = context;
        this.rounded = rounded;
        if (backgroundColor != 0) {
            this.backgroundColor = backgroundColor;
        }
        if (foregroundColor != 0) {
            this.foregroundColor = foregroundColor;
        }
        this.positionStack = new ArrayDeque<>();
        this.tagStack = new ArrayDeque<>();
        this.attributeStack = new ArrayDeque<>();
        this.highlighting = false;
    }

    public SignetSpanHandler(Context context) {
        this(context,0, 0, false);
    }

    @Override
    public boolean handleSpanTag(boolean opening, String tag, Editable output, Attributes attr) {
        // Returns false for tags outside the known list, so the caller passes them on. Every known
        // tag, opening or closing, returns true, even a closing one with nothing on the stack.
        if (!HtmlTagBuilder.isKnownTag(tag)) {
            return false;
        }
        if (opening) {
            if (tag.compareToIgnoreCase("HIGHLIGHT") == 0) {
                this.highlighting = true;
            }

            this.positionStack.addLast(output.length());
            this.tagStack.addLast(tag);
            this.attributeStack.addLast(attr);
        } else if(!tagStack.isEmpty()) {
            // Closing HIGHLIGHT pops its name, offset and attributes. While it is open, a closing
            // SIGNET reads the highlight attributes without removing them.
            String openTag = tagStack.removeLast();
            // The name popped from the stack, not the tag argument, picks the case, so any closing
            // known tag ends the most recently opened one.
            switch (openTag) {
                case "SIGNET":
                    ReplacementSpan signet = createSignetSpan(attributeStack.removeLast());
                    // This runs after createSignetSpan, which leaves the offset stack untouched,
                    // so the span starts at the signet's own offset.
                    int startElIdx = positionStack.removeLast();
                    // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either end of the signet
                    // out of the span.
                    output.setSpan(signet, startElIdx, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "HIGHLIGHT":
                    positionStack.removeLast();
                    attributeStack.removeLast();
                    this.highlighting = false;
                    break;
                default:
                    // nothing to do
            }
        }
        return true;
    }

    /**
     * Both attributes must hold decimal integers; a missing one reaches Integer.valueOf(null),
     * which throws NumberFormatException.
     */
    private SignetIcon parseColors(Attributes attr) {
        String bgColor = null, fgColor = null;
        if (attr != null) {
            // Attribute names are looked up in lower case, as "bg_color" and "fg_color".
            bgColor = attr.getValue("BG_COLOR".toLowerCase(Locale.getDefault()));
            fgColor = attr.getValue("FG_COLOR".toLowerCase(Locale.getDefault()));
        }
        return new SignetIcon(this.context, Integer.valueOf(bgColor),Integer.valueOf(fgColor));
    }

    private ReplacementSpan createSignetSpan(Attributes attr) {
        String bgColor = null, fgColor = null;
        if (attr != null) {
            bgColor = attr.getValue("BG_COLOR".toLowerCase(Locale.getDefault()));
            fgColor = attr.getValue("FG_COLOR".toLowerCase(Locale.getDefault()));
        }
        if (bgColor != null) {
            this.backgroundColor = Integer.valueOf(bgColor);
        }
        if (fgColor != null) {
            this.foregroundColor = Integer.valueOf(fgColor);
        }
        // The fallback is written into the field, so it also applies to every later signet of this
        // handler.
        if (this.foregroundColor == 0) {
            // fallback to default signet text color
            this.foregroundColor = ContextCompat.getColor(this.context, R.color.haf_product_signet_text);
        }
        final SignetStyle signetStyle = new SignetStyle(context, this.backgroundColor);
        signetStyle.textColor = this.foregroundColor;
        signetStyle.rounded = this.rounded;
        signetStyle.marginRight = context.getResources().getDimensionPixelSize(R.dimen.haf_product_signet_margin_right);
        signetStyle.marginTop = context.getResources().getDimensionPixelSize(R.dimen.haf_product_signet_margin_top);


        SignetIcon highlightSignet = null;
        if (this.highlighting) {
            Attributes att = attributeStack.peekLast();


            highlightSignet = parseColors(att);
        }

        return new SignetSpan(context, signetStyle, highlightSignet);
    }
}
