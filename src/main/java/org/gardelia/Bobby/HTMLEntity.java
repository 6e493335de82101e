package org.gardelia.Bobby;

import java.util.Hashtable;

/**
 * This class derives from {@link HTMLToken} and encapsulates
 * the value of an HTML entity lexed from an HTML document.
 * An HTMLEntity contains a method, {@link #getValue},
 * which returns the value of the entity.
 */

public class HTMLEntity extends HTMLToken {

    // The entity name

    private String name;

    // Character value if known

    private int ch;

    // Hash table of known entities

    private static Hashtable knownEntities = new Hashtable(200);
    /**
     * Uppercase names that differ from a lowercase entry only by case, e.g. Agrave (U+00C0) and
     * agrave (U+00E0), live here and are matched exactly. knownEntities is keyed in lowercase and
     * matched after lowercasing, so "AMP" and "Lt" find & and <.
     */
    private static Hashtable caseSensitiveEntities = new Hashtable(100);

    static {
	// Table entries are built with their value already set, so they are never evaluated
	// themselves.
	caseSensitiveEntities.put("Agrave", new HTMLEntity("Agrave", '\u00C0'));
	caseSensitiveEntities.put("Aacute", new HTMLEntity("Aacute", '\u00C1'));
	caseSensitiveEntities.put("Acirc", new HTMLEntity("Acirc", '\u00C2'));
	caseSensitiveEntities.put("Atilde", new HTMLEntity("Atilde", '\u00C3'));
	caseSensitiveEntities.put("Auml", new HTMLEntity("Auml", '\u00C4'));
	caseSensitiveEntities.put("Aring", new HTMLEntity("Aring", '\u00C5'));
	caseSensitiveEntities.put("AElig", new HTMLEntity("AElig", '\u00C6'));
	caseSensitiveEntities.put("Ccedil", new HTMLEntity("Ccedil", '\u00C7'));
	caseSensitiveEntities.put("Egrave", new HTMLEntity("Egrave", '\u00C8'));
	caseSensitiveEntities.put("Eacute", new HTMLEntity("Eacute", '\u00C9'));
	caseSensitiveEntities.put("Ecirc", new HTMLEntity("Ecirc", '\u00CA'));
	caseSensitiveEntities.put("Euml", new HTMLEntity("Euml", '\u00CB'));
	caseSensitiveEntities.put("Igrave", new HTMLEntity("Igrave", '\u00CC'));
	caseSensitiveEntities.put("Iacute", new HTMLEntity("Iacute", '\u00CD'));
	caseSensitiveEntities.put("Icirc", new HTMLEntity("Icirc", '\u00CE'));
	caseSensitiveEntities.put("Iuml", new HTMLEntity("Iuml", '\u00CF'));
	caseSensitiveEntities.put("ETH", new HTMLEntity("ETH", '\u00D0'));
	caseSensitiveEntities.put("Ntilde", new HTMLEntity("Ntilde", '\u00D1'));
	caseSensitiveEntities.put("Ograve", new HTMLEntity("Ograve", '\u00D2'));
	caseSensitiveEntities.put("Oacute", new HTMLEntity("Oacute", '\u00D3'));
	caseSensitiveEntities.put("Ocirc", new HTMLEntity("Ocirc", '\u00D4'));
	caseSensitiveEntities.put("Otilde", new HTMLEntity("Otilde", '\u00D5'));
	caseSensitiveEntities.put("Ouml", new HTMLEntity("Ouml", '\u00D6'));
	caseSensitiveEntities.put("Oslash", new HTMLEntity("Oslash", '\u00D8'));
	caseSensitiveEntities.put("Ugrave", new HTMLEntity("Ugrave", '\u00D9'));
	caseSensitiveEntities.put("Uacute", new HTMLEntity("Uacute", '\u00DA'));
	caseSensitiveEntities.put("Ucirc", new HTMLEntity("Ucirc", '\u00DB'));
	caseSensitiveEntities.put("Uuml", new HTMLEntity("Uuml", '\u00DC'));
	caseSensitiveEntities.put("Yacute", new HTMLEntity("Yacute", '\u00DD'));
	caseSensitiveEntities.put("THORN", new HTMLEntity("THORN", '\u00DE'));
	knownEntities.put("lt", new HTMLEntity("lt", '<'));
	knownEntities.put("gt", new HTMLEntity("gt", '>'));
	knownEntities.put("amp", new HTMLEntity("amp", '&'));
	knownEntities.put("quot", new HTMLEntity("quot", '"'));
	knownEntities.put("nbsp", new HTMLEntity("nbsp", '\u00A0'));
	knownEntities.put("reg", new HTMLEntity("reg", '\u00AE'));
	knownEntities.put("copy", new HTMLEntity("copy", '\u00A9'));
	knownEntities.put("iexcl", new HTMLEntity("iexcl", '\u00A1'));
	knownEntities.put("cent", new HTMLEntity("cent", '\u00A2'));
	knownEntities.put("pound", new HTMLEntity("pound", '\u00A3'));
	knownEntities.put("curren", new HTMLEntity("curren", '\u00A4'));
	knownEntities.put("yen", new HTMLEntity("yen", '\u00A5'));
	knownEntities.put("brvbar", new HTMLEntity("brvbar", '\u00A6'));
	knownEntities.put("sect", new HTMLEntity("sect", '\u00A7'));
	knownEntities.put("uml", new HTMLEntity("uml", '\u00A8'));
	knownEntities.put("ordf", new HTMLEntity("ordf", '\u00AA'));
	knownEntities.put("laquo", new HTMLEntity("laquo", '\u00AB'));
	knownEntities.put("not", new HTMLEntity("not", '\u00AC'));
	knownEntities.put("shy", new HTMLEntity("shy", '\u00AD'));
	knownEntities.put("macr", new HTMLEntity("macr", '\u00AF'));
	knownEntities.put("deg", new HTMLEntity("deg", '\u00B0'));
	knownEntities.put("plusmn", new HTMLEntity("plusmn", '\u00B1'));
	knownEntities.put("sup2", new HTMLEntity("sup2", '\u00B2'));
	knownEntities.put("sup3", new HTMLEntity("sup3", '\u00B3'));
	knownEntities.put("acute", new HTMLEntity("acute", '\u00B4'));
	knownEntities.put("micro", new HTMLEntity("micro", '\u00B5'));
	knownEntities.put("para", new HTMLEntity("para", '\u00B6'));
	knownEntities.put("middot", new HTMLEntity("middot", '\u00B7'));
	knownEntities.put("cedil", new HTMLEntity("cedil", '\u00B8'));
	knownEntities.put("sup1", new HTMLEntity("sup1", '\u00B9'));
	knownEntities.put("ordm", new HTMLEntity("ordm", '\u00BA'));
	knownEntities.put("raquo", new HTMLEntity("raquo", '\u00BB'));
	knownEntities.put("frac14", new HTMLEntity("frac14", '\u00BC'));
	knownEntities.put("frac12", new HTMLEntity("frac12", '\u00BD'));
	knownEntities.put("frac34", new HTMLEntity("frac34", '\u00BE'));
	knownEntities.put("iquest", new HTMLEntity("iquest", '\u00BF'));
	knownEntities.put("times", new HTMLEntity("times", '\u00D7'));
	knownEntities.put("szlig", new HTMLEntity("szlig", '\u00DF'));
	knownEntities.put("agrave", new HTMLEntity("agrave", '\u00E0'));
	knownEntities.put("aacute", new HTMLEntity("aacute", '\u00E1'));
	knownEntities.put("acirc", new HTMLEntity("acirc", '\u00E2'));
	knownEntities.put("atilde", new HTMLEntity("atilde", '\u00E3'));
	knownEntities.put("auml", new HTMLEntity("auml", '\u00E4'));
	knownEntities.put("aring", new HTMLEntity("aring", '\u00E5'));
	knownEntities.put("aelig", new HTMLEntity("aelig", '\u00E6'));
	knownEntities.put("ccedil", new HTMLEntity("ccedil", '\u00E7'));
	knownEntities.put("egrave", new HTMLEntity("egrave", '\u00E8'));
	knownEntities.put("eacute", new HTMLEntity("eacute", '\u00E9'));
	knownEntities.put("ecirc", new HTMLEntity("ecirc", '\u00EA'));
	knownEntities.put("euml", new HTMLEntity("euml", '\u00EB'));
	knownEntities.put("igrave", new HTMLEntity("igrave", '\u00EC'));
	knownEntities.put("iacute", new HTMLEntity("iacute", '\u00ED'));
	knownEntities.put("icirc", new HTMLEntity("icirc", '\u00EE'));
	knownEntities.put("iuml", new HTMLEntity("iuml", '\u00EF'));
	knownEntities.put("eth", new HTMLEntity("eth", '\u00F0'));
	knownEntities.put("ntilde", new HTMLEntity("ntilde", '\u00F1'));
	knownEntities.put("ograve", new HTMLEntity("ograve", '\u00F2'));
	knownEntities.put("oacute", new HTMLEntity("oacute", '\u00F3'));
	knownEntities.put("ocirc", new HTMLEntity("ocirc", '\u00F4'));
	knownEntities.put("otilde", new HTMLEntity("otilde", '\u00F5'));
	knownEntities.put("ouml", new HTMLEntity("ouml", '\u00F6'));
	knownEntities.put("divide", new HTMLEntity("divide", '\u00F7'));
	knownEntities.put("oslash", new HTMLEntity("oslash", '\u00F8'));
	knownEntities.put("ugrave", new HTMLEntity("ugrave", '\u00F9'));
	knownEntities.put("uacute", new HTMLEntity("uacute", '\u00FA'));
	knownEntities.put("ucirc", new HTMLEntity("ucirc", '\u00FB'));
	knownEntities.put("uuml", new HTMLEntity("uuml", '\u00FC'));
	knownEntities.put("yacute", new HTMLEntity("yacute", '\u00FD'));
	knownEntities.put("thorn", new HTMLEntity("thorn", '\u00FE'));
	knownEntities.put("yuml", new HTMLEntity("yuml", '\u00FF'));
    }

