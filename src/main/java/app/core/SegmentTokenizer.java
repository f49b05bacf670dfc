/*
 * Finds runs of text in which each next character appears in a neighbour string that a
 * LanguageRules map lists for the current one. findSegments keeps runs of three or more characters
 * with counts of list-position changes and shifted characters; tokenize gathers every rule set's
 * runs through addSegments and returns mergeSegments of them.
 */
package app.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SegmentTokenizer extends Tokenizer {
    public final List rules;
    // Characters typed with the shift key held on a QWERTY layout
    public final Pattern symbolPattern = Pattern.compile("[~!@#$%^&*()_+QWERTYUIOP{}|ASDFGHJKL:\"ZXCVBNM<>?]");

    public SegmentTokenizer(List list) {
        // The list is copied, so later changes to the caller's list have no effect here.
        this.rules = new ArrayList(list);
    }

    public SegmentTokenizer() {
        this(LanguageRules.DEFAULT_RULES);
    }

    @Override
    public List tokenize(CharSequence charSequence) {
        ArrayList arrayList = new ArrayList();
        for (LanguageRules languageRules : (List<LanguageRules>) this.rules) {
            addSegments(arrayList, findSegments(charSequence, languageRules));
        }
        return mergeSegments(arrayList);
    }

    public final List findSegments(CharSequence charSequence, LanguageRules languageRules) {
        List segments = new ArrayList();
        int next;
        // Text shorter than two characters yields no segments; each search starts where the last
        // run ended, so runs never overlap.
        for (int start = 0; start < charSequence.length() - 1; start = next) {
            next = start + 1;
            int shiftedCount;
            // A start character matching symbolPattern counts as shifted only when the rule set
            // supports symbols.
            if (languageRules.supportsSymbols() && this.symbolPattern.matcher(String.valueOf(charSequence.charAt(start))).find()) {
                shiftedCount = 1;
            } else {
                shiftedCount = 0;
            }
            Map patterns = languageRules.getPatterns();
            int lastRow = 0;
            int turns = 0;
            int end;
            while (true) {
                end = next - 1;
                Character current = charSequence.charAt(end);
                List neighbours = patterns.containsKey(current) ? (List) patterns.get(current) : Collections.emptyList();
                boolean found = false;
                if (next < charSequence.length()) {
                    Character following = charSequence.charAt(next);
                    Iterator it = neighbours.iterator();
                    // row is the neighbour-list position and advances even past null entries.
                    int row = -1;
                    while (it.hasNext()) {
                        String neighbour = (String) it.next();
                        row++;
                        if (neighbour != null && neighbour.contains(String.valueOf(following))) {
                            // The following character counts as shifted when its first occurrence
                            // in the matching string is at index 1.
                            if (neighbour.indexOf(String.valueOf(following)) == 1) {
                                shiftedCount++;
                            }
                            // lastRow starts at 0, so a first match at position 0 adds no turn.
                            if (lastRow != row) {
                                turns++;
                                lastRow = row;
                            }
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    break;
                }
                next++;
            }
            // Example: for "abcx" with b in a's first neighbour string, c in b's second and x in
            // none of c's, the run gives start 0, end 2, text "abc", one turn; start then becomes
            // 3 and the loop ends.
            if (next - start > 2) {
                segments.add(SegmentFactory.create(start, end, TextUtils2.slice(charSequence, start, next), languageRules.getType(), turns, shiftedCount));
            }
        }
        return segments;
    }
}
