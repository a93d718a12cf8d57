package com.evroro.pgapp.entities;

/**
 * An order, as passed to OrderInterface.onOrderSelected. No code reads any of its members yet.
 */
public class Order {
}
