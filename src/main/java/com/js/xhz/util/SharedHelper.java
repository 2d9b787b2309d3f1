package com.js.xhz.util;

/** Made by ContactsFriendsActivity, which calls no member of it. */
public class SharedHelper {
}
