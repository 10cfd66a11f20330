package com.dorneno.community.server;

/**
 * One area of the back-end: it puts its routes on the router and works on the shared store.
 */
interface Endpoints {

    void register(Router router);
}
