/*
 * Callback contract with two no-argument hooks, for going back and for successful completion.
 */
package com.fenrenor.drawart.utils;

public interface ActionInterface {
    void backAction();

    void successCompleted();
}
