/*
 * Implements a persistent list as a trie of 32-slot nodes plus a tail array that holds the
 * trailing elements. Each update copies only the arrays on the path it touches and shares
 * everything else with the original vector. SingleElementArray.indexAt picks the child slot for an
 * index at a given shift; shift drops by 5 per level and reaches 0 at the leaves. tailOffset
 * splits the index range: positions at or past it live in the tail, and earlier ones are found by
 * walking the trie. Removal that leaves a shift-zero root with an empty tail produces a
 * PersistentVectorLeaf instead.
 */
package app.core;

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList;
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.PersistentVectorBuilder;

import java.util.Arrays;
import java.util.ListIterator;

import kotlin.jvm.functions.Function1;

/**
 * Implementation of an immutable list based on a trie data structure.
 */
public final class PersistentVector extends AbstractPersistentList {

    /**
     * Number of elements in the vector.
     */
    public final int elementCount;

    /**
     * The shift value of the root level. It is zero-based and divisible by 5.
     */
    public final int shift;

    /**
     * Trie structure which holds all the elements except the ones in [tail]. Each node has up to
     * 32 children.
     */
    public final Object[] root;

    /**
     * Stores up to 32 last elements.
     */
    public final Object[] tail;

    public PersistentVector(
            Object[] root, Object[] tail, int elementCount, int shift) {
        this.root = root;
        this.tail = tail;
        this.elementCount = elementCount;
        this.shift = shift;

        // Sizes up to 32 are rejected with IllegalArgumentException; for example, a vector of 32
        // elements cannot be built here.
        if (!(this.size() > 32)) {
            throw new IllegalArgumentException(
                    "Trie-based persistent vector " + "should have at least 33 elements, got " + this.size());
        }
        // Checks that the number of elements past tailOffset fits in the tail array, capped at 32.
        FlagUtils.checkFlag(this.size() - SingleElementArray.tailOffsetOf(this.size())
                <= CollectionUtils.min(tail.length, 32));
    }

    @Override
    public int b() {
        return elementCount;
    }

    @Override
    public ListIterator listIterator(int index) {
        IndexChecks.checkInsertIndex(index, size());
        // The last argument is the trie height, shift / 5 + 1; for example, shift 0 gives a single
        // leaf level and shift 5 gives two levels.
        return new PersistentVectorIterator(root, tail, index, size(), (shift / 5) + 1);
    }

    /**
     * Returns the 32-slot array that holds index. That is the tail when index is at or past
     * tailOffset; otherwise it is the leaf reached by descending one child per level until the
     * shift reaches 0.
     */
    public final Object[] leafFor(int index) {
        if (tailOffset() <= index) {
            return tail;
        } else {
            Object[] node = root;
            int i = shift;
            while (i > 0) {
                node = (Object[]) node[SingleElementArray.indexAt(index, i)];
                i -= 5;
            }
            return node;
        }
    }

    @Override
    public Object get(int index) {
        IndexChecks.checkElementIndex(index, size());
        Object[] leaf = leafFor(index);
        // index & 0x1f is the slot inside the 32-element leaf; for example, index 70 lands in slot
        // 6.
        return leaf[index & 0x1f];
    }

    @Override
    public PersistentList set_2(int index, Object element) {
        IndexChecks.checkElementIndex(index, size());
        Object[] newTree;
        if (tailOffset() <= index) {
            Object[] newTail = Arrays.copyOf(tail, 32);
            int i = index & 0x1f;
            newTail[i] = element;
            return new PersistentVector(root, newTail, size(), shift);
        } else {
            newTree = setInTree(root, shift, index, element);
            return new PersistentVector(newTree, tail, size(), shift);
        }
    }

    /**
     * Copies node, then recurses with shift lowered by 5 into the child chosen by indexAt. At
     * shift 0 it writes element into the copied leaf, and each level returns its copy to its
     * parent.
     */
    public final Object[] setInTree(Object[] node, int shift, int index, Object element) {
        int indexAt = SingleElementArray.indexAt(index, shift);
        Object[] replaceElement = Arrays.copyOf(node, 32);
        if (shift == 0) {
            replaceElement[indexAt] = element;
        } else {
            Object replaceChild = replaceElement[indexAt];
            replaceElement[indexAt] = setInTree((Object[]) replaceChild, shift - 5, index, element);
        }

        return replaceElement;
    }

