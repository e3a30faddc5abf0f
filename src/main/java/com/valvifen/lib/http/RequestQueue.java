/*
 * Holds requests first-in, first-out in a Vector whose monitor guards every add and removal; offer
 * wakes all threads blocked in take.
 */
package com.valvifen.lib.http;

import java.util.Vector;

/**
 * Queue of pending requests; take() blocks until a request is available.
 */
public class RequestQueue {

    private Vector<Object> items;

    public RequestQueue() {
        super();
        items = new Vector<Object>();
    }

    public Object take(){
        Object obj = null;
        synchronized (items){
            if(items.size() > 0){
                obj = poll();
            }else{
                try {
                    // Waits for a single notify and then polls once, so take returns null if the
                    // wait ends by interrupt or spurious wakeup while the queue is still empty.
                    items.wait();
                } catch (Exception e) {
                }
                obj = poll();
            }
        }
        return obj;
    }

    public Object poll(){
        Object obj = null;
        synchronized (items){
            if(items.size() > 0){
                obj = items.elementAt(0);
                items.removeElementAt(0);
            }
        }
        return obj;
    }

    public void offer(Object obj){
        // Null items are dropped, so a null from poll always means the queue was empty.
        if(null != obj){
            synchronized (items){
                items.addElement(obj);
                items.notifyAll();
            }
        }
    }

    public int size(){
        return items.size();
    }
}
