/*
 * Per-agent inbox: delivered messages go into a bounded FIFO queue, and receiveMessage blocks
 * until one arrives or cancel ends the wait. All queue access and the canceled flag are guarded by
 * the queue's monitor, so handleMessage, receiveMessage and cancel may run on different threads.
 */
package com.ab.cip.objlib.acs;

import com.ab.io.CanceledOperationException;

import java.io.IOException;
import java.util.LinkedList;

public class AcsAgent {

    private final int agentId;


    private final LinkedList queue;
    private final int queueSize;


    public AcsAgent( int agentId, int queueSize) {
    super();
        this.agentId = agentId;
        this.queue = new LinkedList();
        this.queueSize = queueSize;
    }

    public final int availableMessages() {
        synchronized(queue) {
            return queue.size();
        }
    }

    /**
     * Queues a delivered message and wakes up waiting receivers.
     */
    final void handleMessage( AcsMessage message) {
        synchronized( queue) {
            // Queue is full, so the oldest item is dropped...
            if (queue.size() == queueSize) queue.removeFirst();
            queue.add(message);
            queue.notifyAll();
        }
    }

    public final AcsMessage receiveMessage() throws IOException {
        synchronized(queue) {
            // Wait until there is something in queue...
            while(!canceled && queue.size() == 0) {
                try {
                    // Interrupts are swallowed, so only a new message or cancel ends the wait.
                    queue.wait();
                }
                catch(InterruptedException e) {
                }
            }
            // The flag is reset before throwing, so one cancel aborts just one receive.
            if (canceled) {
            canceled = false;
                throw new CanceledOperationException();
            }
            return (AcsMessage) queue.removeFirst();
        }
    }

    private boolean canceled = false;
    public final void cancel() {
        synchronized( queue) {
            // Cancel is recorded only when the queue is empty; with messages pending, the next
            // receive returns one instead of throwing.
            if (queue.size() == 0) canceled = true;
            queue.notifyAll();
        }
    }

    public int getAgentId() {
        return agentId;
    }
}
