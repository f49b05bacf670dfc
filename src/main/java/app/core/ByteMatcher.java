/*
 * Abstract byte matcher; subclasses implement match, and matchesZero tests byte value 0 by
 * checking whether match returns 0.
 */
package app.core;

/**
 * Byte测试器
 *
 */
public abstract class ByteMatcher {

    /**
     * 匹配byte
     */
    public abstract int match(int ch, byte[] contents, int i, int end);

    /**
     * 匹配0
     */
    public final boolean matchesZero(byte[] contents, int offset, int end){
        return match(0, contents, offset, end) == 0;
    }

}
