/*
 * Keeps UI handlers in a singly linked list of nodes, each holding one handler, and forwards every
 * RefreshUiHandler callback to them in insertion order. create() returns an empty head node;
 * addHandler fills that head first and appends later handlers at the tail, skipping a handler
 * already present by reference. removeHandler may replace the head, so callers must keep the chain
 * it returns. Dispatch walks from the receiving node and skips nodes with no handler.
 */
package com.lorravel.pull.refresh;

import com.lorravel.pull.refresh.indicator.RefreshIndicator;

/**
 * This is a chain implementation of {@link RefreshUiHandler} which makes it easy to manage UI events.
 */
class RefreshUiHandlerChain implements RefreshUiHandler {

    /**
     * Handler of this node; null only in a head node that has not been filled yet.
     */
    private RefreshUiHandler handler;
    /**
     * Next node, or null at the tail.
     */
    private RefreshUiHandlerChain next;

    /**
     * Compares by reference, so two distinct handler objects are both added even if they are
     * equal.
     */
    private boolean containsHandler(RefreshUiHandler handler){
        return this.handler != null && this.handler == handler;
    }

    private RefreshUiHandlerChain(){ }

    public boolean hasHandler(){
        return handler != null;
    }

    private RefreshUiHandler getHandler(){
        return handler;
    }

    /**
     * Walks from the given node until a node holds this same handler, in which case nothing is
     * added, or until the tail, where a new node is linked. A null handler or chain returns
     * without change. Example: with A→B, adding B stops at B, and adding C gives A→B→C.
     */
    public static void addHandler(RefreshUiHandlerChain chain, RefreshUiHandler handler){
        if (handler == null || chain == null){
            return;
        }
        if (chain.handler == null){
            chain.handler = handler;
        } else{
            while (!chain.containsHandler(handler)){
                if (chain.next == null){
                    RefreshUiHandlerChain newChain = new RefreshUiHandlerChain();
                    newChain.handler = handler;
                    chain.next = newChain;
                    break;
                }
                chain = chain.next;
            }
        }
    }

    public static RefreshUiHandlerChain create(){
        return new RefreshUiHandlerChain();
    }

    /**
     * Unlinks every node holding the handler, clearing that node's next pointer, and returns the
     * resulting head. Example: removing B from A→B→C sets A.next to C and returns A, while
     * removing A returns B. If every node is removed, a new empty node comes back instead of null.
     * With a null handler or an empty head, the chain is returned unchanged.
     */
    public static RefreshUiHandlerChain removeHandler(RefreshUiHandlerChain chain, RefreshUiHandler handler){
        RefreshUiHandlerChain resultChain = chain;
        if (chain != null && handler != null && chain.handler != null){
            RefreshUiHandlerChain prevChain = null;
            while (chain != null){
                if (chain.containsHandler(handler)){
                    if (prevChain == null){
                        resultChain = chain.next;
                        chain.next = null;
                        chain = resultChain;
                    } else{
                        prevChain.next = chain.next;
                        chain.next = null;
                        chain = prevChain.next;
                    }
                } else{
                    prevChain = chain;
                    chain = chain.next;
                }
            }
            if (resultChain == null){
                resultChain = new RefreshUiHandlerChain();
            }
        }
        return resultChain;
    }

    @Override
    public void onUiReset(PtrFrameLayout frame) {
        RefreshUiHandlerChain chain = this;
        do {
            RefreshUiHandler handler = chain.getHandler();
            if (handler != null) {
                handler.onUiReset(frame);
            }
        } while ((chain = chain.next) != null);
    }

    @Override
    public void onUiRefreshPrepare(PtrFrameLayout frame) {
        // Unlike the other callbacks, this one first checks that the receiving node itself holds a
        // handler.
        RefreshUiHandlerChain chain = this;
        if (hasHandler()){
            do {
                RefreshUiHandler handler = chain.getHandler();
                if (handler != null) {
                    handler.onUiRefreshPrepare(frame);
                }
            } while ((chain = chain.next) != null);
        }
    }

    @Override
    public void onUiRefreshBegin(PtrFrameLayout frame) {
        RefreshUiHandlerChain chain = this;
        do {
            RefreshUiHandler handler = chain.getHandler();
            if (handler != null) {
                handler.onUiRefreshBegin(frame);
            }
        } while ((chain = chain.next) != null);
    }

    @Override
    public void onUiRefreshComplete(PtrFrameLayout frame) {
        RefreshUiHandlerChain chain = this;
        do {
            RefreshUiHandler handler = chain.getHandler();
            if (handler != null) {
                handler.onUiRefreshComplete(frame);
            }
        } while ((chain = chain.next) != null);
    }

    @Override
    public void onUiPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, RefreshIndicator ptrIndicator) {
        RefreshUiHandlerChain chain = this;
        do {
            RefreshUiHandler handler = chain.getHandler();
            if (handler != null) {
                handler.onUiPositionChange(frame, isUnderTouch, status, ptrIndicator);
            }
        } while ((chain = chain.next) != null);
    }

}
