/*
 * Empty event class. Its type alone carries the message.
 */
package com.ellevan.insave.event

class FeedbackEvent
