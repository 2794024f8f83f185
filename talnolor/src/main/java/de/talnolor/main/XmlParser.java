/*
 * Parses XML as a character-driven state machine and reports elements to an XmlHandler as they
 * complete. parse decodes a whole byte array with decodeBytes and passes each character to
 * feedChar; feedByte can instead take raw UTF-8 one byte at a time. feedChar keeps the current
 * token in buffer, the open element names in tagStack and the pending start tag in tagName and
 * attributes, so characters must arrive in document order. A start tag is reported late: when its
 * first child starts, together with its text when its end tag arrives, or at once with the flag
 * true when it is self-closing. When the handler accepts a start tag that has children, the raw
 * markup inside it is recorded and handed over with the end-tag call.
 */
package de.talnolor.main;

import java.util.Hashtable;
import java.util.Stack;

public class XmlParser {
	
    /**
     * Receives the startDocument, handleTag and endDocument calls. Its handleTag result decides
     * whether inner markup is recorded.
     */
    XmlHandler handler;
    /**
     * Holds the token being read in the current state. Most state changes clear it, but PLAINTAG
     * and SKIPSPACE let it grow over the whole start tag so that "/>" can be found at its end.
     */
    private StringBuffer buffer;
    /**
     * Current state, one of the constants below. It starts at PREFIX2 so that startDocument runs
     * on the first character.
     */
    int state;
    
    /**
     * PREFIX to PROCESS handle what comes before the root. XMLBODY to ENDTAG handle element
     * content and what follows a tag. PLAINTAG to ATTRING read a start tag and its attributes.
     */
    private static final int PREFIX          = 0x00;
    private static final int XML             = 0x01;
    private static final int DOCTYPE         = 0x02;
    private static final int INLINE          = 0x03;
    private static final int COMMENT         = 0x04;
    private static final int PROCESS         = 0x05;
    private static final int XMLBODY         = 0x06;
    private static final int XMLBODYXML      = 0x07;
    private static final int COMMENTXMLBODY  = 0x08;
    private static final int CDATAXMLBODY    = 0x09;
    private static final int ENDXMLBODY      = 0x0a;
    private static final int AFTERTAG        = 0x0b;
    private static final int AFTERTAGXML     = 0x0c;
    private static final int COMMENTAFTERTAG = 0x0d;
    private static final int ENDTAG          = 0x0e;
    private static final int PLAINTAG        = 0x0f;
    private static final int SKIPSPACE       = 0x10;
    private static final int ATTRTEXT        = 0x11;
    private static final int NEEDEQUAL       = 0x12;
    private static final int NEEDQUOT        = 0x13;
    private static final int ATTRING2        = 0x14;
    private static final int ATTRING         = 0x15;
    private static final int PREFIX2         = 0x16;
    private static final int AFTERXML        = 0x17;

    /**
     * Names of open elements, innermost on top. An end tag must match the top, or parsing stops
     * with IllegalArgumentException.
     */
    private Stack tagStack;
    
    /**
     * tagName and attributes hold a start tag that has been read but not yet reported; both are
     * cleared to null once handleTag has received them.
     */
    String tagName;
    Hashtable attributes;
    /**
     * xmlText holds the whole decoded input of the last parse call.
     */
    private String attributeName, xmlText;
    
    /**
     * Unescaped text of the current element so far, with CDATA added raw. It is set to null when a
     * child starts, so any text before a first child is dropped.
     */
    private String bodyText = null;
    /**
     * Raw markup being recorded for an element the handler accepted. It is null when nothing is
     * recorded, and only one element is recorded at a time.
     */
    private StringBuffer bodyBuffer = null;
    /**
     * Size of tagStack when recording began; it tells the recorded element's own end tag apart
     * from that of a nested one.
     */
    private int tagDepth;
    
    /**
     * Nothing is reported here; startDocument and tagStack wait for the first character.
     */
    public XmlParser(XmlHandler handler) {
    	this.handler = handler;
    	this.state = PREFIX2;
    	byteCount = 0;
    	buffer = new StringBuffer();
    }
	
