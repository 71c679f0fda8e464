package com.taldavia.yemen.massigs;

/**
 * Body of API.massig_send. Nothing in the app sends a message yet, so it has no fields.
 */
public class Massig {
}
