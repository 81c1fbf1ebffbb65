/*
 * Walks a CircularDeque from head toward tail and stops early once the deque's modCount differs
 * from the value captured at creation. It lets the caller remove the last returned element through
 * removeAt, which leaves modCount unchanged, so the same iterator keeps working after its own
 * removals.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class DequeIterator<E> implements Iterator<E> {
    final CircularDeque deque;
    private int cursor;
    private final int expectedModCount;
    private boolean canRemove;

    DequeIterator(CircularDeque deque) {
        this.deque = deque;
        this.cursor = deque.head;
        this.expectedModCount = deque.modCount;
        this.canRemove = false;
    }

    private boolean hasRemaining() {
        // In a full deque head equals tail, so the cursor starts on tail. The Full check lets the
        // first element through, and canRemove, set by each next, ends the walk once the cursor
        // wraps back to tail.
        return this.cursor != this.deque.tail
                || ((this.deque.state == DequeState.Full) && !canRemove);
    }

    @Override
    public boolean hasNext() {
        if (this.expectedModCount != this.deque.modCount) {
            return false;
        }
        return hasRemaining();
    }

    @Override
    @SuppressWarnings("unchecked")
    public E next() {
        if (!hasRemaining()) {
            throw new NoSuchElementException();
        }
        E result = (E) this.deque.elements[this.cursor];
        // A null slot where an element should be also counts as concurrent change, because
        // removals null out the slots they free.
        if (this.expectedModCount != this.deque.modCount || result == null) {
            throw new ConcurrentModificationException();
        }
        this.canRemove = true;
        this.cursor = this.deque.nextIndex(this.cursor);
        return result;
    }

    @Override
    public void remove() {
        if (!this.canRemove) {
            throw new IllegalStateException();
        }
        // The cursor has already moved past the returned element, so the element sits one slot
        // back.
        int lastIndex = this.deque.previousIndex(this.cursor);
        if (this.expectedModCount != this.deque.modCount
                || this.deque.elements[lastIndex] == null) {
            throw new ConcurrentModificationException();
        }
        this.deque.removeAt(lastIndex, true);
        this.canRemove = false;
    }
}