    /**
     * Decodes the whole array first, so that a charset from the XML declaration can apply, then
     * feeds every character. Handler calls happen during this call, and malformed input ends it
     * with IllegalArgumentException.
     */
    public final void parse(byte[] data) {
		xmlText = de.talnolor.main.XmlParser.decodeBytes(data);

		for (int pos = 0; pos < xmlText.length(); ++pos) {
			feedChar(xmlText.charAt(pos));
		}
    }
    
    /**
     * Number of bytes of the current UTF-8 sequence held in utf8Bytes.
     */
    private int byteCount = 0;
    private byte[] utf8Bytes=new byte[3];    
    
    /**
     * Incremental UTF-8 decoder for one- to three-byte sequences, so it only yields characters up
     * to U+FFFF. Bytes wait in utf8Bytes until a sequence completes. For example, 0xC3 0xA4 gives
     * (0x03 << 6) | 0x24 = U+00E4.
     */
    public void feedByte(byte newbyte) { 
        utf8Bytes[byteCount++] = newbyte;
        int first = utf8Bytes[0] & 0xFF;
        // A lead byte of 0x80 or above waits for more bytes.
        if (byteCount == 1) {
            if (first < 0x80) {
                feedChar((char)first);
                byteCount=0;
            }
        } else if (byteCount == 2) {
          // A lead of the form 110xxxxx makes a two-byte sequence; any other lead waits for a
          // third byte.
          if (((first & 0xe0) >> 5) == 6) {
            int value = first & 0x1F;
            first = utf8Bytes[1] & 0xFF;
            if (((first & 0xC0) >> 6) == 2) {
              value=(value << 6) | (first & 0x3F);
                feedChar((char)value);
                byteCount=0;
            } else {
              throw new IllegalArgumentException("UTF-8 error 1");
            }
          }
        } else if (byteCount==3) {
          // At three bytes the lead must be 1110xxxx; for example, E2 82 AC gives (0x2 << 12) |
          // (0x02 << 6) | 0x2C = U+20AC. A four-byte lead, or a continuation byte in first place,
          // ends here with error 4.
          if (((first & 0xf0) >> 4) == 0x0e) {
            int output = (first & 0x0f) << 12;
            first = utf8Bytes[1] & 0xFF;
            if (((first & 0xC0) >> 6) == 2) {
              output |= ((first & 0x3F) << 6);
              first = utf8Bytes[2] & 0xFF;
              if (((first & 0xC0) >> 6) == 2) {
                output |= (first & 0x3F);
                feedChar((char)output);
                byteCount=0;
              } else {
                throw new IllegalArgumentException("UTF-8 error 2");
              }
            } else {
              throw new IllegalArgumentException("UTF-8 error 3");
            }
          } else {
            throw new IllegalArgumentException("UTF-8 error 4");
          }
        } 
    }
	
