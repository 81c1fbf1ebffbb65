package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Growable ring buffer of non-null elements. head is the first element and tail the next free
 * slot. When the two are equal, state tells an empty deque from a full one.
 */
public class CircularDeque<E> extends AbstractCollection<E> implements PipelineQueue<E>, Serializable, Cloneable {
    transient E[] elements;
    transient int head;
    transient int tail;
    transient DequeState state;
    transient int modCount;

    public CircularDeque() {
        this(16);
    }

    @SuppressWarnings("unchecked")
    public CircularDeque(int capacity) {
        this.elements = (E[]) new Object[roundCapacity(capacity)];
        this.head = this.tail = 0;
        this.modCount = 0;
        this.state = DequeState.Empty;
    }

    /**
     * Rounds up to a power of two, at least 16: 16 stays 16, 17 becomes 32, 100 becomes 128. Above
     * 2^30 the shift overflows, and the requested capacity is used as is.
     */
    private int roundCapacity(int capacity) {
        int c = Math.max(capacity, 16);
        int roundCapacity = Integer.highestOneBit(c - 1) << 1;
        return roundCapacity > 0 ? roundCapacity : capacity;
    }

    /**
     * head == tail is ambiguous. Callers that add pass true because they can only fill the deque;
     * callers that remove pass false because they can only empty it.
     */
    private void updateState(boolean setFullState) {
        if (this.head == this.tail) {
            this.state = setFullState ? DequeState.Full : DequeState.Empty;
        } else {
            this.state = DequeState.Normal;
        }
    }

    @SuppressWarnings("unchecked")
    private void ensureCapacity() {
        // Grows only when full, so a deque in the Normal state never reallocates. Doubling keeps
        // the length a power of two until it clamps at Integer.MAX_VALUE.
        if (this.state == DequeState.Full) {
            if (Integer.MAX_VALUE == this.elements.length) {
                throw new IllegalStateException();
            }
            int oldCapacity = this.elements.length;
            int newCapacity = oldCapacity << 1;
            if (newCapacity < 0) {
                newCapacity = Integer.MAX_VALUE;
            }
            Object[] newElements = new Object[newCapacity];
            // Unwraps into order. With length 16 and head 5, slots 5..15 go to 0..10 and slots
            // 0..4 go to 11..15; tail becomes 16, the first free slot.
            System.arraycopy(this.elements, this.head, newElements, 0, oldCapacity - this.head);
            System.arraycopy(this.elements, 0, newElements, oldCapacity - this.head, this.head);

            this.head = 0;
            this.tail = oldCapacity;

            this.state = DequeState.Normal;
            this.elements = (E[]) newElements;
        }
    }

    private void checkNotNull(E elem) {
        if (elem == null) {
            throw new NullPointerException();
        }
    }

    private void checkNotEmpty() {
        if (this.state == DequeState.Empty) {
            throw new NoSuchElementException();
        }
    }

    private boolean addLast(E e) {
        // Nulls are refused because a null slot marks free space, and the iterator treats a null
        // it meets as concurrent modification.
        checkNotNull(e);
        // Growing before the write keeps a full buffer from being overwritten at tail.
        ensureCapacity();
        elements[this.tail] = e;
        tail = nextIndex(this.tail);
        updateState(true);
        this.modCount++;
        return true;
    }

