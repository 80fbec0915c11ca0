/*
 * Empty event class. Its type alone carries the message.
 */
package com.ellevan.insave.event.widget

class LoadAppOpenEvent
