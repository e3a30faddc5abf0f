package com.tordero.snackbar;

import com.tordero.snackbar.listener.SimpleCallback;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Shows snackbars one at a time: a snackbar given while another is showing waits until the one
 * before it is dismissed. Call from the main thread.
 */
public class SnackbarManager {
    private static final Queue<Snackbar> queue = new LinkedList<Snackbar>();
    private static Snackbar current;

    public static void show(Snackbar snackbar) {
        queue.add(snackbar);
        if (current == null) {
            showNext();
        }
    }

    /**
     * Takes the next waiting snackbar. An empty queue leaves current null, so the next show call
     * starts at once.
     */
    private static void showNext() {
        current = queue.poll();
        if (current != null) {
            current.show(new SimpleCallback() {
                @Override
                public void run() {
                    // Runs when the shown snackbar is dismissed, moving on to the one queued after
                    // it.
                    showNext();
                }
            });
        }
    }
}
