/*
 * Holds no fields and has only a no-argument constructor, so each instance is told apart from
 * another only by its identity.
 */
package com.alnoren.view.seat;

/**
 * 座位图里的一个格子，ZuoweiActivity每格建一个
 */
public class Seat {

    public Seat() {
    }
}