    @Override
    public PersistentList add_3(Object element) {
        // tailSize is the count of elements already in the tail; for example, size 40 with
        // tailOffset 32 gives 8, so the new element goes to slot 8.
        int tailSize = size() - tailOffset();

        // If tail is not full we simply add this new element to the end of the tail.
        if (tailSize < 32) {
            Object[] replace = Arrays.copyOf(tail, 32);
            replace[tailSize] = element;
            return new PersistentVector(root, replace, size() + 1, shift);
        }

        // Tail is full, make it a node and start a new tail.
        Object[] newTail = SingleElementArray.create(element);
        // The full tail moves into the trie as a leaf, and the new element starts a one-element
        // tail.
        return pushTailRoot(root, tail, newTail);
    }

    /**
     * Pushes a full leaf into the trie and installs newTail as the tail. The result always has
     * size() + 1 elements, so each caller must be adding exactly one element.
     */
    public final PersistentVector pushTailRoot(Object[] root, Object[] tail, Object[] newTail) {
        // If there is not enough room at the current levels of the root. We need to make an additional level
        // for the new tail array.
        if ((size() >> 5) > (1 << shift)) {
            // The old root becomes child 0 of a new one-slot root. This adds a level, so the new
            // shift is 5 greater.
            Object[] createTree = SingleElementArray.create(root);
            int createShift = shift + 5;
            Object[] pushNode = pushTailNode(createTree, createShift, tail);
            return new PersistentVector(pushNode, newTail, size() + 1, createShift);
        }
        Object[] pushNode = pushTailNode(root, shift, tail);
        return new PersistentVector(pushNode, newTail, size() + 1, shift);
    }

    // Copies the path down to the last leaf position and places the leaf there.
    public final Object[] pushTailNode(Object[] node, int path, Object[] leaf) {
        // size() - 1 is the last element, which sits in the full leaf being pushed, so its slots
        // along the path show where that leaf belongs.
        int lastIndexAt = SingleElementArray.indexAt(size() - 1, path);
        Object[] newNode;
        // A missing child is created as an empty 32-slot node; this happens when the path reaches
        // a subtree that has not been allocated yet.
        if (node == null || (newNode = Arrays.copyOf(node, 32)) == null) {
            newNode = new Object[32];
        }
        // At path 5 the node's children are leaves, so the leaf is stored directly instead of
        // recursing further.
        if (path == 5) {
            newNode[lastIndexAt] = leaf;
        } else {
            newNode[lastIndexAt] = pushTailNode((Object[]) newNode[lastIndexAt], path - 5, leaf);
        }
        return newNode;
    }

    @Override
    public PersistentList add_2(int index, Object element) {
        IndexChecks.checkInsertIndex(index, size());

        // Inserting at size() is an append, so it is delegated to add_3.
        if (index == size()) {
            return add_3(element);
        }

        int tailOffset = tailOffset();

        if (index >= tailOffset) {
            // An insert inside the tail moves only tail elements, and the trie root is reused
            // unchanged.
            return insertIntoTail(root, index - tailOffset, element);
        }

        // For a trie position, every later element moves right by one. The element pushed out of
        // the trie's last leaf comes back in middleElement and is inserted at slot 0 of the tail.
        MutableRef middleElement = new MutableRef(null);
        Object[] insertInTree = insertInTree(root, shift, index, element, middleElement);
        return insertIntoTail(insertInTree, 0, middleElement.get());

    }

    /**
     * Inserts element at index within this subtree. wrappedLeaf reports the element displaced from
     * the end of the last leaf touched, so that the next leaf to the right can take it at slot 0.
     */
    public final Object[] insertInTree(Object[] node, int path, int index, Object element, MutableRef wrappedLeaf) {
        int lastIndexAt = SingleElementArray.indexAt(index, path);
        if (path == 0) {
            int copyFixedSizeLevels = lastIndexAt;
            // When the insert slot is 0 a fresh array is enough, because the shift below rewrites
            // slots 1 through 31 and slot 0 receives element.
            Object[] newLeaf = copyFixedSizeLevels == 0 ? new Object[32] : Arrays.copyOf(node, 32);
            ArrayUtils.copy(node, newLeaf, copyFixedSizeLevels + 1, copyFixedSizeLevels, 31);
            // node[31] is the element pushed off the end; for example, inserting at slot 5 moves
            // slots 5 through 30 to 6 through 31, and the old slot 31 is carried onward.
            wrappedLeaf.set(node[31]);
            newLeaf[copyFixedSizeLevels] = element;
            return newLeaf;
        }
        Object[] listOf2 = Arrays.copyOf(node, 32);
        int childLevel = path - 5;
        listOf2[lastIndexAt] = insertInTree((Object[]) node[lastIndexAt], childLevel, index, element, wrappedLeaf);
        // Children to the right of the insert point each take the carried element at slot 0 and
        // pass their own last element on. The loop stops at the first empty child.
        for (int i = lastIndexAt + 1; i < 32 && listOf2[i] != null; i++) {
            Object leaf = node[i];
            listOf2[i] = insertInTree((Object[]) leaf, childLevel, 0, wrappedLeaf.get(), wrappedLeaf);
        }
        return listOf2;
    }