    /**
     * Appends ch to buffer, and to bodyBuffer while recording, before acting on the current state,
     * so each state sees the new character at the end of buffer.
     */
    public void feedChar(char ch) {
        // On the very first character, reports startDocument and creates tagStack.
        if (state==PREFIX2) {
         	state = PREFIX;
         	handler.startDocument();
         	tagStack = new Stack();
        }    	
    	
    	buffer.append(ch);
    	if (bodyBuffer != null) {
    		bodyBuffer.append(ch);
    	}
    	
    	if (buffer.capacity() - buffer.length() < 5) {
    		// Grow the buffer in chunks of 2048 chars
    		buffer = new StringBuffer(buffer.length() + 2048)
    			.append(buffer.toString());
    	}
    	
    	if (bodyBuffer != null) {
    		if (bodyBuffer.capacity() - bodyBuffer.length() < 5) {
	    		// Same chunked growth as above
    			bodyBuffer = new StringBuffer(bodyBuffer.length() + 2048)
    				.append(bodyBuffer.toString());
    		}
    	}
    			
        if (state==PREFIX) {
        	// Whitespace before a tag is trimmed away; anything but "<" is an error.
        	trimBuffer(buffer);
        	if (equalsText(buffer,"<")) state = XML;
        	else if (buffer.length()!=0) throw new IllegalArgumentException("Expected < at beginning of XML Stream found "+buffer);
        } else if (state==XML) {
        	// The buffer grows until it names a declaration, comment, doctype or start tag; the
        	// limit of 10 leaves room for the nine characters of "<!DOCTYPE". Only a cased letter
        	// opens a tag, since it differs in lower and upper case: "<a" passes, while "<1" or
        	// "<_" does not.
        	trimBuffer(buffer);
        	if (equalsText(buffer,"<?")) state = PROCESS;
        	else if (equalsText(buffer,"<!--")) state = COMMENT;
            else if (equalsText(buffer,"<!DOCTYPE")) state = DOCTYPE;
            else if (buffer.length()==2 && Character.toLowerCase(ch)!=Character.toUpperCase(ch)) { // Plausibly a start tag
            	state = PLAINTAG;
            } else if (buffer.length()>10) throw new IllegalArgumentException("Found "+buffer+" instead of tag at beginning of XML Stream");
        } else if (state==PROCESS) {
        	// Processing instructions, comments and doctypes are skipped. Each returns to PREFIX,
        	// so more of them may come before the root.
        	if (endsWith(buffer,"?>")) {
	            state = PREFIX;
            	buffer.setLength(0);
            }
        } else if (state==COMMENT) {
        	if (endsWith(buffer,"-->")) {
	            state = PREFIX;
            	buffer.setLength(0);
            }
        } else if (state == DOCTYPE) {
        	if (endsWith(buffer,">")) {
	            state = PREFIX;
            	buffer.setLength(0);
        	} else if (endsWith(buffer,"[")) {
        		state = INLINE;
            	buffer.setLength(0);
        	}
        } else if (state == INLINE) {
        	if (endsWith(buffer,"]")) {
	            state = DOCTYPE;
            	buffer.setLength(0);
        	}
        } else if (state == PLAINTAG) {
        	// A self-closing tag without attributes, such as "<br/>", gives the name "br". It is
        	// reported at once with true and never pushed, so it gets no end-tag call.
        	if (endsWith(buffer,"/>")) {
        		tagName = substringOf(buffer,1,buffer.length()-2);
        		attributes = new Hashtable();
        		handler.handleTag(tagName,attributes,true,null);
        		tagName=null;
        		attributes=null;
        		// endDocument fires whenever an element closes with nothing left open, for example
        		// a self-closing root.
        		if (tagStack.size()==0) {
        			handler.endDocument();
        			state = AFTERTAG;
        		} else state = AFTERTAG;
        		buffer.setLength(0);
        	} else if (ch=='>') {
        		tagName = substringOf(buffer,1,buffer.length()-1);
        		attributes = new Hashtable();
        		tagStack.push(tagName);
        		state = XMLBODY;
        		buffer.setLength(0);
        		bodyText = "";
        	} else if (ch<=' ') {
        		tagName = substringOf(buffer,1,buffer.length()-1);
        		attributes = new Hashtable();
        		state = SKIPSPACE;
        	}
        } else if (state == SKIPSPACE) {
        	// Same outcomes as in PLAINTAG, now with the attributes read so far.
        	if (endsWith(buffer,"/>")) {
        		handler.handleTag(tagName,attributes,true,null);
        		tagName=null;
        		attributes=null;
        		if (tagStack.size()==0) {
        			handler.endDocument();
        			state = AFTERTAG;
        		} else state = AFTERTAG;
        		buffer.setLength(0);
        	} else if (ch=='>') {
        		tagStack.push(tagName);
        		state = XMLBODY;
        		buffer.setLength(0);
        		bodyText = "";
        	} else if (Character.toLowerCase(ch)!=Character.toUpperCase(ch)) { // Start of an attribute name
        		buffer.setLength(0);
        		buffer.append(ch);
        		state = ATTRTEXT;
        	}
        } else if (state == ATTRTEXT) {
        	// A name runs up to '=' or whitespace, and that last character is cut off; "id = 'x'"
        	// passes through NEEDEQUAL, NEEDQUOT and ATTRING.
        	if (ch=='=') {
        		attributeName = substringOf(buffer,0,buffer.length()-1);
        		state = NEEDQUOT;
        		buffer.setLength(0);
        	} else if (ch<=' ') {
        		attributeName = substringOf(buffer,0,buffer.length()-1);
        		state = NEEDEQUAL;
        	}
        } else if (state == NEEDEQUAL) {
        	if (ch=='=') {
        		state = NEEDQUOT;
        		buffer.setLength(0);
        	} else if (ch>' ') {
        		throw new IllegalArgumentException("Awaiting '=' in "+tagName+" "+attributeName);
        	}
        } else if (state == NEEDQUOT) {
        	// The opening quote chooses the closing one, so the other kind of quote may appear
        	// inside the value.
        	if (ch=='"') {
        		state=ATTRING2;
           		buffer.setLength(0);
        	} else if (ch=='\'') {
        		state=ATTRING;
           		buffer.setLength(0);
        	} else if (ch>' ') {
        		throw new IllegalArgumentException("Awaiting \" or ' in "+tagName+" "+attributeName);
        	}
        } else if (state == ATTRING2) {
        	if (ch=='"') {
           		// Values are unescaped, and a repeated attribute name replaces the earlier value
           		// in the Hashtable.
           		attributes.put(attributeName,unescape(substringOf(buffer,0,buffer.length()-1)));
           		attributeName = null;
				buffer.setLength(0);
				state = SKIPSPACE;
        	}
        } else if (state == ATTRING) {
        	if (ch=='\'') {
           		attributes.put(attributeName,unescape(substringOf(buffer,0,buffer.length()-1)));
           		attributeName = null;
				buffer.setLength(0);
				state = SKIPSPACE;
        	}
        } else if (state == AFTERTAG) {
        	// Between tags only whitespace is allowed, so text after a child element is an error.
        	trimBuffer(buffer);
        	if (equalsText(buffer,"<")) state = AFTERTAGXML;
        	else if (buffer.length()!=0) throw new IllegalArgumentException("Expected beginning of tag found "+buffer);        		
        } else if (state == AFTERTAGXML) {
        	// A comment, end tag or start tag may follow a tag; more than four characters without
        	// a match is an error.
        	trimBuffer(buffer);
        	if (equalsText(buffer,"<!--")) state = COMMENTAFTERTAG;
        	else if (equalsText(buffer,"</")) state = ENDTAG;
        	else if (buffer.length()==2 && Character.toLowerCase(ch)!=Character.toUpperCase(ch)) state = PLAINTAG;
        	else if (buffer.length()>4) throw new IllegalArgumentException("Found "+buffer+" instead of tag");
        } else if (state == COMMENTAFTERTAG) {
        	if (endsWith(buffer,"-->")) {
        		state = AFTERTAG;
        		buffer.setLength(0);
        	}
        } else if (state == ENDTAG) {
        	if (ch=='>') {
           		// Make sure we actually leave the tag that was opened last
           		String element = substringOf(buffer,2,buffer.length()-1).trim();   		
	           	// peek on an empty stack, as for an end tag after the root has closed, throws
	           	// EmptyStackException.
	           	if (!element.equals(tagStack.peek())) {
	           		throw new IllegalArgumentException("End tag "+element+" != expected tag "+tagStack.peek());
	           	}
           		// Raw text recorded since the start tag, without this end tag
           		String body;
           		// Recording ends only at the recorded element's own end tag, when the stack size
           		// equals tagDepth. For <p><b>x</b></p> recorded at p, bodyBuffer "<b>x</b></p>"
           		// minus the four characters of "</p>" leaves "<b>x</b>".
           		if (bodyBuffer!=null && tagDepth==tagStack.size()) {
		       		// buffer holds exactly the end tag, because it was cleared when the last child
		       		// closed. Cutting its length leaves only the inner markup.
		       		bodyBuffer.setLength(bodyBuffer.length() - buffer.length());
		       		body = bodyBuffer.toString();
	        		bodyBuffer = null;
           		}
           		else body = null;
	            tagStack.pop();
           		// Elements with children get their end tag reported here, with the recorded markup
           		// or null.
           		handler.handleTag("/"+element,null,false,body);
        		if (tagStack.size()==0) {
        			handler.endDocument();
        			state = AFTERTAG;
        		} else state = AFTERTAG;
        		buffer.setLength(0);
        	}
        } else if (state == XMLBODY) {
        	// Text is collected until '<' and unescaped piece by piece, so text split by a comment
        	// is joined: "x<!--c-->y" gives "xy".
        	if (ch=='<') {
        		bodyText += unescape(substringOf(buffer,0,buffer.length()-1));
        		buffer.setLength(0);
        		buffer.append(ch);
        		state = XMLBODYXML;
        	}
        } else if (state == XMLBODYXML) {
        	if (equalsText(buffer,"<!--")) state = COMMENTXMLBODY;
        	else if (equalsText(buffer,"</")) state = ENDXMLBODY;
        	else if (equalsText(buffer,"<![CDATA[")) {buffer.setLength(0);state = CDATAXMLBODY;}
        	else if (buffer.length()==2 && Character.toLowerCase(ch)!=Character.toUpperCase(ch)) {
            	// A child means this element has no text body. Its start tag is reported now,
            	// before PLAINTAG overwrites tagName. If the handler returns true and nothing is
            	// recorded yet, recording starts with the "<x" already read.
            	bodyText = null;
        		if (handler.handleTag(tagName,attributes,false,null) && bodyBuffer == null) {
	        		bodyBuffer = new StringBuffer(substringOf(buffer,0,2));
	        		tagDepth = tagStack.size();
        		}
        		tagName = null;
        		attributes = null;
            	state = PLAINTAG;
        	} else if (buffer.length()>10) {
           		throw new IllegalArgumentException("Found "+buffer+" instead of tag or entity in body of "+tagName);
        	}
        } else if (state == ENDXMLBODY) {
        	// A text-only or empty element is reported here twice, first its start tag with
        	// attributes and text, then its end tag with a null body; "<a x="1">hi</a>" gives
        	// ("a", {x=1}, false, "hi") and then ("/a", null, false, null).
        	if (ch=='>') {
           		String element = substringOf(buffer,2,buffer.length()-1).trim();
	           	if (!element.equals(tagStack.peek())) {
	           		throw new IllegalArgumentException("End tag "+element+" != expected tag "+tagStack.peek());
	           	}
	            tagStack.pop();
	            // Report the start tag together with its text body, then the end tag
           		handler.handleTag(tagName,attributes,false,bodyText);
           		tagName = null;
           		attributes = null;
           		bodyText = null;
           		handler.handleTag("/"+element,null,false,null);
        		if (tagStack.size()==0) {
        			handler.endDocument();
        			state = AFTERTAG;
        		} else state = AFTERTAG;
        		buffer.setLength(0);
        	}
        } else if (state == COMMENTXMLBODY) {
        	if (endsWith(buffer,"-->")) {
        		state = XMLBODY;
        		buffer.setLength(0);
        	}
        } else if (state == CDATAXMLBODY) {
    		// CDATA content is added raw, without unescaping; "<![CDATA[a&lt;]]>" adds "a&lt;".
    		if (endsWith(buffer,"]]>")) {
    			bodyText+=substringOf(buffer,0,buffer.length()-3);
        		state = XMLBODY;
        		buffer.setLength(0);
            }
        } else if (state==AFTERXML) {
        	trimBuffer(buffer);
        	if (buffer.length()!=0) throw new IllegalArgumentException("Found "+buffer+" after XML ends");
        }
    }
    
