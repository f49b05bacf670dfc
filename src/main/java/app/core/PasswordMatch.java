/*
 * Holds one pattern match found in a password, created through the nested Builder. The Builder's
 * constructor fixes the pattern, start index, end index and password, and chained setters fill in
 * the optional values. Then build passes the builder to the PasswordMatch constructor, which
 * copies every value through the Builder's static accessors. Along the way, a null dictionaries
 * map or candidates list is replaced with an empty one and written back into the builder. Every
 * field is final except guesses, lowerBound and upperBound, which later code may reassign.
 */
package app.core;

import com.nulabinc.zxcvbn.Pattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

public class PasswordMatch {
    public final Pattern pattern;

    /**
     * startIndex and endIndex come from the Builder constructor and cannot change afterwards; no
     * check is made here that start is at most end or that both lie within the password.
     */
    public final int startIndex;

    public final int endIndex;

    public final CharSequence password;

    /**
     * Stays null unless the builder's normalized setter was called. The same holds for label,
     * dictionaryName, leetTable, token, matcher, query, message, tag, lowerBound and upperBound.
     */
    public final CharSequence normalized;

    public final int maxLength;

    public final String label;

    public final boolean caseSensitive;

    public final boolean reversed;

    /**
     * Never null after construction: a missing map becomes an empty HashMap that is shared with
     * the builder.
     */
    public final Map dictionaries;

    public final String dictionaryName;

    public final String leetTable;

    public final int leetLevel;

    public final boolean repeated;

    public final String token;

    public final Matcher matcher;

    public final CharSequence query;

    /**
     * Boxed from the builder's primitive double, so it is never null after construction and is 0.0
     * when the guesses setter was never called; because it is non-final, it can be reassigned
     * later.
     */
    public Double guesses;

    public final List candidates;

    public final int rank;

    public final String message;

    public final int penalty;

    /**
     * Boxed from an int in the same way, so an unset sequence length reads as 0, never null.
     */
    public final Integer sequenceLength;

    public final String tag;

    public final int repeatCount;

    public final int depth;

    public final int tokenCount;

    /**
     * Unlike guesses, this is copied as a Double, so it stays null when it was never set;
     * upperBound follows the same rule.
     */
    public Double lowerBound;

    public Double upperBound;

    public PasswordMatch(Builder builder) {
        this.pattern = Builder.getPattern(builder);
        this.startIndex = Builder.getStartIndex(builder);
        this.endIndex = Builder.getEndIndex(builder);
        this.password = Builder.getPassword(builder);
        this.normalized = Builder.getNormalized(builder);
        this.maxLength = Builder.getMaxLength(builder);
        this.label = Builder.getLabel(builder);
        this.caseSensitive = Builder.isCaseSensitive(builder);
        this.reversed = Builder.isReversed(builder);
        // The empty map is stored back into the builder before it is read. Building twice from one
        // builder therefore gives two matches that share a single dictionaries map, and the same
        // goes for candidates below.
        if (Builder.getDictionaries(builder) == null)
            Builder.setDictionaries(builder, new HashMap<Object, Object>());
        this.dictionaries = Builder.getDictionaries(builder);
        this.dictionaryName = Builder.getDictionaryName(builder);
        this.leetTable = Builder.getLeetTable(builder);
        this.leetLevel = Builder.getLeetLevel(builder);
        this.repeated = Builder.isRepeated(builder);
        this.token = Builder.getToken(builder);
        this.matcher = Builder.getMatcher(builder);
        this.query = Builder.getQuery(builder);
        this.guesses = Double.valueOf(Builder.getGuesses(builder));
        if (Builder.getCandidates(builder) == null)
            Builder.setCandidates(builder, new ArrayList());
        this.candidates = Builder.getCandidates(builder);
        this.rank = Builder.getRank(builder);
        this.message = Builder.getMessage(builder);
        this.penalty = Builder.getPenalty(builder);
        this.sequenceLength = Integer.valueOf(Builder.getSequenceLength(builder));
        this.tag = Builder.getTag(builder);
        this.repeatCount = Builder.getRepeatCount(builder);
        this.depth = Builder.getDepth(builder);
        this.tokenCount = Builder.getTokenCount(builder);
        this.lowerBound = Builder.getLowerBound(builder);
        this.upperBound = Builder.getUpperBound(builder);
    }

    /**
     * Measures the whole password sequence, not the startIndex to endIndex span: a null password
     * gives 0, and a ten-character password gives 10 for every match on it.
     */
    public int length() {
        return (this.password == null) ? 0 : this.password.length();
    }

    /**
     * Mutable collector for a PasswordMatch; one builder can be built more than once, and each
     * build reads the builder's current values.
     */
    public static class Builder {
        /**
         * The four final fields are required at construction, and every other field keeps Java's
         * default (0, 0.0, false or null) until its setter runs.
         */
        public final Pattern pattern;

        public final int startIndex;

        public final int endIndex;

        public final CharSequence password;

        public CharSequence normalized;

        public int maxLength;

        public String label;

        public boolean caseSensitive;

        public boolean reversed;

        public Map dictionaries;

        public String dictionaryName;

        public String leetTable;

        public int leetLevel;

        public boolean repeated;

        public String token;

        public Matcher matcher;

        public CharSequence query;

        public double guesses;

        public List candidates;

        public int rank;

        public String message;

        public int penalty;

        public int sequenceLength;

        public String tag;

        public int repeatCount;

        public int depth;

        public int tokenCount;

        public Double lowerBound;

        public Double upperBound;

