/*
 * Builds at class load tables of JSON escape sequences indexed by character code, and uses them to
 * write a string as a quoted JSON literal. Also parses a boolean without regard to case and
 * formats one hex digit.
 */
package app.core;

public abstract class JsonEscapes {
    public static final byte[] ESCAPE_FLAGS;
    public static final String[] ESCAPE_STRINGS;

    public static final byte[] getEscapeFlags() {
        return ESCAPE_FLAGS;
    }//end of getEscapeFlags()

    public static final String[] getEscapeStrings() {
        return ESCAPE_STRINGS;
    }//end of getEscapeStrings()

    public static final void appendQuoted(StringBuilder escapeSequence,String input) {
        escapeSequence.append('"');
        int start = 0;
        int len = input.length();

        for(int index=0;index<len;++index) {
            char current = input.charAt(index);
            if (current<ESCAPE_STRINGS.length&&ESCAPE_STRINGS[current]!=null) {
                // Appends the run of plain text since the last escape, then the escape itself, so
                // plain text goes in as chunks and not one char at a time.
                escapeSequence.append(input,start,index);
                escapeSequence.append(ESCAPE_STRINGS[current]);
                start=index+1;
            }
        }
        // start stays 0 only when nothing was escaped, and then the whole input is appended in one
        // call.
        if(start!=0) {
            escapeSequence.append(input,start,input.length());
        }
        else {
            escapeSequence.append(input);
        }
        escapeSequence.append('"');
    }//end of appendQuoted()

    public static final Boolean parseBoolean(String var) {
        // Matches true or false ignoring case; any other text, including null, returns null.
        return kotlin.text.StringsKt.equals(var,"true",true) ? Boolean.TRUE : (kotlin.text.StringsKt.equals(var,"false",true) ? Boolean.FALSE : null);
    }//end of parseBoolean()

    public static final char hexDigit(int value) {
        // Keeps the low four bits and gives a lowercase digit: 11 gives 'b'.
        value = value & 15;
        return value < 10 ? (char)(value + 48) : (char)(value - 10 + 97);
    }//end of hexDigit()

    //static block
    static{
        // Length 93 covers codes 0 to 92, the highest escaped character; any character above that
        // is copied unchanged.
        String[] esc = new String[93];
        int i = 0;

        while(i<32) {
            esc[i]="\\u"+hexDigit((i >> 12))+hexDigit((i >> 8))+hexDigit(i >> 4)+hexDigit(i);
            ++i;
        }

        esc[34]="\\\"";
        esc[92]="\\\\";
        esc[9]="\\t";
        esc[8]="\\b";
        esc[10]="\\n";
        esc[13]="\\r";
        esc[12]="\\f";
        ESCAPE_STRINGS=esc;
        byte[] flags = new byte[93];
        i=0;
        while(i<32){
            flags[i]=(byte)1;
            ++i;
        }
        flags[34]=(byte)34;
        flags[92]=(byte)92;
        flags[9]=(byte)116;
        flags[8]=(byte)98;
        flags[10]=(byte)110;
        flags[13]=(byte)114;
        flags[12]=(byte)102;
        ESCAPE_FLAGS=flags;
    }
}