    /**
     * Resolves the five XML entities, &nbsp; and numeric references. An '&' that starts no known
     * entity is kept; "a&lt;b&c" gives "a<b&c". Empty input returns "".
     */
    public static String unescape(String xml) { // Unescape any quoted characters    	
    	StringBuffer result = new StringBuffer();
    	int at=0;
    	while (true) {
    		// Each pass copies the text up to the next '&', or up to the end, and then consumes
    		// one entity.
    		int i = xml.indexOf('&',at);
    		if (i<0) i=xml.length();
    		result.append(xml.substring(at, i));
    		if (xml.startsWith("&amp;",i)) {
    			result.append('&');
    			at=i+5;
    		} else if (xml.startsWith("&lt;",i)) {
    			result.append('<');
    			at=i+4;
    		} else if (xml.startsWith("&gt;",i)) {
    			result.append('>');
    			at=i+4;
    		} else if (xml.startsWith("&apos;",i)) {
    			result.append("'");
    			at=i+6;    
    		} else if (xml.startsWith("&quot;",i)) {
    			result.append("\"");
    			at=i+6;    
    		} else if (xml.startsWith("&#8211;",i)) {
    			result.append("-");
    			at=i+7;
    		} else if (xml.startsWith("&nbsp;",i)) {
    			result.append('\u00A0');    			
    			at=i+6;
    		} else if (xml.startsWith("&#x",i) && xml.indexOf(';', i) > i) {
    			int semi = xml.indexOf(';', i);
    			int code = -1;
    			try {
    				code = Integer.parseInt(xml.substring(i+3,semi),16);
    			} catch (Exception e) {}
    			if (code != -1) result.append((char) code);
    			at=semi+1;
    		} else if (xml.startsWith("&#",i) && xml.indexOf(';', i) > i) {
    			int semi = xml.indexOf(';', i);
    			int code = -1;
    			try {
    				code = Integer.parseInt(xml.substring(i+2,semi));
    			} catch (Exception e) {}
    			if (code != -1) result.append((char) code);
    			at=semi+1;
    		} else if (xml.startsWith("&",i)) {
    			result.append("&");
    			at=i+1;    			
    		} else at = i;
    		if (at>=xml.length()) return result.toString();
    	}

    }