    /**
     * Inserts into the tail at a position relative to tailOffset, using rootLocal as the trie. A
     * full tail gives up its last element, which becomes a new one-element tail, while the shifted
     * full tail is pushed into the trie.
     */
    public final PersistentVector insertIntoTail(Object[] rootLocal, int index, Object element) {
        int tailSize = size() - tailOffset();
        Object[] newTail = Arrays.copyOf(tail, 32);
        if (tailSize >= 32) {
            Object[] tailLocal = tail;
            Object splitLeaf = tailLocal[31];
            // Lowering tailSize limits the shift to the first 31 slots, so slot 31 of the new tail
            // is filled from index through 30 and the old last element goes to splitLeaf.
            tailSize--;
            ArrayUtils.copy(tailLocal, newTail, index + 1, index, tailSize);
            newTail[index] = element;
            return pushTailRoot(rootLocal, newTail, SingleElementArray.create(splitLeaf));
        }
        ArrayUtils.copy(tail, newTail, index + 1, index, tailSize);
        newTail[index] = element;
        return new PersistentVector(rootLocal, newTail, size() + 1, shift);
    }

    /**
     * Removes the element at [index] from the subtree. Leaves to the right are processed first:
     * each drops its first element, appends the value carried in [wrappedLeaf] and passes the
     * dropped element on to the left.
     */
    public final Object[] removeFromTree(Object[] node, int path, int index, MutableRef wrappedLeaf) {
        Object[] newNode;
        int lastIndexAt = SingleElementArray.indexAt(index, path);
        int copyFixedSizeLevels;
        int copyFixedSizeLevels1;
        if (path == 0) {
            Object[] listOf;
            copyFixedSizeLevels1 = lastIndexAt;
            if (copyFixedSizeLevels1 == 0) {
                listOf = new Object[32];
            } else {
                listOf = Arrays.copyOf(node, 32);
            }
            newNode = listOf;
            // Slots after the removed one move left by one. Slot 31 then receives the element
            // carried in from the right, and this leaf's element at lastIndexAt is carried out to
            // the left.
            ArrayUtils.copy(node, newNode, copyFixedSizeLevels1, copyFixedSizeLevels1 + 1, 32);
            newNode[31] = wrappedLeaf.get();
            wrappedLeaf.set(node[copyFixedSizeLevels1]);
        } else {
            // lastIndex is the rightmost occupied child. It is 31 for a full node; otherwise it is
            // derived from tailOffset() - 1, the last index stored in the trie.
            int lastIndex = node[31] != null ? 31 : SingleElementArray.indexAt(tailOffset() - 1, path);
            copyFixedSizeLevels1 = lastIndexAt + 1;
            copyFixedSizeLevels = lastIndex;
            newNode = Arrays.copyOf(node, 32);
            int i = path - 5;
            // Children from lastIndex down to lastIndexAt + 1 are handled right to left, so the
            // carried element moves leftward before the target child is processed.
            if (copyFixedSizeLevels1 <= copyFixedSizeLevels) {
                while (true) {
                    int it = copyFixedSizeLevels;
                    newNode[it] = removeFromTree((Object[]) newNode[it], i, 0, wrappedLeaf);
                    if (it == copyFixedSizeLevels1) {
                        break;
                    }
                    copyFixedSizeLevels = it - 1;
                }
            }
            newNode[lastIndexAt] = removeFromTree((Object[]) newNode[lastIndexAt], i, index, wrappedLeaf);
        }
        return newNode;
    }

