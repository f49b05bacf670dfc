/*
 * Builds keyboard adjacency graphs from text layouts and exposes them by name. At class load, each
 * of five layout files is read through readResource and parsed by a KeyboardLayout subclass into
 * token positions. Those positions become a map from every character to the tokens on neighbouring
 * keys. The LanguageRules constructor then derives the key count, slant and average degree from
 * that map. SlantedGraph and KeypadGraph differ only in row offset and neighbour pattern, and
 * fromName returns one of the shared instances.
 */
package app.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageRules {

    /**
     * Declared before the layouts because static fields initialize in textual order, and
     * readResource needs this loader while they are constructed.
     */
    public static final ResourceStreamLoader resourceLoader = new ResourceStreamLoader();

    /**
     * A failure to read a layout file surfaces as an error during class initialization, since
     * readResource turns IOException into IllegalArgumentException.
     */
    public static final LanguageRules qwerty = new LanguageRules("qwerty", new SlantedGraph(
            readResource("qwerty.txt"))
    );
    public static final LanguageRules dvorak = new LanguageRules("dvorak", new SlantedGraph(
            readResource("dvorak.txt"))
    );
    public static final LanguageRules jis = new LanguageRules("jis", new SlantedGraph(
            readResource("jis.txt"))
    );
    public static final LanguageRules keypad = new LanguageRules("keypad", new KeypadGraph(
            readResource("keypad.txt"))
    );
    public static final LanguageRules macKeypad = new LanguageRules("mac_keypad", new KeypadGraph(
            readResource("mac_keypad.txt"))
    );

    public static class Point2 {
        public final int row;

        public final int col;

        public Point2(int row, int col) {
            this.row = row;
            this.col = col;
        }

        public static Point2 of(int row, int col) {
            return new Point2(row, col);
        }

        public int getRow() {
            return row;
        }

        public int getCol() {
            return col;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Point2)) return false;
            Point2 point2 = (Point2) o;
            return row == point2.row && col == point2.col;
        }

        @Override
        public int hashCode() {
            // Consistent with equals, which compares row and col; Point2(1, 2) hashes to 33.
            return row * 31 + col;
        }

        @Override
        public String toString() {
            return "[" + row + "," + col + "]";
        }
    }

    public static class SlantedGraph extends KeyboardLayout {

        public SlantedGraph(String data) {
            super(data);
        }

        @Override
        public boolean isSlanted() {
            return true;
        }

        @Override
        public int indexOffset(int row) {
            return row - 1;
        }

        @Override
        public List<Point2> neighbors(Point2 p) {
            // Six neighbours in a fixed order, so the list index identifies the direction;
            // positions with no key become null entries in buildGraph.
            return Arrays.asList(
                    Point2.of(p.getRow() - 1, p.getCol()),
                    Point2.of(p.getRow(), p.getCol() - 1),
                    Point2.of(p.getRow() + 1, p.getCol() - 1),
                    Point2.of(p.getRow() + 1, p.getCol()),
                    Point2.of(p.getRow(), p.getCol() + 1),
                    Point2.of(p.getRow() - 1, p.getCol() + 1)
            );
        }
    }

    public static class KeypadGraph extends KeyboardLayout {

        public KeypadGraph(String data) {
            super(data);
        }

        @Override
        public boolean isSlanted() {
            return false;
        }

        @Override
        public int indexOffset(int row) {
            return 0;
        }

        @Override
        public List<Point2> neighbors(Point2 p) {
            // Eight neighbours, diagonals included, for a grid whose indexOffset is always 0.
            return Arrays.asList(
                    Point2.of(p.getRow() - 1, p.getCol()),
                    Point2.of(p.getRow() - 1, p.getCol() - 1),
                    Point2.of(p.getRow(), p.getCol() - 1),
                    Point2.of(p.getRow() + 1, p.getCol() - 1),
                    Point2.of(p.getRow() + 1, p.getCol()),
                    Point2.of(p.getRow() + 1, p.getCol() + 1),
                    Point2.of(p.getRow(), p.getCol() + 1),
                    Point2.of(p.getRow() - 1, p.getCol() + 1)
            );
        }
    }

    public static abstract class KeyboardLayout {
        public final String data;

        public KeyboardLayout(String data) {
            this.data = data;
        }

        /**
         * Throws IndexOutOfBoundsException when layout has no tokens, since the first token sets
         * cellWidth.
         */
        public final Map<Point2, String> parseLayout(String layout) {
            Map<Point2, String> tmp = new HashMap<>();

            List<String> nonBlankToken = splitTokens(layout, whitespace);
            // A cell is one key token plus its separator.
            int cellWidth = nonBlankToken.get(0).length() + 1;
            for (String line: nonBlankToken) {

            };

            List<String> lines = splitTokens(layout, newline);
            int lineNum = 1;
            for (String line: lines) {
                int startPos = indexOffset(lineNum);
                List<String> tokens = splitTokens(line, whitespace);
                for (String key: tokens) {
                    int key_pos = line.indexOf(key) - startPos;
                    int row = key_pos / cellWidth;
                    int col = key_pos % cellWidth;
                    tmp.put(Point2.of(row, lineNum), key);
                }
                lineNum++;
            }
            return tmp;
        }

        /**
         * Returns the maximal runs of non-matching characters in order, so separators never appear
         * in tokens and runs of separators yield no empty strings: "a  bc\n" with whitespace gives
         * [a, bc]. flag tracks whether a token is open and t0 is where it began; an empty input
         * gives an empty list.
         */
        public static List<String> splitTokens(String input, CharMatcher charMatcher) {
            List<String> result = new ArrayList<>();

            int n = input.length();
            int t0 = 0;
            boolean flag = false;
            for (int i = 0; i < n;) {
                if (!charMatcher.matches(input.charAt(i))) {
                    i++;
                    flag = true;
                } else {
                    if (flag) {
                        flag = false;
                        result.add(input.substring(t0, i));
                    }
                    t0 = ++i;
                }
            }
            if (flag) result.add(input.substring(t0, n));
            return result;
        }

        public abstract boolean isSlanted();

        public abstract int indexOffset(int row);

        public abstract List<Point2> neighbors(Point2 p);

        /**
         * Every character of a token gets its own list of neighbour tokens, with null where no key
         * sits at that position, so the list size stays fixed per layout type. A character found
         * in two tokens keeps the entry put last in HashMap iteration order.
         */
        public Map<Character, List<String>> buildGraph() {
            Map<Point2, String> layout = parseLayout(data);
            Map<Character, List<String>> result = new HashMap<>();
            for (Map.Entry<Point2, String> e: layout.entrySet()) {
                for (char s: e.getValue().toCharArray()) {
                    List<String> cn = new ArrayList<>();
                    for (Point2 p: neighbors(e.getKey())) {
                        cn.add(layout.get(p));
                    }
                    result.put(s, cn);
                }
            }
            return result;
        }

        public interface CharMatcher {
            boolean matches(char c);
        }

        public static final CharMatcher whitespace = new CharMatcher() {
            @Override
            public boolean matches(char c) {
                return Character.isWhitespace(c);
            }
        };
        public static final CharMatcher newline = new CharMatcher() {
            @Override
            public boolean matches(char c) {
                return c == '\n';
            }
        };
    }

    /**
     * Declared after the five layouts, so none of them is null when this list is built.
     */
    public static final List<LanguageRules> graphs = Arrays.asList(
            qwerty, dvorak, jis, keypad, macKeypad
    );

    /**
     * Rejoins lines with '\n', including after the last one, so the newline split in parseLayout
     * sees uniform line ends whatever the file used.
     */
    public static String readResource(String name) {
        StringBuilder builder = new StringBuilder(4096);
        try (InputStream is = resourceLoader.open(
                "com/nulabinc/zxcvbn/matchers/keyboards/" + name
        ); BufferedReader reader = new BufferedReader(
                new InputStreamReader(is, StandardCharsets.UTF_8)
        )) {

            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
            return builder.toString();
        } catch (IOException err) {
            throw new IllegalArgumentException(err);
        }
    }

    /**
     * Linear scan by exact name; a null or unknown name matches nothing and ends in
     * IllegalArgumentException.
     */
    public static LanguageRules fromName(String name) {
        for (LanguageRules layout: graphs)
            if (layout.getName().equals(name))
                return layout;
        throw new IllegalArgumentException("Illegal graph " + name);
    }

    public final String name;
    public final Map<Character, List<String>> adjacency;
    public final boolean slanted;
    public final int keyCount;
    public final double avgDegree;

    /**
     * keyCount counts distinct characters, not key tokens, because adjacency is keyed by
     * character.
     */
    public LanguageRules(String name, KeyboardLayout layout) {
        this.name = name;
        this.adjacency = layout.buildGraph();
        this.slanted = layout.isSlanted();
        this.keyCount = this.adjacency.size();
        this.avgDegree = averageDegree(this.adjacency);
    }

    /**
     * Sums each character's non-null neighbours and divides by the character count, so two
     * characters with 3 and 5 neighbours give 4.0. An empty map gives 0.0 / 0, which is NaN.
     */
    public static double averageDegree(Map<Character, List<String>> graph) {
        double average = 0;
        for (Map.Entry<Character, List<String>> entry: graph.entrySet()) {
            List<String> neighbors = entry.getValue();
            List<String> nn = new ArrayList<>();
            for (String s: neighbors)
                if (s != null)
                    nn.add(s);
            average += nn.size();
        }
        List<Character> cn = new ArrayList<>();
        for (Map.Entry<Character, List<String>> entry: graph.entrySet())
            cn.add(entry.getKey());
        return average / cn.size();
    }

    public Map<Character, List<String>> getAdjacency() {
        return adjacency;
    }

    public double getAvgDegree() {
        return avgDegree;
    }

    public String getName() {
        return name;
    }

    public int getKeyCount() {
        return keyCount;
    }

    public boolean isSlanted() {
        return slanted;
    }
}