    /**
     * Compares from the end; a tail shorter than sub never matches.
     */
    private static boolean endsWith(StringBuffer tail, String sub) {
    	int len = sub.length();
    	int tlen = tail.length();
    	if (len>tlen) return false;
    	for (int i=0;i<len;++i) {
    		if (sub.charAt(len-i-1)!=tail.charAt(tlen-i-1)) return false;
    	}
    	return true;
    }
    
    /**
     * Equality with the whole buffer, which lets the prefix states keep waiting while a longer
     * keyword is still incomplete.
     */
    private static boolean equalsText(StringBuffer tail, String text) {
    	int len = text.length();
    	if (len==tail.length()) {
        	for (int i=0;i<len;++i) {
        		if (text.charAt(i)!=tail.charAt(i)) return false;
        	}
        	return true;        			
    	} else return false;
    }
    
    /**
     * Every character up to and including the space counts as whitespace, including control
     * characters.
     */
    private static void trimBuffer(StringBuffer buffer) {
    	while (buffer.length()!=0 && buffer.charAt(0)<=' ') buffer.deleteCharAt(0);
    	while (buffer.length()!=0 && buffer.charAt(buffer.length()-1)<=' ') buffer.deleteCharAt(buffer.length()-1);    	
    }
    
    /**
     * Copies characters from from, inclusive, to to, exclusive.
     */
    private static String substringOf(StringBuffer source, int from, int to) {
    	char[] buffer = new char [to - from];
    	source.getChars(from, to, buffer, 0);
    	return new String(buffer);
    }
    
