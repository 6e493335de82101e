/*
 * Rewrites an HTML page as a simplified text-only page printed to a PrintWriter. preview parses
 * the input into tokens and hands each one to processToken. Tags missing from the tags table are
 * dropped, and kept tags are cut down to their listed attributes. Images, applets and image inputs
 * become bracketed ALT text or buttons, and client-side image maps become lists of their links. A
 * MAP must come before the IMG that uses it, because its AREA entries are collected into csim as
 * they stream past. preview closes the writer, so one object serves a single preview.
 */
package org.gardelia.Bobby;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class textOnlyPreview {
  private PrintWriter out;
  /**
   * Set between SCRIPT tags. While it is set, only tags are suppressed.
   */
  private boolean insideScript= false;
  private boolean insideApplet= false;
  private boolean insideAnchor= false;
  /**
   * The area list of the MAP being read. An IMG with USEMAP also points it at the looked-up map,
   * so AREA tags that follow that IMG are appended to the same list.
   */
  private Vector currentMap;
  /**
   * Map name -> vector of textOnlyPreviewCIMAP. A repeated map name replaces the earlier list.
   */
  private Hashtable csim;

public textOnlyPreview(PrintWriter pw) {
  out = pw;
  csim = new Hashtable();
}

/**
 * Tag name -> '|'-separated attributes to keep. An empty string keeps the tag with no attributes,
 * and lookups are case-exact.
 */
private static Hashtable tags= new Hashtable();
static {
  tags.put("A",       "HREF|NAME");
  tags.put("ADDRESS", "");
  tags.put("APPLET",  "ALT");
  tags.put("AREA",    "ALT|HREF|NOHREF|SHAPE|COORDS");
  tags.put("B",       "");
  tags.put("BANNER",  "");
  tags.put("BASE",    "HREF");
  tags.put("BLOCKQUOTE","");
  tags.put("BODY",    "");
  tags.put("BR",      "");
  tags.put("CAPTION", "ALIGN");
  tags.put("CENTER",  "");
  tags.put("DD",      "");
  tags.put("DIR",     "");
  tags.put("DL",      "");
  tags.put("DT",      "");
  tags.put("EM",      "");
  tags.put("EMBED",   "ALT");
  tags.put("FORM",    "");
  tags.put("H1",      "ALIGN");
  tags.put("H2",      "ALIGN");
  tags.put("H3",      "ALIGN");
  tags.put("H4",      "ALIGN");
  tags.put("H5",      "ALIGN");
  tags.put("H6",      "ALIGN");
  tags.put("HEAD",    "");
  tags.put("HR",      "ALIGN|WIDTH");
  tags.put("HTML",    "");
  tags.put("I",       "");
  tags.put("IMG",     "ALT|USEMAP|ISMAP");
  tags.put("INPUT",   "ACCEPT|ALIGN|ALT|CHECKED|DISABLED|"+
                      "HEIGHT|MAX|MAXLENGTH|MIN|NAME|"+
                      "SIZE|TYPE|VALUE|WIDTH");
  tags.put("ISINDEX", "HREF|PROMPT");
  tags.put("LI",      "");
  tags.put("LISTING", "");
  tags.put("MAP",     "NAME|TITLE");
  tags.put("MENU",    "");
  tags.put("META",    "CONTENT|NAME");
  tags.put("OL",      "START|TYPE");
  tags.put("OPTION",  "SELECTED|VALUE|DISABLED");
  tags.put("P",       "ALIGN");
  tags.put("PRE",     "");
  tags.put("RIGHT",   "");
  tags.put("SELECT",  "ALIGN|DISABLED|HEIGHT|"+
                      "MULTIPLE|NAME|SIZE|UNITS");
  tags.put("STRONG",  "");
  tags.put("SCRIPT",  "");
  tags.put("TEXTAREA","ALIGN|COLS|DISABLED|NAME|ROWS");
  tags.put("TITLE",   "");
  tags.put("TR",   "");
  tags.put("U",       "");
  tags.put("UL",      "");
}

/**
 * Builds a fresh tag holding only the listed attributes, in table order. An IMG with SRC, ALT and
 * WIDTH becomes an IMG with ALT alone. An unlisted tag gives null, which processToken drops
 * without output.
 */
private HTMLTag replace(HTMLTag tag) {
  if (tag==null)
    return null;
  HTMLTag newTag;
  String atts;
  if ((atts=(String)tags.get(tag.getName()))!=null) {
    newTag = new HTMLTag(tag.getName(),tag.isOpen());
    StringTokenizer st = new StringTokenizer(atts,"|");
    while (st.hasMoreTokens()) {
      String s = st.nextToken();
      if (tag.containsAttribute(s))
        newTag.addAttribute(s,tag.lookupAttribute(s));
    }
    return newTag;
  }
  return null;
}

/**
 * A null input becomes the text "null" through String.valueOf. '&' passes through unchanged, so
 * existing entities stay as written.
 */
private static String escapeMarkup(String s) {
  String v = String.valueOf(s);
  StringBuffer sb = new StringBuffer(v.length());
  for (int i=0; i<v.length(); i++) {
    char c = v.charAt(i);
    if (c=='<')       sb.append("&lt;");
    else if (c=='>')  sb.append("&gt;");
    else if (c=='"')  sb.append("&quot;");
    else if (c=='\'') sb.append("&#39;");
    else              sb.append(c);
  }
  return sb.toString();
}

/**
 * Returns false only for a null token, which ends preview's loop. Every other token returns true.
 */
public boolean processToken(HTMLToken token) {
  if (token==null)
    return false;
  if (token instanceof HTMLTag) {
    HTMLTag tag = (HTMLTag) token;
    String  name= tag.getName();
    boolean open= tag.isOpen();
    // name and open are captured before replacement, so the renaming below changes only the
    // printed tag. Every check after it still tests the original name, so B is still handled as
    // "B".
    if ((tag=replace(tag))==null)
      return true;
    // map emphasis-style tags onto plain equivalents
    if (name.equals("B"))
      tag.setTagName("EM");
    else if (name.equals("I"))
      tag.setTagName("EM");
    else if (name.equals("U"))
      tag.setTagName("EM");
    else if (name.equals("STRONG"))
      tag.setTagName("EM");
    else if (name.equals("LISTING"))
      tag.setTagName("PRE");
    // An opening MAP without NAME leaves currentMap unchanged. A closing MAP resets it. The MAP
    // tag itself falls through and is printed.
    if (name.equals("MAP")) {
      if (open) {
        String mapName= tag.lookupAttribute("NAME");
        if (mapName!=null) {
          currentMap = new Vector();
          csim.put(mapName,currentMap);
        }
      } else {
        currentMap = null;
      }
    } else if (name.equals("AREA")) {
      // The AREA is recorded here and then also printed by the default path.
      if (currentMap!=null) {
        currentMap.addElement(
          new textOnlyPreviewCIMAP(
            tag.lookupAttribute("HREF"),
            tag.lookupAttribute("ALT")
          ));
      }
    } else if (name.equals("APPLET")) {
      // Both the opening and the closing APPLET tag reach this point; only the opening one
      // prints a placeholder.
      if (open && tag.containsAttribute("ALT")) {
        // The ALT is read from the stripped tag, which keeps ALT for APPLET.
        out.print("["+escapeMarkup(tag.lookupAttribute("ALT"))+"]");
      } else if (open) {
        out.print("[APPLET]");
      }
      return true;
    } else if (name.equals("SCRIPT")) {
      // SCRIPT tags themselves are never printed.
      if (open) {
        insideScript = true;
        return true;
      } else {
        insideScript = false;
        return true;
      }
    }
    // Inside a script the remaining tags are dropped. Text, comments and entities are handled
    // further down without checking this flag, so they still print.
    if (insideScript)
      return true;
    // An empty ALT prints nothing, a missing ALT prints a generic placeholder, and any other ALT
    // is shown in brackets.
    if (name.equals("IMG")) {
      String altText= null;
      if (tag.containsAttribute("ALT")) {
        altText= escapeMarkup(tag.lookupAttribute("ALT"));
      }
      if (tag.containsAttribute("USEMAP")) {
        out.println("<BR>");
        if (altText==null) {
          out.print("[CLIENT-SIDE IMAGE MAP]");
        } else {
          if (altText.equals("")) {
            // do nothing
          } else
            out.print(
              "[CLIENT-SIDE IMAGE MAP: " +
              altText + "]");
        }
        // A leading '#' is removed, so USEMAP="#nav" looks up "nav".
        String map= tag.lookupAttribute("USEMAP");
        if (map.startsWith("#"))
          map = map.substring(1);
        currentMap= (Vector) csim.get(map);
        if (currentMap!=null) {
          out.println("<OL>");
          for (int i=0; i<currentMap.size(); i++) {
            textOnlyPreviewCIMAP ca=
              (textOnlyPreviewCIMAP)
                currentMap.elementAt(i);
            // An area without ALT shows its HREF instead. A null HREF prints as "null".
            if (ca.alt==null) {
              out.println(
                "<LI><U><FONT COLOR=BLUE>"+
                escapeMarkup(ca.href)+"</FONT></U>");
            } else {
              out.println(
                "<LI><U><FONT COLOR=BLUE>"+
                escapeMarkup(ca.alt)+"</FONT></U>");
            }
          }
          out.println("</OL>");
        }
        out.println("<BR>");
      } else if (tag.containsAttribute("ISMAP")) {
        if (altText==null) {
          out.print("[SERVER-SIDE IMAGE MAP]");
        } else {
          if (altText.equals("")) {
            // do nothing
          } else
            out.print(
              "[SERVER-SIDE IMAGE MAP: " +
              altText + "]");
        }
      } else {
        if (altText==null) {
          out.print("[INLINE]");
        } else {
          if (altText.equals("")) {
            // do nothing
          } else
            out.print(
              "[" + altText + "]");
        }
      }
      return true;
    } else if (name.equals("A")) {
      // The original A tag is never printed. A NAME anchor opens no underline, but its closing tag
      // still prints the closing markup.
      if (open) {
        insideAnchor = true;
        if (tag.containsAttribute("NAME")) {
          // there's no content;
        } else {
          out.print("<U><FONT COLOR=blue>");
        }
      } else {
        insideAnchor = false;
        out.print("</FONT></U>");
      }
      return true;
    } else if (name.equals("INPUT")) {
      if (tag.containsAttribute("TYPE")) {
        // Only a TYPE of "IMAGE", in any case, becomes a plain submit button, labelled with its ALT.
        // Other inputs fall through to the default print.
        if (tag.lookupAttribute("TYPE").equalsIgnoreCase("IMAGE")) {
          if (tag.containsAttribute("ALT")) {
            out.print(
              "<INPUT TYPE=SUBMIT VALUE=\"" +
              escapeMarkup(tag.lookupAttribute("ALT")) +
              "\">");
          } else {
            out.print("<INPUT TYPE=SUBMIT>");
          }
          return true;
        }
      }
    } else if (name.equals("BODY")) {
      // Whatever colours the page had are replaced with white background and black text.
      tag.clearAttributes();
      tag.addAttribute("BGCOLOR","#FFFFFF");
      tag.addAttribute("TEXT","#000000");
    }
    // default configuration
    out.print(tag.toString());
  } else if (token instanceof HTMLText) {
    // Text tokens pass through unchanged, including text inside scripts.
    HTMLText text = (HTMLText) token;
    out.print(text.toString());
  } else if (token instanceof HTMLComment) {
    HTMLComment comment = (HTMLComment) token;
    out.print(comment.toString());
  } else if (token instanceof HTMLEntity) {
    HTMLEntity entity = (HTMLEntity) token;
    out.print(entity.toString());
  }
  return true;
}

/**
 * Stops at the end of input or at the first IOException from the parser. It then closes the input
 * and out, so later output through this object is lost.
 */
public void preview (Reader is) {
  StoredInputReader sis = new StoredInputReader(is); 
  HTMLParser hp = new HTMLParser(sis);
  HTMLToken token = null;

  while (true) {
    try {
      token = hp.next();
    } catch (IOException ioe) {
      break;
    }
    if (!processToken(token))
      break;
  }
  try {
    sis.close();
  } catch (IOException ioe2) {};

  out.close();
}

}