        /**
         * For example, new Builder(p, 2, 5, pw).rank(3).build() gives a match with startIndex 2,
         * endIndex 5, rank 3, guesses 0.0, an empty candidates list and an empty dictionaries map.
         */
        public Builder(Pattern pattern, int startIndex, int endIndex, CharSequence password) {
            this.pattern = pattern;
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            this.password = password;
        }

        /**
         * Each call returns a new PasswordMatch that holds the builder's own dictionaries map and
         * candidates list, so a change made through one match shows up in every other match built
         * from the same builder.
         */
        public PasswordMatch build() {
            return new PasswordMatch(this);
        }

        /**
         * Static accessors like this one serve the PasswordMatch constructor, which reads every
         * value through them.
         */
        public static int getPenalty(Builder builder) {
            return builder.penalty;
        }

        public static String getTag(Builder builder) {
            return builder.tag;
        }

        public static int getSequenceLength(Builder builder) {
            return builder.sequenceLength;
        }

        public static Double getLowerBound(Builder builder) {
            return builder.lowerBound;
        }

        public static double getGuesses(Builder builder) {
            return builder.guesses;
        }

        public static List getCandidates(Builder builder) {
            return builder.candidates;
        }

        /**
         * Instance setters like this one store the value and return the same builder, so calls can
         * be chained before build.
         */
        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public static String getLeetTable(Builder builder) {
            return builder.leetTable;
        }

        public static int getStartIndex(Builder builder) {
            return builder.startIndex;
        }

        public static int getDepth(Builder builder) {
            return builder.depth;
        }

        public static String getLabel(Builder builder) {
            return builder.label;
        }

        public static String getDictionaryName(Builder builder) {
            return builder.dictionaryName;
        }

        public static Map getDictionaries(Builder builder) {
            return builder.dictionaries;
        }

        public Builder repeated(boolean repeated) {
            this.repeated = repeated;
            return this;
        }

        public static CharSequence getQuery(Builder builder) {
            return builder.query;
        }

        public Builder dictionaryName(String dictionaryName) {
            this.dictionaryName = dictionaryName;
            return this;
        }

        public static Pattern getPattern(Builder builder) {
            return builder.pattern;
        }

        public static Matcher getMatcher(Builder builder) {
            return builder.matcher;
        }

        public Builder query(CharSequence query) {
            this.query = query;
            return this;
        }

        public Builder depth(int depth) {
            this.depth = depth;
            return this;
        }

        public Builder repeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
            return this;
        }

        public Builder guesses(double guesses) {
            this.guesses = guesses;
            return this;
        }

        public Builder rank(int rank) {
            this.rank = rank;
            return this;
        }

        public Builder caseSensitive(boolean caseSensitive) {
            this.caseSensitive = caseSensitive;
            return this;
        }

        /**
         * Assigns the map and returns that same map, which lets the PasswordMatch constructor
         * install an empty default in one call.
         */
        public static Map setDictionaries(Builder builder, Map dictionaries) {
            builder.dictionaries = dictionaries;
            return dictionaries;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public static CharSequence getPassword(Builder builder) {
            return builder.password;
        }

        public static boolean isCaseSensitive(Builder builder) {
            return builder.caseSensitive;
        }

        public static boolean isReversed(Builder builder) {
            return builder.reversed;
        }

        public static int getMaxLength(Builder builder) {
            return builder.maxLength;
        }

        /**
         * Null is accepted here; build then puts an empty HashMap in its place and stores it in
         * the builder.
         */
        public Builder dictionaries(Map dictionaries) {
            this.dictionaries = dictionaries;
            return this;
        }

        public Builder maxLength(int maxLength) {
            this.maxLength = maxLength;
            return this;
        }

        public Builder penalty(int penalty) {
            this.penalty = penalty;
            return this;
        }

        public static String getMessage(Builder builder) {
            return builder.message;
        }

        public Builder tokenCount(int tokenCount) {
            this.tokenCount = tokenCount;
            return this;
        }

        public Builder reversed(boolean reversed) {
            this.reversed = reversed;
            return this;
        }

        /**
         * Null is accepted here too; build puts an empty ArrayList in its place and stores it back
         * in the builder.
         */
        public Builder candidates(List candidates) {
            this.candidates = candidates;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public static int getTokenCount(Builder builder) {
            return builder.tokenCount;
        }

        public static int getLeetLevel(Builder builder) {
            return builder.leetLevel;
        }

        /**
         * Counterpart of setDictionaries for the candidates list; returns the list it assigns.
         */
        public static List setCandidates(Builder builder, List candidates) {
            builder.candidates = candidates;
            return candidates;
        }

        public Builder matcher(Matcher matcher) {
            this.matcher = matcher;
            return this;
        }

        public static int getEndIndex(Builder builder) {
            return builder.endIndex;
        }

        public static Double getUpperBound(Builder builder) {
            return builder.upperBound;
        }

        public static boolean isRepeated(Builder builder) {
            return builder.repeated;
        }

        public static String getToken(Builder builder) {
            return builder.token;
        }

        public static int getRank(Builder builder) {
            return builder.rank;
        }

        public static int getRepeatCount(Builder builder) {
            return builder.repeatCount;
        }

        public Builder sequenceLength(int sequenceLength) {
            this.sequenceLength = sequenceLength;
            return this;
        }

        public Builder leetTable(String leetTable) {
            this.leetTable = leetTable;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public static CharSequence getNormalized(Builder builder) {
            return builder.normalized;
        }

        public Builder normalized(CharSequence normalized) {
            this.normalized = normalized;
            return this;
        }

        public Builder leetLevel(int leetLevel) {
            this.leetLevel = leetLevel;
            return this;
        }
    }
}