    /**
     * Removes a tail position from a vector whose trie is rootLocal. When the tail holds a single
     * element, popTailRoot turns the trie's last leaf into the new tail.
     */
    public final PersistentList removeFromTail(Object[] rootLocal, int tailOffset, int shift, int index) {
        int tailSize = size() - tailOffset;
        FlagUtils.checkFlag(index < tailSize);

        if (tailSize == 1) {
            return popTailRoot(rootLocal, tailOffset, shift);
        }

        Object[] newTail = Arrays.copyOf(tail, 32);
        int i = tailSize - 1;
        // Removing the last tail element needs no shift; only its slot is cleared.
        if (index < i) {
            ArrayUtils.copy(tail, newTail, index, index + 1, tailSize);
        }
        newTail[i] = null;

        // The new size is tailOffset + tailSize - 1, one less than before.
        return new PersistentVector(rootLocal, newTail, tailOffset + tailSize - 1, shift);
    }


    @Override
    public PersistentList w(int index) {
        IndexChecks.checkElementIndex(index, size());

        int tailOffset = tailOffset();
        if (index >= tailOffset) {
            return removeFromTail(root, tailOffset, shift, index - tailOffset);
        }
        // For a trie removal, the tail's first element is fed into the trie from the right. Every
        // later trie element moves left by one, and then slot 0 of the tail is dropped.
        MutableRef head = new MutableRef(tail[0]);
        Object[] newTree = removeFromTree(root, shift, index, head);
        return removeFromTail(newTree, tailOffset, shift, 0);
    }

    @Override
    public PersistentVectorBuilder builder() {
        return new PersistentVectorBuilder(this, root, tail, shift);
    }

    /**
     * Number of elements stored in the trie, not counting the tail.
     */
    public final int tailOffset() {
        return SingleElementArray.tailOffsetOf(size());
    }


    @Override
    public PersistentList z(Function1 predicate) {
        PersistentVectorBuilder builder = builder();
        builder.M(predicate);
        return builder.build();
    }

    /**
     * Removes the trie's last leaf and makes it the new tail. offset is the old tailOffset, and it
     * becomes the new size.
     */
    public final PersistentList popTailRoot(Object[] node, int offset, int way) {
        // With shift zero the root is a single leaf.
        if (way == 0) {
            Object[] newLeaf;
            // A root array of length 33 is trimmed to 32 before it becomes a standalone leaf;
            // other lengths are used as they are.
            if (node.length == 33) {
                newLeaf = Arrays.copyOf(node, 32);
            } else {
                newLeaf = node;
            }
            return new PersistentVectorLeaf(newLeaf);
        }
        MutableRef wrappedLeaf = new MutableRef(null);
        // offset - 1 is the last index stored in the trie, and it locates the leaf to remove.
        Object[] newRoot = popTailNode(node, way, offset - 1, wrappedLeaf);
        // We take the last leaf in the tree as a new tail.
        Object newTail = wrappedLeaf.get();
        // If the root now has only child 0, that child becomes the root and shift drops by 5, so
        // no one-child root is kept.
        if (newRoot[1] == null) {
            Object[] firstNode = (Object[]) newRoot[0];
            // We need to lower current max tree level.
            return new PersistentVector(firstNode, (Object[]) newTail, offset,
                    way - 5);
        } else {
            return new PersistentVector(newRoot, (Object[]) newTail, offset, way);
        }
    }

    /**
     * Returns a copy of node without its last leaf, and stores that leaf in additionalOutput. It
     * returns null when the removal empties the node, so empty ancestors are pruned on the way up.
     */
    public final Object[] popTailNode(Object[] node, int way, int offset, MutableRef additionalOutput) {
        int lastIndexAt = SingleElementArray.indexAt(offset, way);
        Object[] newChild;
        if (way != 5) {
            Object child = node[lastIndexAt];
            newChild = popTailNode((Object[]) child, way - 5, offset,
                    additionalOutput);
        } else {
            Object last = node[lastIndexAt];
            additionalOutput.set(last);
            newChild = null;
        }
        // The child is null and its slot is 0, so nothing else remains in this node.
        if (newChild == null && lastIndexAt == 0) {
            return null;
        }
        Object[] newNode = Arrays.copyOf(node, 32);
        newNode[lastIndexAt] = newChild;
        return newNode;
    }
}