    private boolean removeElement(Object o) {
        if (o == null) {
            return false;
        }
        Iterator<E> iterator = iterator();
        while (iterator.hasNext()) {
            // Removes only the first match counting from head; null never matches.
            if (iterator.next().equals(o)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    private E removeHead() {
        E result = elements[this.head];
        elements[this.head] = null;
        this.head = nextIndex(this.head);
        updateState(false);
        this.modCount++;
        return result;
    }

    /**
     * Closes the gap at index by shifting neighbours one slot toward it: from head when searchHead
     * is true, otherwise from tail. modCount is left unchanged so the iterator calling this keeps
     * working.
     */
    final void removeAt(int index, boolean searchHead) {
        int i = index;
        int next;
        if (searchHead) {
            for (; i != this.head; i = next) {
                next = previousIndex(i);
                this.elements[i] = this.elements[next];
            }
            this.head = nextIndex(this.head);
        } else {
            while (i != this.tail) {
                next = nextIndex(i);
                this.elements[i] = this.elements[next];
                i = next;
            }
            tail = previousIndex(this.tail);
        }
        // Clears the slot vacated at the moving end so no stale reference is kept.
        this.elements[i] = null;
        updateState(false);
    }

    /**
     * Returns the index after the given one, wrapping around to 0.
     */
    int nextIndex(int index) {
        return index + 1 >= this.elements.length ? 0 : index + 1;
    }

    /**
     * Returns the index before the given one, wrapping around to the last slot.
     */
    int previousIndex(int index) {
        return index - 1 < 0 ? this.elements.length - 1 : index - 1;
    }

    @SuppressWarnings("unchecked")
    private <T> T[] fillArray(T[] a) {
        int size = size();
        Object[] result = (a.length < size) ?
                (Object[]) Array.newInstance(a.getClass().getComponentType(), size) : a;
        // head < tail means the elements are contiguous. Otherwise they wrap, or fill the whole
        // array when full, and need two copies.
        if (this.head < this.tail) {
            System.arraycopy(this.elements, this.head, result, 0, size);
        } else if (size != 0) {
            int len = this.elements.length;
            System.arraycopy(this.elements, this.head, result, 0, len - this.head);
            System.arraycopy(this.elements, 0, result, len - this.head, this.tail);
        }
        // Marks the end with null when the caller's array is longer, as Collection.toArray does.
        if (size < result.length) {
            result[size] = null;
        }
        return (T[]) result;
    }

    /**
     * Attempts to add the element to the deque.
     */
    @Override
    public boolean add(E object) {
        return addLast(object);
    }

    /**
     * Returns the first element of the deque.
     */
    public E getFirst() {
        checkNotEmpty();
        return this.elements[this.head];
    }

    /**
     * Resets the deque to an empty state.
     */
    @Override
    public void clear() {
        if (this.state != DequeState.Empty) {
            int i = this.head;
            // A do-while is used so that a full deque, where head equals tail, still has every
            // slot cleared.
            do {
                this.elements[i] = null;
                i = nextIndex(i);
            } while (i != this.tail);
            this.state = DequeState.Empty;
        }
        this.tail = this.head = 0;
        this.modCount = 0;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Returns true if an element equal to the parameter is contained in the
     * deque, false otherwise.
     */
    @Override
    public boolean contains(Object object) {
        if (object != null) {
            DequeIterator<E> it = new DequeIterator<E>(this);
            while (it.hasNext()) {
                if (object.equals(it.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public CircularDeque<E> copy() {
        CircularDeque<E> clone = null;
        try {
            clone = (CircularDeque<E>) super.clone();
            // Shallow copy: the array is cloned so the two deques change independently, but the
            // elements are shared. The class is Cloneable, so the catch is not reached.
            clone.elements = this.elements.clone();
        } catch (CloneNotSupportedException e) {
            // ignore
        }
        return clone;
    }

    /**
     * Returns the first element of the deque.
     */
    @Override
    public E element() {
        return getFirst();
    }

    /**
     * Returns true if the deque's size is 0, false otherwise.
     */
    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    /**
     * Returns an iterator over the elements in this deque in proper sequence.
     */
    @Override
    public Iterator<E> iterator() {
        return new DequeIterator<E>(this);
    }

    /**
     * Attempts to add the element to the deque.
     */
    @Override
    public boolean offer(E e) {
        return addLast(e);
    }

    /**
     * Returns the first element of the deque, or null if the deque is empty.
     */
    @Override
    public E peek() {
        // Unlike getFirst, returns null rather than throwing on an empty deque.
        if (this.state == DequeState.Empty) {
            return null;
        }
        return this.elements[this.head];
    }

    /**
     * Returns the first element of the deque and removes it, or null if the
     * deque is empty.
     */
    @Override
    public E poll() {
        return pollFirst();
    }

    /**
     * Returns the first element of the deque and removes it, or null if the
     * deque is empty.
     */
    public E pollFirst() {
        if (this.state == DequeState.Empty) {
            return null;
        }
        return removeHead();
    }

    /**
     * Removes the first element of the deque.
     */
    @Override
    public E remove() {
        return removeFirst();
    }

    /**
     * Removes an occurrence of the element from the deque.
     */
    @Override
    public boolean remove(Object object) {
        return removeElement(object);
    }

    /**
     * Removes the first element of the deque.
     */
    public E removeFirst() {
        checkNotEmpty();
        return removeHead();
    }

    /**
     * Returns the number of elements in this deque.
     */
    @Override
    public int size() {
        if (this.state == DequeState.Full) {
            return this.elements.length;
        }
        // Example of a wrapped deque: length 16, head 14, tail 3 gives 3 + 16 - 14 = 5 elements.
        return this.head <= this.tail ? this.tail - this.head : this.tail
                + this.elements.length - this.head;
    }

    @Override
    public Object[] toArray() {
        return fillArray(new Object[size()]);
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return fillArray(array);
    }
}
