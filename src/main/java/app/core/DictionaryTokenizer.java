/*
 * Finds dictionary words inside a text by testing every substring against the word map of each
 * segment type. Each hit is recorded with its start, inclusive end, text, matched key, frequency
 * and type, and all hits are then passed to collectSegments.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DictionaryTokenizer extends Tokenizer {

    public final Map<String, Map<CharSequence, Integer>> dictionary;

    public DictionaryTokenizer(Map<String, Map<CharSequence, Integer>> dictionary) {
        // A null dictionary becomes an empty map, so tokenize finds nothing.
        this.dictionary = dictionary != null ? dictionary : new HashMap<>();
    }

    @Override
    public List tokenize(final CharSequence sourceData) {
        List founded = new ArrayList<>();
        final int sourceDataLength = sourceData.length();
        PooledCharSequence word = PooledCharSequence.wrap(sourceData);

        for (Map.Entry<String, Map<CharSequence, Integer>> entry : dictionary.entrySet()) {
            String segmentType = entry.getKey();
            Map<CharSequence, Integer> data = entry.getValue();

            for (int i = 0; i < sourceDataLength; i++) {
                for (int j = i; j < sourceDataLength; j++) {
                    // The end index is exclusive here, but the segment stores j as an inclusive
                    // end; for "abc" with i = 0 the candidates are "a", "ab" and "abc".
                    PooledCharSequence candidate = word.subSequence(i, j + 1);
                    if (data.containsKey(candidate)) {
                        int frequency = data.get(candidate);
                        founded.add(SegmentFactory.create(i, j, PooledCharSequence.substring(sourceData, i, j + 1), candidate, frequency, segmentType));
                    }
                }
            }
        }

        word.recycle();
        return collectSegments(founded);
    }
}
