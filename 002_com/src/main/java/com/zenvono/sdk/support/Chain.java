package com.zenvono.sdk.support;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Demo:
 *       Chain chain = new Chain()
 *              .then(new Chain.Operator() {
 *                  @Override
 *                  protected void call() {
 *                      do something here
 *                      next();
 *                  }
 *              });
 *        call method 'call()' in end to start the chain.
 *
 *        If you want to stop and cancel the chain executing, just call method 'cancel'.
 *        You can cancel all Chain object created by calling method 'cancelAll'.
 *        If need, you can check Chain is cancel by other Operator by calling method 'isCancel'
 * */
public class Chain {
    /**
     * Every Chain registers itself here. Weak references let cancelAll reach live chains without
     * keeping them in memory. The list is only emptied by cancelAll.
     */
    private static ArrayList<WeakReference<Chain>> sChainRefs = new ArrayList<>();

    private Operator root;
    private Operator pointer;
    private boolean isCancel;

    public Chain() {
        sChainRefs.add(new WeakReference<>( this));
    }

    public Chain then(Operator op) {
        op.chain = this;
        if (root == null) {
            // The placeholder root only forwards through next(). Its cancel check therefore runs
            // before the first real operator, so a chain cancelled before call() runs nothing.
            root = new Operator() {
                @Override
                protected void call() {
                    next();
                }
            };
            root.chain = this;
            root.child = op;
            pointer = op;
        } else {
            // pointer always holds the tail, so each then() appends in constant time.
            pointer.child = op;
            pointer = op;
        }
        return this;
    }

    public void call() {
        if (root != null) {
            root.call();
        }
    }

    public void cancel() {
        isCancel = true;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public static void cancelAll() {
        for (WeakReference<Chain> chainRef : sChainRefs) {
            Chain chain = chainRef.get();
            if(chain != null)
                chain.cancel();
        }
        // After clearing, chains created before this call are not reached by a later cancelAll.
        sChainRefs.clear();
    }

    public static abstract class Operator {
        Chain   chain;
        private Operator child;

        protected abstract void call();

        public final void next() {
            // Each operator must call next() itself. Cancelling stops the chain at the next
            // hand-off; the current operator still runs to its end.
            if (child != null && !chain.isCancel()) {
                child.call();
            }
        }
    }
}