    /**
     * Decodes with StringUtil.decode, or decodeFallback if that throws. It then looks for an
     * encoding in the first <? ... ?> and, if one is found, decodes the bytes again with it.
     */
    public static String decodeBytes(byte[] bytes) {
        String text;
        try {
            text = de.talnolor.utils.StringUtil.decode(bytes);
        } catch (Exception ex) {
            text = de.talnolor.utils.StringUtil.decodeFallback(bytes);
        }
        int start = text.indexOf("<?");
        // If "?>" is missing, stop is -1 + 2 = 1. A prolog is then taken only when "<?" is at
        // index 0, and it is just "<", so no encoding is found.
        int stop = text.indexOf("?>")+2;
        if (start>-1 && stop>start) {
            String prolog = text.substring(start,stop);
            String encoding = null;
            // Only a double-quoted value is read: encoding="ISO-8859-1" gives ISO-8859-1, while a
            // single-quoted value leaves the first decoding in place.
            int i = prolog.indexOf("encoding");
            if (i>0) {
                int from = prolog.indexOf("\"",i);
                int to = prolog.indexOf("\"",from+1);
                if (from>-1 && to>from) {
                    encoding = prolog.substring(from+1,to);
                }
            }
            if (encoding!=null) {
                // An unknown charset name is ignored, and the first decoding is returned.
                try {
                    return new String(bytes,encoding);
                } catch (Exception ex) {}
            }
        }  
        return text;
    }

}
