package com.rennetra.autotrafego.model;

/**
 * Facilitates a doubly-linked list where objects can be added at the head
 * or removed without allocating or generating any garbage (other than the
 * head node created at instantiation of a <code>NoAllocList</code> instance).
 */
public class NoAllocList {
    public class Node {
        public Node next;
        public Node previous;
        
        public Node() {};
        
        public Node(Node next, Node previous) {
            this.next = next;
            this.previous = previous;
        }
    }
    
    /**
     * A dummy node that is always in the list, so no operation needs special
     * cases, even when the list is empty.
     */
    public Node head = new Node();
    
    public NoAllocList() {
        // The empty list is the head linked to itself, so add and remove never meet null.
        head.next = head;
        head.previous = head;
    }
    
    /**
     * Add an item right after the head
     * @param e The item to add
     */
    public void add(Node e) {
        // Inserts in O(1) after the head, overwriting any stale links e had.
        e.next = head.next;
        e.previous = head;
        
        head.next.previous = e;
        head.next = e;
    }
    
    /**
     * Remove an item. It is assumed the item exists.
     * @param e the item to remove
     */
    public void remove(Node e) {
        // e keeps its old links after removal. e must be in the list and must not be head.
        e.next.previous = e.previous;
        e.previous.next = e.next;
    }
}
