package com.sec.secangle.ui.beans.eventbus;

/**
 * Posted when a girl goes on or off line, so the store list reloads on return.
 */
public class GrilOnOffEvent {
}