    /**
     * Constructs an HTML entity instance from a StringBuffer.
     *
     * @param   name                The HTML entity name and may be either
     *                              mnemonic or numeric.
     */

    public HTMLEntity(StringBuffer name) {
        // -1 marks the value as not yet evaluated; getValue fills it in on first use.
        this.name = name.toString();
        ch = -1;
    }

    /**
     * Takes a known value directly; the tables use this form.
     */
    public HTMLEntity(String name, char ch) {
        this.name = name;
	this.ch = ch;
    }

    /**
     * Returns the numeric value of an HTML entity.
     *
     * @return  The value of an HTML entity, using the ISO Latin-1
     *          collating sequence, or -1 if the entity is undefined.
     */

    public int getValue() {
       // An unknown name leaves ch at -1, so it is looked up again on every call.
       if (ch == -1)
          ch = evaluate();
       return ch;
    }

    protected int evaluate() {
       // A leading # means decimal: "#65" gives 65 and "#8364" gives 8364, with no cap at 255. Hex
       // such as "#x41" fails parseInt and gives -1, as does a bare "#".
       if (name.charAt(0) == '#') {
          String val = name.substring(1);
          try {
             return Integer.parseInt(val);
          } catch (NumberFormatException e) {
             return -1;
          }
       }
       Object val;
       // Exact match comes first, so "Eacute" gives U+00C9. A form like "EACUTE" falls through, is
       // lowercased and gives the lowercase U+00E9.
       if ((val = caseSensitiveEntities.get(name)) != null)
          return ((HTMLEntity) val).ch;
       if ((val = knownEntities.get(name.toLowerCase())) != null)
          return ((HTMLEntity) val).ch;
       return -1;
    }

    /**
     * Returns the string representation of the HTMLEntity.
     *
     * @return		The string representation of the HTMLEntity.
     */

    public String toString() {
	// The name is written back unchanged, so "#65" prints as "&#65;".
	return new String("&" + name + ";");
    }

    /**
     * Returns the hashcode for the HTMLEntity.  The hashcode
     * combines the hashcode of the entity name with its value.
     *
     * @return	A hashcode for the HTMLEntity.
     */

    public int hashCode() {
        // Evaluates first, so hashing also fills the cached value.
        if (ch == -1)
           ch = evaluate();
        return name.hashCode() ^ ch;
    }

    /**
     * Compares two HTMLEntity objects for equality.  Equality
     * of HTMLEntities is based solely on the entity names and
     * not attributes or source text.
     *
     * @return		True if the two HTMLEntity objects are equal.
     */

    public boolean equals(Object other) {
       // Names compare case-sensitively: "&AMP;" and "&amp;" are unequal though both evaluate to
       // '&'.
       if (other != null && other instanceof HTMLEntity)
	  return name.equals(((HTMLEntity) other).name);
       return false;
    }

}
